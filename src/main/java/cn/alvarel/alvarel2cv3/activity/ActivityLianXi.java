/*
 * Runs a self-marking screen for one exercise: the student pages through subjective questions,
 * marks each sub-item right or wrong, and submits the marks. Loading is chained: after creation
 * the answer images are fetched, and when that call ends the questions are fetched and the pager
 * and numbered bottom strip are built. The questions list is the shared state; pager pages, the
 * per-page adapters and the bottom strip all read and write its selected, finished and is_right
 * flags. currentPosition must match the shown page, because page contents are bound from it rather
 * than from the page index.
 */
package cn.alvarel.alvarel2cv3.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.jiang.com.library.ws_ret;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alvarel.alvarel2cv3.BaseToolbarActivity;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.adapter.NormalAdapter;
import cn.alvarel.alvarel2cv3.adapter.base.BaseAdapter;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.adapter.listener.ItemClickListener;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.LianXiDaAnModel;
import cn.alvarel.alvarel2cv3.response.LianXiWeiKeModel;
import cn.alvarel.alvarel2cv3.response.LianXiZiPiModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.TiJiaoModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.widget.HtmlWrapWebView;
import cn.alvarel.alvarel2cv3.widget.IconTextView;
import cn.alvarel.alvarel2cv3.widget.NumView;
import cn.alvarel.alvarel2cv3.widget.WithOutScrollViewPager;
import cn.alvarel.alvarel2cv3.widget.WeikeListPopup;
import cn.alvarel.alvarel2cv3.widget.smoothscroll.BaseSmoothAdapter;
import cn.alvarel.alvarel2cv3.widget.smoothscroll.ScrollLinearLayoutManager;
import cn.alvarel.alvarel2cv3.widget.smoothscroll.SnapType;
import cn.alvarel.alvarel2cv3.widget.smoothscroll.SmoothScrollHelper;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.lianxi_zipi)
public class ActivityLianXi extends BaseToolbarActivity {

    /**
     * Holds one page per question; pages are served from the cached pageViews rather than inflated
     * on each bind.
     */
    @ViewById(R.id.viewpager)
    WithOutScrollViewPager viewPager;

    /**
     * Horizontal strip of question numbers, center-snapped in setupBottomLayout and made visible
     * only once questions arrive.
     */
    @ViewById(R.id.bottom_recycler)
    RecyclerView bottomRecycler;

    /**
     * Tap target that opens the answer images; it is shown only when loadAnswers produced at least
     * one image.
     */
    @ViewById(R.id.lianxi_daan)
    RelativeLayout answerLayout;

    /**
     * Made visible together with the bottom strip once questions load.
     */
    @ViewById(R.id.up_linear)
    LinearLayout upLinear;

    /**
     * Shown and hidden in step with answerLayout.
     */
    @ViewById(R.id.top_view)
    View topView;

    /**
     * The weike popup is anchored on this layout, though showWeikePopup looks it up again by the
     * same id.
     */
    @ViewById(R.id.layout_view)
    RelativeLayout layoutView;

    @AfterExtras
    void readExerciseId() {
        // A missing extra yields 0, so the id is then sent as "0"; it is kept as a string because
        // every request passes it through addParams.
        exerciseId = String.valueOf(getIntent().getIntExtra("exercise_id", 0));
    }

    @AfterViews
    void initView() {
        // The right toolbar text acts as the submit button; its taps arrive in onRightTextClick.
        setToolbarTitle("主观题");
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText("完成自批");
        rightTextView.setTextSize(16);
        // Only the answer request starts here; the question request is chained behind it from its
        // onAfter.
        loadAnswers();
    }

