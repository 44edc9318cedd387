/*
 * Robolectric tests for the 学业 tab of HomeIndexActivity_ (bottom item 2) and for
 * WrongCourseListActivity_, run against the server that TestSupport starts and signs in to before
 * each test. openStudies builds the home activity, selects the tab and waits for the outer menu
 * list. grid(row) returns the inner grid of one menu row. tap clicks a grid item and returns the
 * intent the host started, and open builds the activity that intent names and returns its toolbar
 * title. Tests change the server data through TestSupport.db() before a load or refresh to reach
 * other cases.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.*;
import cn.alvarel.alvarel2cv3.adapter.holder.BaseViewHolder;
import cn.alvarel.alvarel2cv3.response.CourseModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;
import cn.alvarel.alvarel2cv3.widget.MultiStateView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudiesTest {
    /**
     * Activity whose started intents tap and the sport check read; set by openStudies or by the
     * error-book test.
     */
    private Activity host;
    /**
     * Last activity built by open, kept so its WebView can be inspected.
     */
    private Activity opened;
    private RecyclerView menu;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
    }

    @After
    public void tearDown() {
        TestSupport.stop();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs tasks that become due, so work
        // posted with a delay runs; await only runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Object field(Object o, Class<?> c, String name) throws Exception {
        // Looks the field up on c rather than o's class, so a private field declared in a
        // superclass can be read; with o null this reads a static field, as for CLIENT.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static String title(Activity a) {
        return ((TextView) ((AppCompatActivity) a).getSupportActionBar().getCustomView()
                .findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Starts the screen the intent names and gives its title. */
    private String open(Intent in) throws Exception {
        // The class is loaded by the name in the intent's component; asSubclass throws
        // ClassCastException if it is not an Activity.
        opened = Robolectric.buildActivity(Class.forName(in.getComponent().getClassName())
                .asSubclass(Activity.class), in).setup().get();
        return title(opened);
    }

    private void openStudies() {
        HomeIndexActivity_ home = Robolectric.buildActivity(HomeIndexActivity_.class).setup().get();
        host = home;
        home.onBottomItemClick(2, null);
        // Moves the clock on so delayed work from the tab switch runs before waiting for the menu.
        idle(600);
        menu = (RecyclerView) home.findViewById(R.id.rlvXueYeMenu);
        TestSupport.await(() -> menu.getChildCount() > 1);
    }

    private RecyclerView grid(int row) {
        // Scrolling first lays out the row; findViewHolderForAdapterPosition gives null for a
        // position that is not laid out, and the chained call would then throw.
        menu.scrollToPosition(row);
        idle(50);
        return (RecyclerView) menu.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rlvChildMenu);
    }

    private Intent tap(RecyclerView grid, int i) {
        // Null if the click started no activity.
        grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private static View badge(RecyclerView grid, int i) {
        // Lets work the preceding click posted run before the badge is read.
        idle(50);
        return grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ovel);
    }

    private static String name(RecyclerView grid, int i) {
        return ((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.navigation_text))
                .getText().toString();
    }

    /** The 学业 tab shows the server's functions with the 导学 badge; each function opens its screen. */
    @Test
    public void studiesTabShowsFunctionsAndOpensThem() throws Exception {
        openStudies();
        RecyclerView fun = grid(1);
        // Seven function items, of which only item 0 shows the badge; the item's name serves as
        // the failure message.
        assertEquals(7, fun.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(name(fun, i), i == 0 ? View.VISIBLE : View.GONE, badge(fun, i).getVisibility());
        }
        Intent web = tap(fun, 5);
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://portal.example/report/index", web.getStringExtra("url"));
        assertEquals("学情报告", open(web));

        // Item 3 carries a three-course list, and the screen it opens shows one tab per course,
        // the second labelled 数学.
        Intent wrong = tap(fun, 3);
        assertEquals(3, ((List<?>) wrong.getSerializableExtra("course_list")).size());
        WrongCourseListActivity_ w = Robolectric.buildActivity(WrongCourseListActivity_.class, wrong).setup().get();
        assertEquals("错题本", title(w));
        // Child 0 of the tab strip holds the tab views.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) w.findViewById(R.id.screen_tab_strip)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("数学", ((TextView) tabs.getChildAt(1)).getText().toString());

        Intent daoxue = tap(fun, 0);
        // Tapping item 0 clears its own badge.
        assertEquals(View.GONE, badge(fun, 0).getVisibility());
        assertEquals(DaoXueActivity_.class.getName(), daoxue.getComponent().getClassName());
        assertEquals("导学", open(daoxue));
    }

    /** Colligate items: fragment-started web screens with their extras; 运动指导 asks the server which screen. */
    @Test
    public void colligateItemsOpenTheirScreens() throws Exception {
        openStudies();
        RecyclerView col = grid(3);
        // Six colligate items, with no badge on item 0.
        assertEquals(6, col.getAdapter().getItemCount());
        assertEquals(View.GONE, badge(col, 0).getVisibility());
        Intent physical = tap(col, 0);
        assertEquals(PhysicalActivity_.class.getName(), physical.getComponent().getClassName());
        assertEquals("http://portal.example/physical/report", physical.getStringExtra("url"));
        assertEquals("体质健康", open(physical));
        Intent active = tap(col, 3);
        assertEquals(ActiveListActivity_.class.getName(), active.getComponent().getClassName());
        // Item 3 passes Active_Type 2.
        assertEquals(2, active.getIntExtra("Active_Type", 0));
        assertEquals("活动", open(active));

        // Sets is_active in the server data before each click on item 1. The click shows a dialog
        // at once, and after the server replies the dialog is gone and a screen has started: 0
        // opens SportGuideActivity_ and 1 opens SportWeekActivity_, and both load the same list
        // URL.
        for (int isActive : new int[] {1, 0}) {
            TestSupport.db().getAsJsonObject("prescription").addProperty("is_active", isActive);
            col.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Waits for both conditions, since the start and the dismissal both follow the
            // server's reply.
            TestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null
                    && !ShadowDialog.getLatestDialog().isShowing());
            Intent sport = shadowOf(host).getNextStartedActivity();
            assertEquals((isActive == 0 ? SportGuideActivity_.class : SportWeekActivity_.class).getName(),
                    sport.getComponent().getClassName());
            assertEquals(isActive == 0 ? "运动指导" : "本周运动", open(sport));
            assertEquals("http://portal.example/sport/list",
                    shadowOf((WebView) opened.findViewById(R.id.screen_web)).getLastLoadedUrl());
        }
    }

    /** A refresh that brings one function fewer and one colligate item more shows the new lists. */
    @Test
    public void refreshShowsChangedMenu() throws Exception {
        openStudies();
        JsonObject m = TestSupport.db().getAsJsonObject("menu");
        // Drops the seventh function and appends a colligate item with id 5. The refresh should
        // then show six functions and seven colligate items, and item 5 keeps its name because
        // only the last function was removed.
        m.getAsJsonArray("function").remove(6);
        JsonObject item = new JsonObject();
        item.addProperty("item_id", 5);
        item.addProperty("item_name", "新项目");
        m.getAsJsonArray("colligate").add(item);
        ((MaterialRefreshLayout) host.findViewById(R.id.mNavigationRefresh)).autoRefresh();
        // grid(3) is fetched again on each check rather than kept, so a row that is rebound after
        // the refresh is still found.
        TestSupport.await(() -> grid(3).getAdapter().getItemCount() == 7);
        assertEquals("新项目", name(grid(3), 6));
        RecyclerView fun = grid(1);
        assertEquals(6, fun.getAdapter().getItemCount());
        assertEquals("学情报告", name(fun, 5));
    }

    /** A menu with no function and no colligate item comes with no data: the 学业 tab shows 暂无数据. */
    @Test
    public void emptyMenuShowsEmptyState() throws Exception {
        // An empty menu object replaces the server's menu before the home activity is built, so
        // its first load already sees it.
        TestSupport.db().add("menu", new JsonObject());
        HomeIndexActivity_ home = Robolectric.buildActivity(HomeIndexActivity_.class).setup().get();
        home.onBottomItemClick(2, null);
        idle(600);
        MultiStateView state = (MultiStateView) home.findViewById(R.id.multiStateView);
        TestSupport.await(() -> state.getViewState() == MultiStateView.ViewState.EMPTY);
        // Child 1 of the MultiStateView is the empty view, and that view's child 1 is its text.
        ViewGroup empty = (ViewGroup) state.getChildAt(1);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", ((TextView) empty.getChildAt(1)).getText().toString());
    }

    /** Row count, after checking no title repeats. */
    private static int rows(RecyclerView rv) {
        // Binds every position into a fresh holder instead of reading laid-out children, so rows
        // off screen count too. The set size equals the item count only if no two titles repeat.
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            BaseViewHolder h = (BaseViewHolder) rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().bindViewHolder(h, i);
            titles.add(((TextView) h.getView(R.id.item_wrong_title)).getText().toString());
        }
        assertEquals(rv.getAdapter().getItemCount(), titles.size());
        return titles.size();
    }

    /** The error book pages 10 then 12 rows with no repeat, stops at last_id -1; course 13 is empty; a rebuilt view lists again. */
    @Test
    public void errorBookPagesWithoutRepeats() throws Exception {
        // Two courses, ids 12 and 13; the fragments are read back in the same order.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WrongCourseListActivity_.class)
                .putExtra("function_name", "错题本")
                .putExtra("course_list", (Serializable) Arrays.asList(
                        new CourseModel.ListEntity(12, "数学", false), new CourseModel.ListEntity(13, "英语", false)));
        host = Robolectric.buildActivity(WrongCourseListActivity_.class, in).setup().get();
        idle(600);
        List<Fragment> frs = host.getFragmentManager().getFragments();
        View math = frs.get(0).getView(), english = frs.get(1).getView();
        RecyclerView rv = (RecyclerView) math.findViewById(R.id.mRecycleWrong);
        TestSupport.await(() -> rv.getAdapter() != null);
        assertEquals(10, rows(rv));

        MaterialRefreshLayout refresh = (MaterialRefreshLayout) math.findViewById(R.id.mWrongQuestionRefresh);
        // Reads the layout's private listener and calls onRefreshLoadMore directly, skipping the
        // touch gesture.
        MaterialRefreshListener more = (MaterialRefreshListener) field(refresh, MaterialRefreshLayout.class, "listener");
        more.onRefreshLoadMore(refresh);
        // The second page adds 2 rows, giving 12.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals(12, rows(rv));
        more.onRefreshLoadMore(refresh);
        // Checked without waiting, so the toast must appear within the call once the list has
        // ended.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // Waits until the shared OkHttp client has no calls running, then idle(0) runs any
        // delivered callbacks. The count must still be 12 afterwards, so a request after the end
        // adds no rows.
        OkHttpClient client = (OkHttpClient) field(null, ApiRequest.class, "CLIENT");
        TestSupport.await(() -> client.dispatcher().runningCallsCount() == 0);
        idle(0);
        assertEquals(12, rows(rv));

        MultiStateView empty = (MultiStateView) english.findViewById(R.id.multiStateView);
        TestSupport.await(() -> empty.getViewState() == MultiStateView.ViewState.EMPTY);

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent ben = shadowOf(host).getNextStartedActivity();
        // The first math row opens a screen with lesson_id "712" and the title 数学.
        assertEquals("712", ben.getStringExtra("lesson_id"));
        assertEquals("数学", open(ben));

        Fragment f = frs.get(0);
        // Detaching and then attaching destroys and recreates the fragment's view; commitNow
        // applies each step at once. The rebuilt list must show the first 10 rows again, not the
        // 12 loaded before.
        host.getFragmentManager().beginTransaction().detach(f).commitNow();
        host.getFragmentManager().beginTransaction().attach(f).commitNow();
        idle(600);
        RecyclerView rebuilt = (RecyclerView) f.getView().findViewById(R.id.mRecycleWrong);
        TestSupport.await(() -> rebuilt.getAdapter() != null);
        assertEquals(10, rows(rebuilt));
    }
}
