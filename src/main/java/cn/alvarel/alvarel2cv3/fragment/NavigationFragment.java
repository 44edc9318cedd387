/*
 * Shows a menu screen with two grids of entries, a function grid and a composite grid, each under
 * a title row, and opens a different activity for each tapped entry. Once the activity is created,
 * a pull-to-refresh is triggered automatically. Its listener requests the menu, gives each entry a
 * color and icon chosen by its numeric id, stores the result in the shared studies field and the
 * cache, and then builds or refreshes the four-row outer list. The two inner grid adapters are
 * created once and read studies on every count, bind and click, so replacing that field and
 * notifying them is how new data reaches them. One composite entry first fetches a prescription
 * record to decide which of two sport screens to open.
 */
package cn.alvarel.alvarel2cv3.fragment;

import android.annotation.TargetApi;
import android.jiang.com.library.ws_ret;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseFragment;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.activity.ActiveListActivity_;
import cn.alvarel.alvarel2cv3.activity.DaoXueActivity_;
import cn.alvarel.alvarel2cv3.activity.EvaluateListActivity_;
import cn.alvarel.alvarel2cv3.activity.ExamWebActivity_;
import cn.alvarel.alvarel2cv3.activity.KeTangActivity_;
import cn.alvarel.alvarel2cv3.activity.PhysicalActivity_;
import cn.alvarel.alvarel2cv3.activity.ProjectActivity_;
import cn.alvarel.alvarel2cv3.activity.SportGuideActivity_;
import cn.alvarel.alvarel2cv3.activity.SportWeekActivity_;
import cn.alvarel.alvarel2cv3.activity.TaskListActivity_;
import cn.alvarel.alvarel2cv3.activity.WebViewActivity_;
import cn.alvarel.alvarel2cv3.activity.WrongCourseListActivity_;
import cn.alvarel.alvarel2cv3.activity.XingQuActivtiy_;
import cn.alvarel.alvarel2cv3.adapter.NormalAdapter;
import cn.alvarel.alvarel2cv3.adapter.listener.ItemClickListener;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.PrescriptionModel;
import cn.alvarel.alvarel2cv3.response.StudieMenuModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;
import cn.alvarel.alvarel2cv3.utils.MessageUtils;
import cn.alvarel.alvarel2cv3.widget.IconTextView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;
import cn.alvarel.alvarel2cv3.widget.RecycleViewDivider;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/***
 * 描述:学业水平Fragment
 */
@EFragment(R.layout.fragment_navigation)
public class NavigationFragment extends BaseFragment {
    public static final String TAG = NavigationFragment.class.getSimpleName();

    @ViewById(R.id.multiStateView)
    MultiStateView stateView;

    @ViewById(R.id.mNavigationRefresh)
    MaterialRefreshLayout refreshLayout;

    @ViewById(R.id.rlvXueYeMenu)
    RecyclerView menuList;
    /**
     * 功能适配器
     */
    private NormalAdapter<StudieMenuModel.StudiesEntity.FunctionEntity> functionAdapter;
    /**
     * 综合适配器
     */
    private NormalAdapter<StudieMenuModel.StudiesEntity.ColligateEntity> colligateAdapter;
    /**
     * 分组适配器
     */
    private BaseAdapter sectionAdapter;

    /**
     * Current menu data, restored from the cache on start and replaced after each successful load.
     * Both inner adapters and both click handlers index into this field rather than into a list
     * they hold, so it must be non-null before row 1 or row 3 of the outer list is bound.
     */
    private StudieMenuModel.StudiesEntity studies;

    /**
     * Returns the generated NavigationFragment_ subclass, which is the class that carries out the
     * annotation-driven view binding; the attached bundle is empty.
     */
    public static NavigationFragment_ newInstance() {
        NavigationFragment_ fragment = new NavigationFragment_();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Sets up the state layout, restores the cached menu into studies, shows the content state and
     * schedules the first refresh. The list itself is built only after a load succeeds, and that
     * load overwrites the cached value.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** 给多状态布局设置视图 */
        initStateView(refreshLayout, stateView);
        initStateViewEvents(refreshLayout, stateView);
        // The cast relies on the value under this key having been written by handleMenuResponse,
        // which saves a StudiesEntity under the same key.
        studies = (StudieMenuModel.StudiesEntity) CacheUtil.read(getActivity(), "xueye_index");

        // Starting in CONTENT keeps the refresh layout visible so its indicator can run;
        // handleMenuResponse switches back to CONTENT if a failure or empty result moved the state
        // away.
        stateView.setViewState(MultiStateView.ViewState.CONTENT);

        initRefresh();

    }


