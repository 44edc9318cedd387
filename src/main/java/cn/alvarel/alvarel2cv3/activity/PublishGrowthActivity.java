/*
 * Screen for writing and posting a growth record. The toolbar menu text publishes the record. When
 * a label list arrives in the mList extra, a label row opens ChengzhangBiaoqianActivity_ for
 * result, and the chosen label's id, positions and name come back through onActivityResult.
 * publish sends the trimmed text, the student and grade ids and labelId to micro_blog_new/publish;
 * on success it posts two EventBus messages and closes the screen.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.Intent;
import android.jiang.com.library.ws_ret;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.ChengzhangBiaoqianModel;
import cn.alvarel.alvarel2cv3.response.GrowthModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.MessageUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.screen_publish)
public class PublishGrowthActivity extends BaseToolbarActivity implements View.OnClickListener {
    @Extra("mList")
    ArrayList<ChengzhangBiaoqianModel.ListEntity> labels;
    @ViewById(R.id.publish_text)
    EditText contentText;
    @ViewById(R.id.publish_label)
    TextView labelView;

    /**
     * Sent as label_id; it stays 0 until a label is picked, and also when the result carries no
     * sub_label_id.
     */
    private int labelId;
    /**
     * labelPos and labelPosY start at -1 and fall back to -1 when the result lacks them. They are
     * passed to the picker each time it opens and are replaced by the values it returns.
     */
    private int labelPos = -1;
    private int labelPosY = -1;

    @AfterViews
    void initViews() {
        setToolbarTitle("发布成长记录");
        toolbarMenuText.setVisibility(View.VISIBLE);
        toolbarMenuText.setText(R.string.icon_growth_publish);
        toolbarMenuText.setOnClickListener(this);
        // Without labels the row gets no click listener, so the menu text is the only way to reach
        // onClick.
        if (labels != null) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only labelView and toolbarMenuText have this listener, so any other view reaching here
        // is the menu text, which publishes.
        if (v == labelView) {
            ChengzhangBiaoqianActivity_.intent(this).extra("mList", labels)
                    .extra("sub_label_poss", labelPos).extra("sub_label_posY", labelPosY).startForResult(1);
        } else {
            publish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startForResult call in onClick; a cancelled pick leaves the
        // previous label in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            labelId = data.getIntExtra("sub_label_id", 0);
            labelPos = data.getIntExtra("sub_label_poss", -1);
            labelPosY = data.getIntExtra("sub_label_posY", -1);
            labelView.setText(data.getStringExtra("sub_label_name"));
        }
    }

    private void publish() {
        // Whitespace-only input trims to empty and is rejected with a message before any loading
        // indicator or request.
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MessageUtils.showMessage(contentText, "请输入内容");
            return;
        }
        PersonalModel.DetailsEntity details = Utils.getPersonalModel(this).getDetails();
        showLoading();
        // The term parameter carries the grade id from the stored personal details; label_id is 0
        // when no label was picked.
        ApiRequest.buildRequest(this, "/mockjsdata/", "micro_blog_new/publish").with(this)
                .addHeader("k12av", "1.1")
                .addParams("student_id", String.valueOf(details.getStudent_id()))
                .addParams("term", String.valueOf(details.getGrade_id()))
                .addParams("content", content)
                .addParams("label_id", String.valueOf(labelId))
                .build()
                .execute(new NormalCallBack<BaseModel<GrowthModel.ListEntity>>() {
                    @Override
                    public void onSuccess(BaseModel<GrowthModel.ListEntity> response) {
                        Bundle bundle = new Bundle();
                        // On success the bundle flag changes_biaoqian=1 rides with event 100213, a
                        // bare event 100214 follows, and finish runs after both posts.
                        bundle.putInt("changes_biaoqian", 1);
                        EventBus.getDefault().post(new MessageEvent(100213, bundle));
                        EventBus.getDefault().post(new MessageEvent(100214));
                        finish();
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        // On failure the screen stays open with the typed text still in the field.
                        MessageUtils.showMessage(contentText, error.getMsg());
                    }

                    @Override
                    public void onAfter() {
                        // Pairs with the showLoading call made before the request.
                        hideLoading();
                    }
                });
    }
}
