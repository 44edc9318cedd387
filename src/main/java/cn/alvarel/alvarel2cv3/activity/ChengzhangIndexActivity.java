/*
 * Runs the growth-record screen. It first loads a label tree for the current student from the
 * server. On the first load it builds three pager tabs for me, class and teacher-recommended, each
 * backed by its own fragment, plus a publish menu in the toolbar. A full-screen filter popup lists
 * label categories and their child labels. Picking one stores the choice per tab in selectedIds
 * and selectedAll and posts a MessageEvent carrying "label_id" with a tab-specific code for that
 * tab's fragment. Incoming EventBus messages either reload the labels or reset every tab to "all".
 * The order is fixed: EventBus registration in onCreate, then init after views are bound, then
 * loadLabels, then handleLabels, which builds the tabs.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.jiang.com.library.ws_ret;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.adapter.TabLayoutAdapter;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.fragment.GrowthProfileClassFragment_;
import cn.alvarel.alvarel2cv3.fragment.GrowthProfileFragment_;
import cn.alvarel.alvarel2cv3.fragment.GrowthProfileTeacherFragment_;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.ChengzhangBiaoqianModel;
import cn.alvarel.alvarel2cv3.response.ModuleModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.utils.Utils;
import cn.alvarel.alvarel2cv3.widget.LabelsView;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;
import cn.alvarel.alvarel2cv3.widget.SlideTripTabLayout;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_chengzhang_index)
public class ChengzhangIndexActivity extends BaseToolbarActivity {
    private TabLayoutAdapter tabAdapter;

    //Fragment数组
    private List<Fragment> fragments = new ArrayList<>();

    //模块数组
    private List<ModuleModel.ListEntity> modules = new ArrayList<>();

    /**
     * Publish menu popup; showPublishMenu creates a new instance on every open and overwrites this
     * reference.
     */
    private PopupWindow growthPopup;

    /**
     * Adapter for the filter popup list; initPopupContent builds a new one each time the popup
     * opens.
     */
    private BaseAdapter itemAdapter;

    /**
     * These three views belong to popView and are looked up again on every initPopupContent call,
     * so they always point into the single inflated popup layout.
     */
    private RecyclerView recyclerView;
    private TextView allKindView;
    private LinearLayout popLayout;

    //标签数据
    private ArrayList<ChengzhangBiaoqianModel.ListEntity> biaoqianList = new ArrayList<>();

    /**
     * Created once, on the first toggleFilterPopup call, and then reused for every later open and
     * close.
     */
    private PopupWindow filterPopup;
    /**
     * Holds one LabelsView per bound row, in bind order. bindView reads it back by adapter
     * position, and every path that closes the popup clears it so the next open starts from index
     * 0.
     */
    private ArrayList<LabelsView> labelViews = new ArrayList<>();

    private View popView;
    /**
     * Set true only when toggleFilterPopup shows the popup. Every dismiss path (toggle, "all",
     * label or row click, publish button, custom back button) resets it to false.
     */
    private boolean filterShowing = false;
    /**
     * Updated only by onPageSelected. It is the key into selectedIds and selectedAll and chooses
     * the event code in sendSelectEvent.
     */
    private int currentTab = 0;

    @ViewById(R.id.tabStrip)
    SlideTripTabLayout tabStrip;
    @ViewById(R.id.multiStateView)
    MultiStateView multiStateView;
    @ViewById(R.id.withOutViewPager)
    WithOutScrollViewPager viewPager;

    /**
     * The id most recently sent by a label or row click; a child label id or a category id.
     */
    private int selectedChildId = -1;
    /**
     * Starts at -1 and is overwritten by the "changes_biaoqian" extra of event 100213. When it
     * equals 1, handleLabels refreshes only the label list and filter button and skips building
     * tabs and the publish button.
     */
    private int labelChanges = -1;

    //保存每个tab选中的label
    private SparseIntArray selectedIds = new SparseIntArray();
    //保存每个tab是否选中"全部"
    private SparseBooleanArray selectedAll = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so receiverEventBus gets events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @AfterViews
    void init() {
        setToolbarTitle("成长记录");

        loadLabels();
    }

    private void loadLabels() {
        // student_id and term come from the stored personal model's student id and grade id. The
        // parsed response goes to handleLabels. onAfter switches the state view to content, and
        // the fail and no-data callbacks have empty bodies.
        ApiRequest.buildRequest(this, "/mockjsdata/", "micro_blog_new/label_list").addHeader("k12av", "1.1").
                with(this).
                addParams("student_id", String.valueOf(Utils.getPersonalModel(ChengzhangIndexActivity.this).getDetails().getStudent_id())).
                addParams("term", String.valueOf(Utils.getPersonalModel(ChengzhangIndexActivity.this).getDetails().getGrade_id())).
                notConvert(false).
                build().
                execute(new NormalCallBack<BaseModel<ChengzhangBiaoqianModel>>() {

                    @Override
                    public void onSuccess(BaseModel<ChengzhangBiaoqianModel> data) {
                        handleLabels(data);
                    }

                    @Override
                    public void onAfter() {
                        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                    }

                    @Override
                    public void onFail(ws_ret error) {

                    }

                    @Override
                    public void onNoData(ws_ret error) {

                    }
                });
    }

    public void handleLabels(BaseModel<ChengzhangBiaoqianModel> data) {
        // The list is cleared and refilled in place rather than replaced. The filter button passes
        // this same object to toggleFilterPopup, and the publish menu passes it as the "mList"
        // extra.
        if (biaoqianList != null) {
            biaoqianList.clear();
        }
        // A null or empty server list leaves biaoqianList empty, so the popup shows no rows.
        // getData() itself is not checked.
        if ((data.getData().getList() != null) && (data.getData().getList().size() != 0)) {
            biaoqianList.addAll(data.getData().getList());
        }

        // On the first load labelChanges is -1, so the tabs and publish button are built. A reload
        // triggered with changes value 1 skips this block.
        if (labelChanges != 1) {
            //初始化模块
            initModules();
            setupPublishButton();
        }

        // Runs on every load and reinstalls the click listener, which always passes the shared
        // biaoqianList.
        setupFilterButton();
    }

    private void setupPublishButton() {
        toolbarMenuText.setVisibility(View.VISIBLE);
        toolbarMenuText.setText(R.string.icon_growth_publish);
        toolbarMenuText.setTextSize(20);
        // While the filter popup is open this button closes it and restores the up arrow;
        // otherwise it opens the publish menu.
        toolbarMenuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterShowing) {
                    filterPopup.dismiss();
                    filterShowing = false;
                    labelViews.clear();
                    setupBackButton(10011);
                } else {
                    showPublishMenu();
                }
            }
        });
    }

    private void setupFilterButton() {
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setText(R.string.icon_shanxuan);
        filterButton.setTextSize(20);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPopup(biaoqianList);
            }
        });
    }

    /**
     * Opening shows the popup under filterButton, sets filterShowing before rebuilding its
     * content, and swaps in the custom back button (10010). Closing dismisses it, clears
     * labelViews for the next rebind and restores the up arrow (10011).
     */
    private void toggleFilterPopup(final List<ChengzhangBiaoqianModel.ListEntity> items) {
        if (filterPopup == null) {
            filterPopup = new PopupWindow();
            popView = LayoutInflater.from(this).inflate(R.layout.find_popup, null);
            filterPopup.setContentView(popView);
            filterPopup.setOutsideTouchable(false);
            // Both dimensions are MATCH_PARENT, so the popup covers everything below filterButton.
            // Closing by outside touch is disabled here and handled by the touch interceptor
            // instead.
            filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if (!filterShowing) {
            filterPopup.showAsDropDown(filterButton);
            filterShowing = true;
            initPopupContent(popView, items);
            setupBackButton(10010);

        } else {
            filterPopup.dismiss();
            filterShowing = false;
            labelViews.clear();
            setupBackButton(10011);
        }
    }

    /**
     * Rebuilds the popup's listeners and adapter on each open so rows reflect the current tab's
     * stored selection and whether currentTab is 0.
     */
    private void initPopupContent(View convertView, final List<ChengzhangBiaoqianModel.ListEntity> items) {
        recyclerView = convertView.findViewById(R.id.czjl_rcl);
        allKindView = convertView.findViewById(R.id.all_kind);
        popLayout = convertView.findViewById(R.id.pop_linear);

        // The default is true, so a tab with no stored choice shows "all" highlighted.
        if (selectedAll.get(currentTab, true)) {
            allKindView.setTextColor(getResources().getColor(R.color._ff3b30));
        } else {
            allKindView.setTextColor(getResources().getColor(R.color._4a4a4a));
        }

        //点击pop以外区域消失
        filterPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch lower than popLayout's measured height lands in the dimmed area below
                // the list and toggles the popup closed. Returning false lets the touch continue
                // to normal dispatch.
                if(event.getY()>popLayout.getMeasuredHeight()) {
                    toggleFilterPopup(items);
                }
                return false;
            }
        });

        //点击"全部"
        allKindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All" is sent as label id 0 to the current tab's fragment before the popup is
                // closed.
                sendSelectEvent(0);

                filterPopup.dismiss();
                filterShowing = false;
                labelViews.clear();
                selectedAll.put(currentTab, true);
                // The value 101010 is stored with selectedAll true. bindView compares it against
                // category and child ids.
                selectedIds.put(currentTab, 101010);
                setupBackButton(10011);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure lets the RecyclerView size itself to its rows, which keeps popLayout's
        // measured height usable as the touch boundary above.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        itemAdapter = new BaseAdapter() {

            @Override
            protected void bindView(BaseViewHolder holder, final int position) {

                LinearLayout mLinear = holder.getView(R.id.linear);
                TextView title = holder.getView(R.id.title);
                TextView num = holder.getView(R.id.num);
                LabelsView labels = holder.getView(R.id.labels);

                title.setText(items.get(position).getName());

                // Only tab 0 shows counts, both per category ("(共N条)") and per child label.
                if (currentTab == 0) {
                    num.setText("(共" + items.get(position).getCount() + "条)");
                } else {
                    num.setText("");
                }

                ArrayList<String> labelTexts = new ArrayList<>();
                for (int s = 0; s < items.get(position).getChild().size(); s++) {
                    if (currentTab == 0) {
                        labelTexts.add("#" + items.get(position).getChild().get(s).getName() + "#"+"  (" + items.get(position).getChild().get(s).getCount() + ")");
                    } else {
                        labelTexts.add("#" + items.get(position).getChild().get(s).getName() + "#");
                    }
                }
                labels.setLabels(labelTexts, R.color._4a4a4a, false);
                // Added in bind order, so labelViews.get(position) below finds this row's
                // LabelsView as long as rows bind in position order after a clear.
                labelViews.add(labels);

                //该tab未选中全部，选中一级栏目或者二级栏目
                if(selectedIds.get(currentTab, -1) == items.get(position).getId()) {
                    title.setTextColor(getResources().getColor(R.color._ff3b30));
                    num.setTextColor(getResources().getColor(R.color._ff3b30));
                } else {
                    // Otherwise each child whose id matches the stored choice turns its TextView
                    // red. This assumes the LabelsView's i-th child view is the i-th label. Each
                    // non-matching child resets the title and count to the normal colors.
                    for(int i=0; i<items.get(position).getChild().size(); i++) {
                        if(items.get(position).getChild().get(i).getId() == selectedIds.get(currentTab, -1)) {
                            TextView labelView = (TextView) labelViews.get(position).getChildAt(i);
                            labelView.setTextColor(getResources().getColor(R.color._ff3b30));
                        } else {
                            title.setTextColor(getResources().getColor(R.color._4a4a4a));
                            num.setTextColor(getResources().getColor(R.color._757575));
                        }
                    }
                }

                // labelIndex indexes this row's child list. The child's id is stored as the tab's
                // choice, selectedAll is cleared and the id is posted.
                labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(View label, String title, int labelIndex) {
                        filterPopup.dismiss();
                        filterShowing = false;
                        labelViews.clear();
                        selectedAll.put(currentTab, false);
                        selectedIds.put(currentTab, items.get(position).getChild().get(labelIndex).getId());

                        selectedChildId = items.get(position).getChild().get(labelIndex).getId();

                        sendSelectEvent(selectedChildId);
                        setupBackButton(10011);
                    }
                });
                // Clicking the row outside the labels selects the whole category by its own id in
                // the same way.
                mLinear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterPopup.dismiss();
                        filterShowing = false;
                        labelViews.clear();
                        selectedAll.put(currentTab, false);
                        selectedIds.put(currentTab, items.get(position).getId());

                        selectedChildId = items.get(position).getId();

                        sendSelectEvent(selectedChildId);
                        setupBackButton(10011);
                    }
                });
            }

            @Override
            public int getItemCount() {

                return items.size();
            }

            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_czjl;
            }
        };
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Maps tabs 0, 1 and 2 to codes 100210, 100211 and 100212; any other tab keeps -1. For
     * example, currentTab 1 with id 57 posts MessageEvent(100211, {label_id=57}).
     */
    private void sendSelectEvent(int id) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("label_id", id);
        int what = -1;
        switch (currentTab) {
            case 0:
                what = 100210;
                break;
            case 1:
                what = 100211;
                break;
            case 2:
                what = 100212;
                break;
        }
        EventBus.getDefault().post(new MessageEvent(what, mBundle));
    }

    private void showPublishMenu() {
        View view = getLayoutInflater().inflate(R.layout.pop_growth_layout, null);
        // The popup is 135×40 dp and focusable. The transparent background drawable lets it be
        // dismissed by touches outside it. It is shifted 100 dp left of the publish button.
        growthPopup = new PopupWindow(view, Utils.dp2px(ChengzhangIndexActivity.this, 135), Utils.dp2px(ChengzhangIndexActivity.this, 40), true);
        growthPopup.setFocusable(true);
        growthPopup.setTouchable(true);
        growthPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        growthPopup.showAsDropDown(toolbarMenuText, -Utils.dp2px(ChengzhangIndexActivity.this, 100), 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (growthPopup != null && growthPopup.isShowing()) {
                    growthPopup.dismiss();
                }
                // The popup is dismissed before PublishGrowthActivity_ starts with the current
                // label list as "mList".
                PublishGrowthActivity_.intent(ChengzhangIndexActivity.this).extra("mList", biaoqianList).start();
            }
        });
    }

    /**
     * Tab entries and fragments are paired by index 0 to 2. That index is also currentTab, so
     * their order must match the codes in sendSelectEvent and receiverEventBus.
     */
    private void initModules() {
        modules.add(new ModuleModel.ListEntity(0, "我"));
        modules.add(new ModuleModel.ListEntity(1, "班级"));
        modules.add(new ModuleModel.ListEntity(2, "老师推荐"));

        fragments.add(GrowthProfileFragment_.newInstance());
        fragments.add(GrowthProfileClassFragment_.newInstance());
        fragments.add(GrowthProfileTeacherFragment_.newInstance());

        setupViewPager();
    }

    private void setupViewPager() {
        // An offscreen limit equal to the fragment count keeps all three fragments created while
        // another tab is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabAdapter = new TabLayoutAdapter(getFragmentManager(), fragments, modules);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setVisibility(View.VISIBLE);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tabStrip.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the only place currentTab changes; it follows the page the user lands
                // on.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 10010 hides the up arrow and shows a custom back button that closes the filter popup. Any
     * other value hides that button and restores the up arrow.
     */
    private void setupBackButton(int what) {
        if (what == 10010) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackgroundResource(R.mipmap.back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterPopup.dismiss();
                    filterShowing = false;
                    backButton.setVisibility(View.GONE);
                    labelViews.clear();
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            });
        } else {
            backButton.setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverEventBus(MessageEvent event) {
        switch (event.getCode()) {
            // Reloads labels and records whether the tabs should be left as they are (see
            // labelChanges).
            case 100213:
                labelChanges = event.getBundle().getInt("changes_biaoqian");

                loadLabels();

                break;
            case 100214:
                // Jumps to tab 0, then resets all three tabs to "all" (101010, true) and posts
                // label id 0 with each tab's own code, as sendSelectEvent would for that tab.
                viewPager.setCurrentItem(0);
                tabStrip.setCurrentItem(0);

                for (int i = 0; i < 3; i++) {
                    selectedIds.put(i, 101010);
                    selectedAll.put(i, true);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("label_id", 0);
                    int what = -1;
                    switch (i) {
                        case 0:
                            what = 100210;
                            break;
                        case 1:
                            what = 100211;
                            break;
                        case 2:
                            what = 100212;
                            break;
                    }
                    EventBus.getDefault().post(new MessageEvent(what, mBundle));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