    /**
     * Schedules one automatic refresh 500 ms after setup and routes every refresh, automatic or by
     * pull, to loadMenu. The listener is set in this same call on the main thread, so it is
     * already in place when the delayed runnable runs.
     */
    private void initRefresh() {
        /** 触发自动刷新 */
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh starts the indicator and fires the refresh listener, so the first
                // menu request comes from here.
                refreshLayout.autoRefresh();
            }
        }, 500);

        /** 设置为不加载更多 */
        refreshLayout.setLoadMore(false);
        // Only pull-down refresh is used here; the line above switches off the pull-up load
        // gesture.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadMenu();
            }
        });
    }

    /**
     * Requests the menu and, through the callback below, moves the state layout to CONTENT, ERROR
     * or EMPTY and ends the refresh animation. The request is tied to this fragment through
     * with(this) and sends a fixed header.
     */
    private void loadMenu() {
        ApiRequest.buildRequest(getActivity(), "/mockjsdata/", "school_public/2c_app_studies_menu")
                .with(this)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<StudieMenuModel>>() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onSuccess(BaseModel<StudieMenuModel> response) {
                        handleMenuResponse(response);
                    }

                    // Stops the refresh indicator once the request finishes and keeps pull-up
                    // loading switched off.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        refreshLayout.finishRefresh();
                        refreshLayout.setLoadMore(false);
                    }

                    // On failure studies is left unchanged, but the error view covers the list,
                    // and the server's message is shown through MessageUtils anchored to the menu
                    // list.
                    @Override
                    public void onFail(ws_ret result) {
                        refreshLayout.finishRefreshing();
                        stateView.setViewState(MultiStateView.ViewState.ERROR);
                        MessageUtils.showMessage(menuList, result.getMsg());
                    }

                    // Fills in display fields before publishing: each entry gets a color and icon
                    // looked up by its id, then studies is replaced, cached and the outer list is
                    // built or notified. Ids with no matching branch keep whatever color and icon
                    // the model already holds.
                    @TargetApi(Build.VERSION_CODES.M)
                    public void handleMenuResponse(BaseModel<StudieMenuModel> homeContent) {
                        // An earlier failure or empty result may have left ERROR or EMPTY showing;
                        // switching back here makes the new grids visible.
                        if (stateView.getViewState() != MultiStateView.ViewState.CONTENT) {
                            stateView.setViewState(MultiStateView.ViewState.CONTENT);
                        }

                        // Composite entries: ids 1, 2, 3, 4, 310 and 312 each get a color and
                        // icon, and 3, 4 and 312 share one color but differ in icon. For example
                        // an entry with item_id 2 ends up with the purple color and the motion
                        // guidance icon.
                        for (int j = 0; j < homeContent.getData().getStudies().getColligate().size(); j++) {
                            if (homeContent.getData().getStudies().getColligate().get(j).getItem_id() == 1) {
                                homeContent.getData().getStudies().getColligate().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.blue));
                                homeContent.getData().getStudies().getColligate().get(j).setIcon(getString(R.string.icon_body_report));
                            } else if (homeContent.getData().getStudies().getColligate().get(j).getItem_id() == 2) {
                                homeContent.getData().getStudies().getColligate().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.purple));
                                homeContent.getData().getStudies().getColligate().get(j).setIcon(getString(R.string.icon_motion_guidance));
                            } else if (homeContent.getData().getStudies().getColligate().get(j).getItem_id() == 3) {
                                homeContent.getData().getStudies().getColligate().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.orange));
                                homeContent.getData().getStudies().getColligate().get(j).setIcon(getString(R.string.icon_activity));
                            } else if (homeContent.getData().getStudies().getColligate().get(j).getItem_id() == 4) {
                                homeContent.getData().getStudies().getColligate().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.orange));
                                homeContent.getData().getStudies().getColligate().get(j).setIcon(getString(R.string.icon_subject));
                            } else if (homeContent.getData().getStudies().getColligate().get(j).getItem_id() == 310) {
                                homeContent.getData().getStudies().getColligate().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.icon_color_guiding));
                                homeContent.getData().getStudies().getColligate().get(j).setIcon(getString(R.string.icon_interest_course));
                            } else if (homeContent.getData().getStudies().getColligate().get(j).getItem_id() == 312) {
                                homeContent.getData().getStudies().getColligate().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.orange));
                                homeContent.getData().getStudies().getColligate().get(j).setIcon(getString(R.string.icon_menu_evaluate));
                            }
                        }

                         // Function entries are matched the same way by function_id. Ids 901 and
                         // 902 get the same color and the same homework icon, so they look
                         // identical and differ only in where a click leads. Id 0 is a real branch
                         // here, not a default.
                         for (int j = 0; j < homeContent.getData().getStudies().getFunction().size(); j++) {
                              if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 13) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.icon_color_guiding));
                                  homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_resources));
                            } else if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 11) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.icon_color_exam));
                                homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_exam));
                            } else if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 10) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.icon_color_exercise));
                                homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_exercise_empty));
                            } else if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 0) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color.icon_color_error));
                                homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_error_ben));
                            } else if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 901) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color._5AC8FA));
                                homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_homework));
                            } else if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 902) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color._5AC8FA));
                                homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_homework));
                            }else if (homeContent.getData().getStudies().getFunction().get(j).getFunction_id() == 24) {
                                homeContent.getData().getStudies().getFunction().get(j).setColor_id(
                                        ContextCompat.getColor(getActivity(), R.color._ff3b30));
                                homeContent.getData().getStudies().getFunction().get(j).setIcon(getString(R.string.icon_classroom));
                            }
                        }

                        // Replacing the field is enough to update both grids, because their
                        // adapters read studies on every count and bind rather than the list
                        // passed to their constructors.
                        studies = homeContent.getData().getStudies();
                        /** 缓存数据 */
                        CacheUtil.save(getActivity(), "xueye_index", studies);
                        // Builds the outer list on the first success and only notifies it on later
                        // ones.
                        initSectionList();
                    }

                    // An empty response switches to the empty view with a fixed message; studies
                    // and the cache are left as they were.
                    @Override
                    public void onNoData(ws_ret result) {
                        stateView.setIconVisibility();
                        stateView.setEmptyMsg("暂无数据");
                        stateView.setViewState(MultiStateView.ViewState.EMPTY);
                    }
                });
    }

    /**
     * Builds the four-row outer list once: a title, the function grid, a second title and the
     * composite grid. On later calls notifyDataSetChanged rebinds rows 1 and 3, whose setup
     * methods then notify their inner adapters instead of rebuilding them.
     */
    private void initSectionList() {
        if (sectionAdapter == null) {
            sectionAdapter = new BaseAdapter() {

                @Override
                protected void bindView(BaseViewHolder itemHolder, int position) {
                    // Rows are fixed by position: 0 and 2 set the two section titles, 1 hosts the
                    // function grid, and the else branch hosts the composite grid. With the count
                    // fixed at 4, only position 3 reaches the else branch.
                    if (position == 0) {
                        TextView headerTitle = itemHolder.getView(R.id.tvXueYeTitle);
                        headerTitle.setText("学业水平");

                    } else if (position == 1) {
                        RecyclerView funRecyclerView = itemHolder.getView(R.id.rlvChildMenu);
                        setupFunctionList(funRecyclerView);

                    } else if (position == 2) {
                        TextView headerTitle = itemHolder.getView(R.id.tvXueYeTitle);
                        headerTitle.setText("综合发展");

                    } else {
                        RecyclerView colligateRecyclerView = itemHolder.getView(R.id.rlvChildMenu);
                        setupColligateList(colligateRecyclerView);
                    }
                }

                @Override
                protected int getLayoutId(int i) {
                    // Any index past 3 would return 0, but getItemCount fixes the count at 4, so
                    // only 0 to 3 reach this point. Rows 0 and 2 must stay on the title layout and
                    // rows 1 and 3 on the recycler layout, matching bindView.
                    int res = 0;
                    if (i == 0) {
                        res = R.layout.xueye_item_title_layout;

                    } else if (i == 1) {
                        res = R.layout.xueye_recycler_layout;

                    } else if (i == 2) {
                        res = R.layout.xueye_item_title_layout;

                    } else if (i == 3) {
                        res = R.layout.xueye_recycler_layout;

                    }

                    return res;
                }

                @Override
                public int getItemCount() {
                    return 4;
                }
            };
            // A vertical list with auto-measure enabled, so the outer list measures its rows from
            // their content, including the nested grids.
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            llm.setAutoMeasureEnabled(true);
            menuList.setLayoutManager(llm);
            menuList.setHasFixedSize(true);
            menuList.setAdapter(sectionAdapter);
        } else {
            sectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Attaches the composite grid the first time row 3 is bound; later binds only notify the
     * adapter, so the grid's layout manager and dividers are set up once.
     */
    private void setupColligateList(final RecyclerView otherList) {
        if (colligateAdapter == null) {
            // The adapter is created once; its count and binding read from the current studies
            // field, which each load replaces.
            colligateAdapter = new NormalAdapter<StudieMenuModel.StudiesEntity.ColligateEntity>(studies.getColligate(), R.layout.item_navigation_layout) {

                @Override
                public int getItemCount() {
                    return studies.getColligate().size();
                }

                @Override
                protected void bindView(BaseViewHolder itemHolder, int position) {
                    IconTextView iconView = itemHolder.getView(R.id.navigation_icon);
                    TextView tvName = itemHolder.getView(R.id.navigation_text);
                    View ovel = itemHolder.getView(R.id.ovel);
                    ovel.setVisibility(View.GONE);//综合发展条目不显示角标

                    iconView.setText(studies.getColligate().get(position).getIcon());
                    iconView.setTextColor(studies.getColligate().get(position).getColor_id());
                    tvName.setText(studies.getColligate().get(position).getItem_name());
                }
            };
            // Clicks are passed on by position to onColligateItemClick, which reads the entry from
            // studies, not from the adapter.
            colligateAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onColligateItemClick(position);
                }
            });
            // configureGrid adds two item decorations each time it runs; calling it only when the
            // adapter is new keeps the dividers from stacking on the same RecyclerView.
            configureGrid(otherList);
            otherList.setAdapter(colligateAdapter);
        } else {
            colligateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as the composite grid, for row 1, with a badge on one entry and a longer click
     * switch.
     */
    private void setupFunctionList(final RecyclerView funList) {
        if (functionAdapter == null) {
            // Count and binding come from studies on each call rather than from the list passed
            // here, so a reload shows up after a notify.
            functionAdapter = new NormalAdapter<StudieMenuModel.StudiesEntity.FunctionEntity>(studies.getFunction(), R.layout.item_navigation_layout) {

                @Override
                public int getItemCount() {
                    return studies.getFunction().size();
                }

                @Override
                protected void bindView(BaseViewHolder itemHolder, int position) {
                    IconTextView iconView = itemHolder.getView(R.id.navigation_icon);
                    View ovel = itemHolder.getView(R.id.ovel);

                    TextView tvName = itemHolder.getView(R.id.navigation_text);


                    // The badge shows only for the id 13 entry with a nonzero count: count 3 with
                    // id 13 shows it, while count 3 with id 10 hides it. Both branches set
                    // visibility because holders are reused between positions.
                    if (studies.getFunction().get(position).getCount() != 0 && studies.getFunction().get(position).getFunction_id() == 13) {
                        ovel.setVisibility(View.VISIBLE);
                    }else {
                        ovel.setVisibility(View.GONE);
                    }


                    /** 给条目控件赋值 */
                    iconView.setText(studies.getFunction().get(position).getIcon());
                    iconView.setTextColor(studies.getFunction().get(position).getColor_id());
                    tvName.setText(studies.getFunction().get(position).getFunction_name());
                }
            };
            functionAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // An empty function list shows a message instead of indexing into it.
                    if (studies.getFunction().isEmpty()) {
                        MessageUtils.showMessage(refreshLayout, "暂无学业水平项目");
                    } else {
                        // Each known function_id opens its own screen; an id with no case does
                        // nothing when clicked.
                        switch (studies.getFunction().get(position).getFunction_id()) {
                            case 902:

                                // Opens a web page titled with the entry's name, its address built
                                // from a fixed portal prefix plus the entry's relative url.
                                WebViewActivity_.intent(getActivity())
                                        .extra("title", studies.getFunction().get(position).getFunction_name())
                                        .extra("url", "http://portal.example/" + studies.getFunction().get(position).getUrl())
                                        .start();

                                break;
                            case 901://作业

                                // Cases 901, 24, 0 and 10 pass the same two extras to different
                                // screens. The course list is cast to Serializable, and the cast
                                // throws ClassCastException at runtime if the list object does not
                                // implement it.
                                TaskListActivity_.intent(getActivity())
                                        .extra("course_list", (Serializable) studies.getCourse())
                                        .extra("function_name", studies.getFunction().get(position).getFunction_name())

                                        .start();

                                break;
                            case 24://课堂通

                                KeTangActivity_.intent(getActivity())
                                        .extra("course_list", (Serializable) studies.getCourse())
                                        .extra("function_name", studies.getFunction().get(position).getFunction_name())
                                        .start();
                                break;

                            case 13:


                                        // Clearing the count and notifying hides the badge before
                                        // the new screen opens, since bindView shows it only while
                                        // the id 13 entry has a nonzero count.
                                        studies.getFunction().get(position).setCount(0);
                                        functionAdapter.notifyDataSetChanged();

                                DaoXueActivity_.intent(getActivity())
                                        .extra("function_name", studies.getFunction().get(position).getFunction_name())
                                        .start();

                                break;

                            case 0://错题本

                                WrongCourseListActivity_.intent(getActivity())
                                        .extra("course_list", (Serializable) studies.getCourse())
                                        .extra("function_name", studies.getFunction().get(position).getFunction_name())
                                        .start();


                                break;

                            case 10://练习
                                ProjectActivity_.intent(getActivity())
                                        .extra("course_list", (Serializable) studies.getCourse())
                                        .extra("function_name", studies.getFunction().get(position).getFunction_name())
                                        .start();
                                break;
                            case 11://考试
                                // The exam screen gets only the URL, built from the same prefix as
                                // for 902, and no title.
                                ExamWebActivity_.intent(getActivity())
                        .extra("url",
                                "http://portal.example/" + studies.getFunction()
                                        .get(position)
                                        .getUrl())
                        .start();

                                break;
                        }
                    }
                }
            });
            configureGrid(funList);
            funList.setAdapter(functionAdapter);
        } else {
            functionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives a nested grid three columns with dividers in both directions; for example 7 entries
     * fill rows of 3, 3 and 1.
     */
    private void configureGrid(RecyclerView rlvMenu) {
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
        glm.setAutoMeasureEnabled(true);
        rlvMenu.setItemAnimator(new DefaultItemAnimator());
        rlvMenu.setHasFixedSize(true);
        rlvMenu.setLayoutManager(glm);
        rlvMenu.addItemDecoration(new RecycleViewDivider(getActivity(), GridLayoutManager.HORIZONTAL));
        rlvMenu.addItemDecoration(new RecycleViewDivider(getActivity(), GridLayoutManager.VERTICAL));
    }

    /**
     * Dispatches a composite entry by item_id. Ids 3 and 4 open the same list screen, told apart
     * by Active_Type 1 or 2; 310 and 312 open screens with no extras; an unlisted id does nothing.
     */
    private void onColligateItemClick(int position) {
        switch (studies.getColligate().get(position).getItem_id()) {
            case 1:
                PhysicalActivity_.intent(this).extra(
                        "url",
                        "http://portal.example/" + studies
                                .getColligate()
                                .get(position)
                                .getUrl())
                        .start();
                break;
            case 2:
                // Id 2 does not open a screen directly: it stores the entry's full URL under a
                // cache key and leaves the choice of screen to loadPrescription.
                CacheUtil.save(getActivity(), "YUNDONG_LIST_URL",
                        "http://portal.example/" + studies
                                .getColligate()
                                .get(position)
                                .getUrl());
                loadPrescription();
                break;
            case 3:
                ActiveListActivity_.intent(this).extra("Active_Type", 1).extra("url", "http://portal.example/" +
                        studies
                                .getColligate()
                                .get(position)
                                .getUrl()).start();
                break;
            case 4:
                ActiveListActivity_.intent(this).extra("Active_Type", 2).extra("url", "http://portal.example/" +
                        studies
                                .getColligate()
                                .get(position)
                                .getUrl()).start();
                break;
            case 310:
                XingQuActivtiy_.intent(this).start();
                break;
            case 312:
                EvaluateListActivity_.intent(getActivity()).start();
                break;

        }
    }

    /**
     * Shows a progress dialog, fetches the prescription record and opens one of two sport screens;
     * the success and failure paths both dismiss the dialog before anything else.
     */
    private void loadPrescription() {
        showProgressDialog("正在获取运动处方数据，请稍后...");

        ApiRequest.buildRequest(getActivity(), "/mockjsdata/", "fitness/prescription/info")
                .with(this)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<PrescriptionModel>>() {
                    @Override
                    public void onSuccess(BaseModel<PrescriptionModel> response) {
                        handlePrescriptionResponse(response);
                    }

                    @Override
                    public void onFail(ws_ret result) {
                        dismissProgressDialog();
                        MessageUtils.showMessage(refreshLayout, "获取运动处方失败，暂时无法进入运动指导！");
                    }

                    public void handlePrescriptionResponse(BaseModel<PrescriptionModel> prescriptionContent) {
                        dismissProgressDialog();

                        // An is_active of 0 opens the guide screen; any other value, not only 1,
                        // opens the weekly screen.
                        if (prescriptionContent.getData().getIs_active() == 0) {
                            SportGuideActivity_.intent(getActivity()).start();
                        } else {
                            SportWeekActivity_.intent(getActivity()).start();
                        }


                    }

                });
    }


}
