/*
 * Loads growth records for the signed-in student from one endpoint. Each record is shown as its
 * content plus a line with the author, an optional label tag and the formatted time. initViews
 * runs once the list view is bound: it builds the adapter over the records field, registers with
 * the default EventBus and loads with label 0. A matching event reloads with the label id it
 * carries, and each response replaces the list contents in place. Subclasses change only scope()
 * and eventCode().
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.jiang.com.library.ws_ret;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.adapter.NormalAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.GrowthModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.PersonalModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.MessageUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Growth records of scope() (0 mine, 1 my class, 2 recommended by teachers), filtered by the
 * "label_id" (0 = all) of event eventCode().
 */
@EFragment(R.layout.screen_growth)
public class GrowthProfileFragment extends BaseFragment {
    /**
     * Filled by the view binding before initViews runs; initViews needs it set.
     */
    @ViewById(R.id.screen_list)
    RecyclerView recyclerView;

    /**
     * The adapter reads this same list. It is only cleared and refilled, never reassigned, so
     * adapter counts and positions stay in step with it.
     */
    private final List<GrowthModel.ListEntity> records = new ArrayList<>();
    private NormalAdapter<GrowthModel.ListEntity> adapter;

    /**
     * Value sent as the "scope" parameter of every request.
     */
    protected int scope() {
        return 0;
    }

    /**
     * Only events with this code trigger a reload, so sibling fragments on one bus each react to
     * their own code.
     */
    protected int eventCode() {
        return 100210;
    }

    @AfterViews
    void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NormalAdapter<GrowthModel.ListEntity>(records, R.layout.screen_growth_item) {
            @Override
            protected void bindView(BaseViewHolder holder, int position) {
                GrowthModel.ListEntity record = records.get(position);
                ((TextView) holder.getView(R.id.growth_content)).setText(record.getContent());
                // With label_name "Art" the line reads author + "  #Art#  " + time. An empty or
                // null name drops the tag, leaving the two spaces before the time.
                String label = TextUtils.isEmpty(record.getLabel_name()) ? "" : "  #" + record.getLabel_name() + "#";
                ((TextView) holder.getView(R.id.growth_info)).setText(record.getAuthor() + label + "  "
                        + Utils.formatTime(record.getCreate_time(), 1));
            }
        };
        recyclerView.setAdapter(adapter);
        // Guarded because initViews runs again when the view is recreated, and EventBus throws if
        // the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadRecords(0);
    }

    /**
     * Delivered on the main thread, so the reload and the adapter update run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverEventBus(MessageEvent event) {
        if (event.getCode() == eventCode()) {
            // Events with this code must carry a Bundle; getInt gives 0 if the key is absent.
            loadRecords(event.getBundle().getInt("label_id"));
        }
    }

    private void loadRecords(int labelId) {
        // The student and grade ids come from the stored personal model, and the grade id is sent
        // as "term".
        PersonalModel.DetailsEntity details = Utils.getPersonalModel(getActivity()).getDetails();
        ApiRequest.buildRequest(getActivity(), "/mockjsdata/", "micro_blog_new/list").with(this)
                .addHeader("k12av", "1.1")
                .addParams("student_id", String.valueOf(details.getStudent_id()))
                .addParams("term", String.valueOf(details.getGrade_id()))
                .addParams("scope", String.valueOf(scope()))
                .addParams("label_id", String.valueOf(labelId))
                .build()
                .execute(new NormalCallBack<BaseModel<GrowthModel>>() {
                    @Override
                    public void onSuccess(BaseModel<GrowthModel> response) {
                        // Cleared before the refill, so a new label replaces the previous results
                        // instead of adding to them. A null list leaves the display empty.
                        records.clear();
                        if (response.getData().getList() != null) {
                            records.addAll(response.getData().getList());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNoData(ws_ret ret) {
                        // An empty result also clears the list, so a label with no records shows
                        // nothing instead of old rows.
                        records.clear();
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        // A failure keeps the current rows and only shows the message, anchored to
                        // the list view.
                        MessageUtils.showMessage(recyclerView, error.getMsg());
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Matches the guarded register in initViews; one unregister is enough because registration
        // happens at most once.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
