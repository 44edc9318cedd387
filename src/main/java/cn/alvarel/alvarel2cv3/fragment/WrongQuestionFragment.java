/*
 * Shows a course's wrong-answer records in a paged list with pull-to-refresh and load-more.
 * newInstance packs a course id, function name and course name into arguments, and onCreate reads
 * them back. Once the views are bound, initViews prepares the state view and posts a refresh to
 * run 500 ms later. Each refresh or load-more calls loadWrongList, which requests a page using the
 * lastId cursor and merges the result into wrongList. showList binds wrongList to a NormalAdapter,
 * whose item clicks open ErrorBenActivity_ for the chosen lesson. wrongList and lastId are the
 * state shared by these callbacks.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.jiang.com.library.ws_ret;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.activity.ErrorBenActivity_;
import cn.alvarel.alvarel2cv3.adapter.NormalAdapter;
import cn.alvarel.alvarel2cv3.adapter.listener.ItemClickListener;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.WrongListModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.MessageUtils;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Create instances through newInstance, which returns the WrongQuestionFragment_ subclass; that
 * subclass fills the three view fields and then calls initViews().
 */
@EFragment(R.layout.fragment_wrongquestion)
public class WrongQuestionFragment extends BaseFragment {
    /**
     * These fields are null until the subclass binds them after the view is created.
     */
    @ViewById(R.id.mRecycleWrong)
    RecyclerView recyclerView;
    @ViewById(R.id.multiStateView)
    MultiStateView multiStateView;
    @ViewById(R.id.mWrongQuestionRefresh)
    MaterialRefreshLayout refreshLayout;

    private NormalAdapter adapter;
    private String courseId;
    private String functionName;
    private String courseName;
    /**
     * Mode 1 always sends 0. Each successful response overwrites this with the server's last_id,
     * so the next load-more continues from there.
     */
    private int lastId=0;
    private int pageIndex;
    /**
     * Positional arguments: %1$s is the error count and %2$s the question count. For example, 3
     * and 10 give "错误3题/共10题".
     */
    private String errorCountFormat = "错误%1$s题/共%2$s题";
    /**
     * The same instance is read by position in the adapter's bindView and in the click listener.
     */
    private ArrayList<WrongListModel.ListBean> wrongList=new ArrayList<WrongListModel.ListBean>();


    /**
     * These argument keys must match the ones read in loadArguments.
     */
    public static WrongQuestionFragment_ newInstance(String courseId, String functionName, String courseName) {
        Bundle args = new Bundle();
        args.putString("course_id", courseId);
        args.putString("function_name", functionName);
        args.putString("course_name", courseName);

        WrongQuestionFragment_ fragment = new WrongQuestionFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on arguments set by newInstance. Without them, getArguments() returns null and
        // the reads throw.
        loadArguments();
    }

    public void loadArguments() {
        courseId = getArguments().getString("course_id");
        functionName = getArguments().getString("function_name");
        courseName = getArguments().getString("course_name");
    }

    @AfterViews
    void initViews() {
        initRefreshLayout(refreshLayout, multiStateView);
        initStateView(refreshLayout, multiStateView);
        // The content state is shown first, until the first response chooses the empty, list or
        // error state.
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        setupRefresh();

    }