    @Click({R.id.lianxi_daan})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.lianxi_daan:
                // 查看答案图片
                LianXiDaAnActivity_.intent(this).extra("list", (Serializable) answers).start();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: a non-cancelable dialog asks first, and only its confirm
        // button posts the event and finishes, while the cancel button just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage("主观题还未批完，返回将清空本次自批，是否返回？")
                .setCancelable(false).setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posts the same MessageEvent(10008) that a successful submit posts, so
                        // subscribers see leaving and submitting alike.
                        EventBus.getDefault().post(new MessageEvent(10008));
                        finish();
                    }
                }).show();
    }

    @Override
    public void onRightTextClick() {
        // The base handling runs before any check here.
        super.onRightTextClick();
        // Nothing is submitted while no question has loaded (still loading, or the load failed).
        if (questions.isEmpty()) {
            return;
        }
        // Every sub-item of every question must be marked, where is_right 0 means unmarked, the
        // value placeholders start with. Example: questions A with children at 3 and 1 and B with
        // one child at 0; the scan reaches B's child, shows the warning and submits nothing.
        for (int i = 0; i < questions.size(); i++) {
            for (int j = 0; j < questions.get(i).getChild().size(); j++) {
                if (questions.get(i).getChild().get(j).is_right() == 0) {
                    new AlertDialog.Builder(this)
                            .setMessage("还有主观题未进行自批，请全部完成后再提交。")
                            .setCancelable(false)
                            .setNegativeButton("确认", null)
                            .show();
                    // Returning on the first unmarked item shows the warning once instead of once
                    // per unmarked item.
                    return;
                }
            }
        }
        new AlertDialog.Builder(this)
                .setMessage("请仔细检查，自批后将不允许修改，是否提交？")
                .setCancelable(false).setNegativeButton("取消", null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading indicator shown here is hidden by the submit request's
                        // onAfter.
                        showLoading();
                        submitResults();
                    }
                }).show();

    }

    /**
     * 提交结果
     */
    private TiJiaoModel submitModel;
    /**
     * Cleared at the start of each submit, so pressing submit again after a failed request doesn't
     * duplicate entries.
     */
    private List<TiJiaoModel> submitList = new ArrayList<>();
    /**
     * Holds the JSON sent as the error_data parameter.
     */
    private String errorDataJson;

    private void submitResults() {
        submitList.clear();
        // Flattens the tree in question order, then child order, one entry per child, placeholders
        // included. Example: a question whose children are numbered "a" and "b" and marked 3 and 1
        // adds two entries, ("a", 3) then ("b", 1).
        for (int i = 0; i < questions.size(); i++) {
            for (int j = 0; j < questions.get(i).getChild().size(); j++) {
                submitModel = new TiJiaoModel();
                submitModel.setNumber(questions.get(i).getChild().get(j).getNumber());
                // The is_right value, 3 for right or 1 for wrong, is stored through setColor.
                submitModel.setColor(questions.get(i).getChild().get(j).is_right());
                submitList.add(submitModel);
            }
        }
        // Gson turns the list into a JSON array whose keys come from TiJiaoModel's fields.
        errorDataJson = new Gson().toJson(submitList);
        // The exercise id and the marks array go as form parameters of one POST; nothing local
        // changes until a success arrives.
        ApiRequest.post(this, "/mockjsdata/", "exercise/marking_myself").addHeader("k12av", "1.1").addParams("exercise_id", exerciseId).addParams("error_data", errorDataJson).build().execute(new NormalCallBack<ws_ret>() {
            @Override
            public void onSuccess(ws_ret response) {
                handleSubmitResult(response);
            }

            @Override
            public void onFail(ws_ret error) {
                // On failure the screen stays open with all marks intact, so the user can press
                // submit again.
                Toast.makeText(ActivityLianXi.this, error.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                // Hides the indicator shown just before submitResults was called.
                hideLoading();
            }

            public void handleSubmitResult(ws_ret response) {
                // The same event as a confirmed back press is posted before the screen closes.
                EventBus.getDefault().post(new MessageEvent(10008));
                finish();
            }
        });
    }

    /**
     * 试题模块
     */
    private List<LianXiZiPiModel.QuestionEntity> questions = new ArrayList<>();
    /**
     * One inflated page per question, indexed like questions; the pager adds and removes these
     * same views instead of inflating new ones.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    private void loadQuestions() {
        // Called only from the answer request's onAfter.
        ApiRequest.get(this, "/mockjsdata/", "exercise/student_marking_question")
                .with(this)
                .addParams("exercise_id", exerciseId)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<LianXiZiPiModel>>() {
                    @Override
                    public void onSuccess(BaseModel<LianXiZiPiModel> response) {
                        handleQuestions(response);
                    }

                    @Override
                    public void onFail(ws_ret error) {
                        // After a failure questions stays empty and the content stays hidden,
                        // which also makes the submit button return at once.
                        Toast.makeText(ActivityLianXi.this, error.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNoData(ws_ret error) {

                    }

                    public void handleQuestions(BaseModel<LianXiZiPiModel> response) {
                        // Content views become visible only on success.
                        upLinear.setVisibility(View.VISIBLE);
                        bottomRecycler.setVisibility(View.VISIBLE);

                        // The answer button and its companion view depend on the images; this
                        // request starts only after the answer request ends, so the answers list
                        // is no longer changing here.
                        if (answers == null || answers.size() == 0) {
                            answerLayout.setVisibility(View.GONE);
                            topView.setVisibility(View.GONE);
                        } else {
                            answerLayout.setVisibility(View.VISIBLE);
                            topView.setVisibility(View.VISIBLE);
                        }
                        // Appended to the shared list that the pager, bottom strip and submit
                        // logic all read.
                        questions.addAll(response.getData().getQuestion());
                        for (int i = 0; i < questions.size(); i++) {
                            // Inflated without a parent; the pager attaches it later in
                            // instantiateItem.
                            View questionView = LayoutInflater.from(ActivityLianXi.this).
                                    inflate(R.layout.item_lianxi_zipi, null);
                            pageViews.add(questionView);
                            //默认展开析
                            questions.get(i).setIs_expand(true);
                            // Every question starts expanded and unfinished; is_finish becomes
                            // true only when one of its children is marked.
                            questions.get(i).setIs_finish(false);

                            // A question without children gets one placeholder child, so the
                            // marking list always has a row to mark and submit. It copies the
                            // question's number and uuid, so its row shows the question number and
                            // its weike lookup uses the question's uuid, while is_right 0 keeps it
                            // unmarked.
                            if (questions.get(i).getChild() == null
                                    || questions.get(i).getChild().size() == 0) {
                                LianXiZiPiModel.QuestionEntity.ChildEntity placeholder = new LianXiZiPiModel.QuestionEntity.ChildEntity();
                                placeholder.setNumber(questions.get(i).getNumber());
                                placeholder.setTitle("");
                                placeholder.setParse("");
                                placeholder.setWeike("");
                                placeholder.setUuid(questions.get(i).getUuid());
                                placeholder.setIs_right(0);
                                placeholder.setAnswer("");
                                // getChild() may be null or empty; only null needs a new list
                                // before the placeholder is added.
                                if (questions.get(i).getChild() == null) {
                                    questions.get(i).setChild(new ArrayList<LianXiZiPiModel.QuestionEntity.ChildEntity>());
                                }
                                questions.get(i).getChild().add(placeholder);
                            }
                        }
                        // Exactly one question is selected, the first, so the strip highlights it
                        // before any page change.
                        clearSelection();
                        questions.get(0).setIs_selected(true);
                        // The layout manager goes on the strip before setupBottomNav sets its
                        // adapter; the page listener and scrollToQuestion use numAdapter, which
                        // exists once setupBottomNav has run.
                        setupBottomLayout();

                        setupPager();
                        setupBottomNav();

                    }
                });
    }

    /**
     * pager
     */

    private int currentPosition = 0;

    /**
     * 查看试卷
     */
    private List<String> answers = new ArrayList<>();
    /**
     * The request's onFail is empty: answers then stays empty and the answer button stays hidden.
     */
    private void loadAnswers() {
        ApiRequest.get(this, "/mockjsdata/", "exercise/answer_pic")
                .with(this)
                .addParams("exercise_id", exerciseId)
                .addHeader("k12av", "1.1")
                .build()
                .execute(new NormalCallBack<BaseModel<LianXiDaAnModel>>() {
                    @Override
                    public void onSuccess(BaseModel<LianXiDaAnModel> response) {
                        handleAnswers(response);
                    }

                    @Override
                    public void onFail(ws_ret error) {

                    }

                    @Override
                    public void onAfter() {
                        // The question request starts from onAfter rather than onSuccess, so it is
                        // not tied to the answer images arriving.
                        loadQuestions();
                    }

                    public void handleAnswers(BaseModel<LianXiDaAnModel> response) {
                        // Images are appended to answers, which the answer button later passes on.
                        answers.addAll(response.getData().getAnswer());
                    }
                });
    }

    /**
     * Zero until instantiateItem first builds page 0, then -1, so that automatic setup happens
     * once; every later page is set up from onPageSelected.
     */
    private int firstPageShown = 0;

    /**
     * Resets is_selected on all questions so that one can be set afterward; callers then set the
     * new one and refresh numAdapter.
     */
    private void clearSelection() {
        for (int i = 0; i < questions.size(); i++) {
            questions.get(i).setIs_selected(false);
        }
    }

    /**
     * loadWeike
     */
    private void loadWeikeContent(final int position, final int childPosition) {
        // The indicator covers the whole request and is hidden in onAfter.
        showLoading();
        // The chosen child's uuid keys the request; the question-level button passes child 0,
        // which for a placeholder child carries the question's own uuid.
        ApiRequest.get(this, "/mockjsdata/", "weike_new/list_question")
                .with(this)
                .addParams("uuid", questions.get(position).getChild().get(childPosition).getUuid())
                .addHeader("k12av", "1.1")
                .build().execute(new NormalCallBack<BaseModel<LianXiWeiKeModel>>() {
            @Override
            public void onSuccess(BaseModel<LianXiWeiKeModel> response) {
                handleWeike(response);
            }

            @Override
            public void onFail(ws_ret error) {
                Toast.makeText(ActivityLianXi.this, error.getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                hideLoading();
            }

            @Override
            public void onNoData(ws_ret errorMsg) {
                // A no-data response shows its message, unlike the question request, whose
                // onNoData is empty.
                Toast.makeText(ActivityLianXi.this, errorMsg.getMsg(), Toast.LENGTH_SHORT).show();
            }

            public void handleWeike(BaseModel<LianXiWeiKeModel> response) {
                // The previous results are replaced, not appended to, so repeated taps don't stack
                // lists.
                if (weikeList.size() != 0) {
                    weikeList.clear();
                }
                weikeList.addAll(response.getData().getList());
                // The popup opens only after the list is filled, because WeikeListPopup receives
                // the list when it is built.
                showWeikePopup();
            }
        });
    }

    // content
    private BaseAdapter contentAdapter;
    // child
    private NormalAdapter childAdapter;

    /**
     * Its count follows questions.size(), and its pages come from pageViews.
     */
    private PagerAdapter pagerAdapter;

    private void setupPager() {
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return questions.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The cached view for this index is attached when its page comes into range;
                // destroyItem detaches it again when the page leaves range.
                container.addView(pageViews.get(position));
                // Page 0 is shown first without an onPageSelected call, so its list is built here,
                // on its first instantiation only.
                if (position == 0 && firstPageShown == 0) {
                    firstPageShown = -1;
                    setupQuestionList(pageViews.get(position));
                }
                return pageViews.get(position);
            }
        };
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // currentPosition is set first because setupQuestionList binds from it; in another
                // order the new page would show the previous question's content.
                currentPosition = position;
                // The page's list is rebuilt on every selection, so returning to a page makes
                // fresh adapters that read the current marks.
                setupQuestionList(pageViews.get(position));
                scrollToQuestion(position);
                // Keeps the strip's highlight in step with swipes; a tap in the strip takes the
                // mirror path in onItemClick.
                clearSelection();
                questions.get(position).setIs_selected(true);
                numAdapter.notifyDataSetChanged();
                bottomRecycler.smoothScrollToPosition(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a two-row vertical list inside a page: row 0 holds the question's title, parse and
     * the weike and collapse controls, row 1 the per-child marking list. Both rows read
     * questions.get(currentPosition), so the caller must set currentPosition first.
     */
    private void setupQuestionList(View pagerView) {
        RecyclerView recyCler = pagerView.findViewById(R.id.recyCler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyCler.setLayoutManager(layoutManager);
        contentAdapter = new BaseAdapter() {

            @Override
            protected int getLayoutId(int position) {
                // Row 0 uses item_lianxi_up and row 1 item_lianxi_down; the fallback is not
                // reached while the count stays 2.
                if (position == 0) {
                    return R.layout.item_lianxi_up;
                }
                if (position == 1) {
                    return R.layout.item_lianxi_down;
                } else {
                    return R.layout.item_lianxi_up;
                }
            }

            @Override
            public int getItemCount() {
                return 2;
            }

            @Override
            protected void bindView(BaseViewHolder holder, int position) {
                if (position == 0) {
                    // 标题
                    final HtmlWrapWebView tv_title = holder.getView(R.id.lianxi_zipi_title);
                    // 去微课
                    RelativeLayout go_weike = holder.getView(R.id.go_Weike);
                    // 展开析
                    final LinearLayout linear_parse = holder.getView(R.id.linear_parse);
                    HtmlWrapWebView tv_parse = holder.getView(R.id.lianxi_zipi_parse);
                    final IconTextView open_close = holder.getView(R.id.open_close);
                    View view_up = holder.getView(R.id.view_up);
                    View view_down = holder.getView(R.id.view_down);

                    View view = holder.getView(R.id.view);
                    view.setVisibility(View.VISIBLE);
                    tv_title.setVisibility(View.VISIBLE);
                    linear_parse.setVisibility(View.VISIBLE);
                    // Title and parse are rendered as HTML from the current question.
                    showHtml(tv_title, questions.get(currentPosition).getTitle());
                    showHtml(tv_parse, questions.get(currentPosition).getParse());

                    // The weike button and its two separator views show only when the question's
                    // weike string is non-empty; null counts as empty.
                    if (TextUtils.isEmpty(questions.get(currentPosition).getWeike())) {
                        go_weike.setVisibility(View.GONE);
                        view_up.setVisibility(View.GONE);
                        view_down.setVisibility(View.GONE);
                    } else {
                        go_weike.setVisibility(View.VISIBLE);
                        view_up.setVisibility(View.VISIBLE);
                        view_down.setVisibility(View.VISIBLE);
                    }

                    // 去微课
                    go_weike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens weike for child 0 of the current question, since the
                            // question-level button has no child of its own.
                            loadWeikeContent(currentPosition, 0);
                        }
                    });

                    // Each bind shows the parse; a tap flips is_expand and hides or shows the
                    // parse to match, swapping the icon text.
                    open_close.setVisibility(View.VISIBLE);
                    // 展开收起
                    open_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: after loading is_expand is true, so the first tap hides the
                            // parse and shows the expand icon, and a second tap shows it again.
                            if (questions.get(currentPosition).is_expand()) {
                                questions.get(currentPosition).setIs_expand(false);
                                linear_parse.setVisibility(View.GONE);
                                open_close.setText(R.string.icon_ex_analy_expand);
                            } else {
                                questions.get(currentPosition).setIs_expand(true);
                                linear_parse.setVisibility(View.VISIBLE);
                                open_close.setText(R.string.icon_ex_analy_collapse);
                            }
                        }
                    });
                } else if (position == 1) {
                    RecyclerView zipi_recycler = holder.getView(R.id.zipi_recycler);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ActivityLianXi.this,
                            LinearLayoutManager.VERTICAL, false);
                    layoutManager.setAutoMeasureEnabled(true);
                    zipi_recycler.setLayoutManager(layoutManager);
                    // Bound to the current question's own child list, so marks written through
                    // questions are what the rows display; the field keeps this latest adapter for
                    // the click handlers below.
                    childAdapter = new NormalAdapter<LianXiZiPiModel.QuestionEntity.ChildEntity>(questions.get(currentPosition).getChild(), R.layout.item_zipi_item) {
                        @Override
                        protected void bindView(BaseViewHolder holder, final int position) {
                            final TextView tv_right = holder.getView(R.id.tv_right);
                            final TextView tv_wrong = holder.getView(R.id.tv_wrong);
                            TextView tv_number = holder.getView(R.id.num);
                            final IconTextView ziti_weike = holder.getView(R.id.ziti_weike);

                            // Shows the child's number, which for a placeholder is the question's
                            // number.
                            tv_number.setText(questions.get(currentPosition).getChild().get(position).getNumber());

                            // 选择状态
                            if (questions.get(currentPosition).getChild().get(position).is_right() == 3) {
                                tv_right.setBackgroundResource(R.drawable.daoxue_right_rightbg);
                                tv_right.setTextColor(getResources().getColor(R.color.white));
                                tv_wrong.setBackgroundResource(R.drawable.daoxue_right_bg);
                                tv_wrong.setTextColor(Color.parseColor("#4A4A4A"));
                            } else if (questions.get(currentPosition).getChild().get(position).is_right() == 1) {
                                tv_wrong.setBackgroundResource(R.drawable.daoxue_right_unbg);
                                tv_wrong.setTextColor(getResources().getColor(R.color.white));
                                tv_right.setBackgroundResource(R.drawable.daoxue_right_bg);
                                tv_right.setTextColor(Color.parseColor("#4A4A4A"));
                            } else {
                                tv_wrong.setBackgroundResource(R.drawable.daoxue_right_bg);
                                tv_wrong.setTextColor(Color.parseColor("#4A4A4A"));
                                tv_right.setBackgroundResource(R.drawable.daoxue_right_bg);
                                tv_right.setTextColor(Color.parseColor("#4A4A4A"));
                            }

                            // The per-child weike icon appears only when that child has a
                            // non-empty weike string.
                            if (!TextUtils.isEmpty(questions.get(currentPosition).getChild().get(position).getWeike())) {
                                ziti_weike.setVisibility(View.VISIBLE);
                            } else {
                                ziti_weike.setVisibility(View.GONE);
                            }

                            // 微课
                            ziti_weike.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // 打开微课
                                    loadWeikeContent(currentPosition, position);
                                }
                            });

                            tv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 自批改正确
                                    questions.get(currentPosition).getChild().get(position).setIs_right(3);
                                    // Marking right stores 3, redraws the child rows, then flags
                                    // the whole question finished and redraws the strip. Example:
                                    // with two children, marking only the first already shows the
                                    // question as finished in the strip, though submit still
                                    // refuses until the second is marked.
                                    childAdapter.notifyDataSetChanged();
                                    questions.get(currentPosition).setIs_finish(true);
                                    numAdapter.notifyDataSetChanged();
                                }
                            });

                            tv_wrong.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 自批改错
                                    questions.get(currentPosition).getChild().get(position).setIs_right(1);
                                    // Marking wrong stores 1 and flags the question finished the
                                    // same way; a later tap on the other button overwrites the
                                    // value.
                                    childAdapter.notifyDataSetChanged();
                                    questions.get(currentPosition).setIs_finish(true);
                                    numAdapter.notifyDataSetChanged();
                                }
                            });

                        }
                    };
                    zipi_recycler.setAdapter(childAdapter);
                }
            }
        };
        recyCler.setAdapter(contentAdapter);
    }

    /**
     * Adapter for the bottom strip; created in setupBottomNav and used by the page listener, the
     * strip's own taps and scrollToQuestion.
     */
    private BaseSmoothAdapter numAdapter;

    private void setupBottomNav() {
        numAdapter = new BaseSmoothAdapter() {
            @Override
            protected int getLayoutId(int position) {
                return R.layout.item_bottom_title_num_layout;
            }

            @Override
            public int getItemCount() {
                return questions.size();
            }

            @Override
            protected void bindView(BaseViewHolder holder, int position) {
                NumView tv_num = holder.getView(R.id.tvNum);
                tv_num.setTextColor(ContextCompat.getColor(tv_num.getContext(),
                        R.color.white));

                tv_num.setNumText(questions.get(position).getNumber());
                tv_num.setNeedOuter(true);// 需要动态绘制最外层的圆，否则不要写这句代码
                tv_num.setNeedInside(true);// 需要动态绘制内部圆
                // Four cases from is_selected and is_finish: selection fills the outer ring, being
                // finished fills the inner circle, and the text turns white whenever the inner
                // circle is filled. Example: the current, unmarked question gets a filled outer
                // and middle ring, a white center and accent-colored text.
                if (questions.get(position).is_selected() && questions.get(position).is_finish()) {
                    tv_num.setOuterBg(Color.parseColor("#5AC8FA"));
                    tv_num.setInsideBg(Color.parseColor("#5AC8FA"));
                    tv_num.setInnerBg(Color.parseColor("#5AC8FA"));
                    tv_num.setTextColor(getResources().getColor(R.color.white));
                } else if (questions.get(position).is_selected() && !questions.get(position).is_finish()) {
                    tv_num.setOuterBg(Color.parseColor("#5AC8FA"));
                    tv_num.setInsideBg(Color.parseColor("#5AC8FA"));
                    tv_num.setInnerBg(Color.parseColor("#ffffff"));
                    tv_num.setTextColor(getResources().getColor(R.color._5AC8FA));
                } else if (!questions.get(position).is_selected() && questions.get(position).is_finish()) {
                    tv_num.setOuterBg(Color.parseColor("#ffffff"));
                    tv_num.setInsideBg(Color.parseColor("#5AC8FA"));
                    tv_num.setInnerBg(Color.parseColor("#5AC8FA"));
                    tv_num.setTextColor(getResources().getColor(R.color.white));
                } else if (!questions.get(position).is_selected() && !questions.get(position).is_finish()) {
                    tv_num.setOuterBg(Color.parseColor("#ffffff"));
                    tv_num.setInsideBg(Color.parseColor("#5AC8FA"));
                    tv_num.setInnerBg(Color.parseColor("#ffffff"));
                    tv_num.setTextColor(getResources().getColor(R.color._5AC8FA));
                }
            }
        };
        bottomRecycler.setAdapter(numAdapter);

        numAdapter.setOnItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // A tap selects the question, moves the pager and scrolls the strip; when the page
                // actually changes, setCurrentItem also fires onPageSelected, which repeats the
                // selection and scrolling.
                clearSelection();
                questions.get(position).setIs_selected(true);
                numAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(position);
                scrollToQuestion(position);
            }
        });
    }

    private void setupBottomLayout() {
        // Horizontal, with center snapping so the chosen number settles in the middle of the
        // strip.
        ScrollLinearLayoutManager mLayoutManager = new ScrollLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        //这行是核心设置代码
        mLayoutManager.setSnapType(SnapType.CENTER);
        bottomRecycler.setLayoutManager(mLayoutManager);
    }

    private void scrollToQuestion(int position) {
        // Combines RecyclerView's smooth scroll, the adapter's selected position and the helper's
        // scroll; numAdapter must already exist when this runs.
        bottomRecycler.smoothScrollToPosition(position);
        numAdapter.setSelectedPosition(position);
        SmoothScrollHelper.scrollToPosition(bottomRecycler, position);
    }

    // 展示富文本界面
    private void showHtml(HtmlWrapWebView htmlText, String text) {
        // Passes the string straight to the web view wrapper.
        htmlText.loadHtml(text);
    }

    /**
     * 微课弹框
     */

    private ArrayList<LianXiWeiKeModel.ListEntity> weikeList = new ArrayList<>();
    /**
     * Re-read from the window when the popup is dismissed instead of reusing the saved object.
     */
    private WindowManager.LayoutParams windowParams;

    public void showWeikePopup() {
        // A new popup is built for each request, over the freshly filled weikeList.
        final WeikeListPopup popup = new WeikeListPopup(this, weikeList);
        popup.showAtLocation(findViewById(R.id.layout_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // 设置弹框消失时屏幕恢复正常亮度
        windowParams = getWindow().getAttributes();
        // The window is dimmed to 0.7 alpha while the popup shows; the dismiss listener sets it
        // back to 1 on any dismissal, including the one an item tap triggers.
        windowParams.alpha = 0.7f;
        getWindow().setAttributes(windowParams);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams = getWindow().getAttributes();
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        popup.setOnItemClickListener(new WeikeListPopup.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dismissing first runs the dismiss listener, so brightness is restored before the
                // weike screen starts with the chosen item's uuid.
                popup.dismiss();
                WeikeAcitivity_.intent(ActivityLianXi.this).extra("weike_key", weikeList.get(position).getUuid()).start();
            }
        });
    }

    /**
     * Set once from the intent extra and sent with the answer, question and submit requests.
     */
    private String exerciseId;
}
