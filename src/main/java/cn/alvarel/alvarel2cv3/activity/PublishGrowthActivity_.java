/*
 * Wires PublishGrowthActivity to its launch intent and layout. The mList extra is read into labels
 * before the base onCreate. Setting screen_publish then notifies helper, and onViewChanged binds
 * the text field and label view before calling initViews. Because initViews sees labels already
 * filled, it can decide whether to enable the label row.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.response.ChengzhangBiaoqianModel;

import java.util.ArrayList;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PublishGrowthActivity_
    extends PublishGrowthActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        injectExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        setContentView(R.layout.screen_publish);
    }

    @SuppressWarnings("unchecked")
    private void injectExtras_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getSerializableExtra gives null when mList is absent, which leaves labels null and the
        // label row without a click listener. The cast is unchecked, so a list of another element
        // type would only fail when its items are used.
        labels = (ArrayList<ChengzhangBiaoqianModel.ListEntity>) getIntent().getSerializableExtra("mList");
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up before initViews, which uses them straight away.
        contentText = ((EditText) hasViews.findViewById(R.id.publish_text));
        labelView = ((TextView) hasViews.findViewById(R.id.publish_label));
        initViews();
    }

    public static class IntentBuilder extends ScreenIntentBuilder<IntentBuilder> {

        public IntentBuilder(Context context) {
            super(context, PublishGrowthActivity_.class);
        }
    }
}