    private void setupRefresh() {
        // The first load is posted to the refresh layout's queue with a 500 ms delay instead of
        // running immediately.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 500);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts from the first page: mode 1 sends last_id 0 and replaces the
                // list on success.
                pageIndex = 1;
                loadWrongList(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // a last id of -1 marks the end of the list
                if(lastId==-1){
                    // No request is made; the load-more spinner is only closed.
                    MessageUtils.showMessage(refreshLayout,"没有更多数据");
                    refreshLayout.finishRefreshLoadMore();
                }else{
                        loadWrongList(2);
                }
            }
        });
    }

    /**
     * Mode 1 clears wrongList and shows the content state. Mode 2 appends. onAfter calls
     * finishRefreshLoadMore() in mode 2, and in mode 1 it calls finishRefresh() and turns load-more
     * back on.
     */
    public void loadWrongList(final int mode) {
        // The last_id sent depends on the mode. If the previous page returned last_id 42, a
        // load-more (mode 2) sends "42", while a refresh always sends "0".
        ApiRequest.buildRequest(getActivity(), "6/", "lesson_new/error_book/list_app")
                .with(this)
                .addHeader("k12av", "1.1")
                .addParams("course_id", courseId)
                .addParams("last_id", mode == 1 ? "0" : String.valueOf(lastId))
                .build()
                .execute(new NormalCallBack<BaseModel<WrongListModel>>() {
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if(mode==2){
                                refreshLayout.finishRefreshLoadMore();
                        }
                        else {
                            refreshLayout.finishRefresh();
                            refreshLayout.setLoadMore(true);
                        }
                    }

                    @Override
                    public void onSuccess(BaseModel<WrongListModel> response) {
                        handleResult(response);
                    }

                    public void handleResult(BaseModel<WrongListModel> model) {

                        // The list is cleared only after a successful response, so it is replaced
                        // rather than appended to. A failed refresh leaves the earlier rows in
                        // place.
                        if(mode==1){
                            if(wrongList!=null){
                                wrongList.clear();
                            }
                            if(multiStateView.getViewState()!=MultiStateView.ViewState.CONTENT){
                                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                            }
                        }
                        // A null list appends nothing, but lastId is still updated from the
                        // response below.
                        if(model.getData().getList()!=null){
                            wrongList.addAll(model.getData().getList());
                        }
                        // model.getData() must be non-null here; both this line and the list check
                        // above dereference it.
                        lastId = model.getData().getLast_id();
                        // In mode 2 the list still holds earlier pages, so it stays non-empty and
                        // showList just refreshes the adapter.
                        if (wrongList.size() == 0||wrongList==null) {
                            showEmpty();
                        } else {
                            showList();
                        }
                    }

                    @Override
                    public void onNoData(ws_ret error) {
                        // In mode 2 the rows already shown remain. In mode 1 the empty state
                        // replaces the view.
                        if(mode==2) {
                            refreshLayout.finishRefreshLoadMore();
                        }else{
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        // Both modes switch to the error state; wrongList and lastId keep their
                        // previous values.
                        refreshLayout.finishRefreshing();
                        multiStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });

    }

    private void showEmpty() {
        // The icon comes from a string resource and the message is fixed.
        multiStateView.setEmptyIcon(getString(R.string.icon_error_ben));
        multiStateView.setEmptyMsg("恭喜您，本堂课无错题。");
        multiStateView.setViewState(MultiStateView.ViewState.EMPTY);
    }

    private void showList() {
        // The adapter holds wrongList itself, so later loads into the same view only notify it; a
        // rebuilt view gets a new adapter. The list must be changed in place, never reassigned.
        if (adapter != null && recyclerView.getAdapter() == adapter) {
            adapter.notifyDataSetChanged();
        } else {
            Utils.initRecyclerView(getActivity(), recyclerView);
            adapter = new NormalAdapter<WrongListModel.ListBean>(wrongList, R.layout.item_wrongquestion) {
                @Override
                protected void bindView(BaseViewHolder holder, int position) {
                    TextView mWrongName = holder.getView(R.id.item_wrong_title);
                    TextView mWrongTime = holder.getView(R.id.item_wrong_time);
                    TextView mWrongNumber = holder.getView(R.id.item_wrong_right);
                    mWrongName.setText(wrongList.get(position).getTitle());
                    mWrongTime.setText(Utils.formatTime(wrongList.get(position).getCreate_time(), 1));
                    // A count of 0 shows "全部正确". Otherwise the format is used, for example 2 of 8
                    // gives "错误2题/共8题".
                    if(wrongList.get(position).getError_count()==0){
                        mWrongNumber.setText("全部正确");
                    }
                    else {
                        mWrongNumber.setText(String.format(errorCountFormat, wrongList.get(position).getError_count(), wrongList.get(position).getQuestion_count()));
                    }

                }
            };
            adapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The lesson id is converted with String.valueOf. The function and course
                    // names are passed on from this fragment's arguments.
                    ErrorBenActivity_.intent(getActivity()).extra("lesson_id", String.valueOf(wrongList.get(position).getLesson_id())).extra("function_name", functionName).extra("course_name", courseName).extra("source_uuid", "").start();

                }
            });
            // Attaching the new adapter makes the first branch of this method apply on later loads
            // into the same view.
            recyclerView.setAdapter(adapter);

        }
    }

}
