/*
 * Robolectric tests for ActivityLianXi_ on exercise 3301, run against the server that TestSupport
 * starts. setUp signs in and registers this instance on the default EventBus, so every
 * MessageEvent code posted during a test lands in events. It then opens the activity and waits
 * until the bottom strip shows three items. Tests find a child row by the text of its R.id.num
 * label and tap its right or wrong mark, answering dialogs through ShadowDialog. They check
 * refusals, finishing, the posted codes and what the server stored, and some edit the server's
 * data through TestSupport.db() and then reopen with open().
 */
package cn.alvarel.alvarel2cv3;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.ActivityLianXi_;
import cn.alvarel.alvarel2cv3.activity.LianXiDaAnActivity_;
import cn.alvarel.alvarel2cv3.event.MessageEvent;

import com.google.gson.JsonNull;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LianXiTest {
    /**
     * Replaced by each open() call, so after a reopen it points at the new activity while strip
     * still belongs to the one setUp built.
     */
    private ActivityLianXi_ a;
    /**
     * Tapping one of its children moves the pager to that question, which the test needs before
     * rows of a later question can be marked.
     */
    private RecyclerView strip;
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        // Registered before the activity opens, so codes posted while it starts are recorded too.
        EventBus.getDefault().register(this);
        open(3301);
        strip = (RecyclerView) a.findViewById(R.id.bottom_recycler);
        // Children 0 to 2 are indexed later and would be null before layout.
        TestSupport.await(() -> strip.getChildCount() == 3);
    }

    private void open(int exerciseId) {
        // setup() takes the activity through create, start and resume; the id reaches it as the
        // "exercise_id" extra.
        a = Robolectric.buildActivity(ActivityLianXi_.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityLianXi_.class).putExtra("exercise_id", exerciseId)).setup().get();
    }

    @After
    public void tearDown() {
        // Unregistering keeps the bus from holding this instance and feeding it events from later
        // tests.
        EventBus.getDefault().unregister(this);
        TestSupport.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e.getCode());
    }

    /**
     * Depth-first search that returns the parent of the first R.id.num TextView whose whole text
     * equals num, which is the row that also holds the mark buttons, or null. For example, "1(2)"
     * matches only a label reading exactly that.
     */
    private static View find(View v, String num) {
        if (v instanceof TextView && v.getId() == R.id.num && num.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        // The instanceof test sits in the loop condition, so a leaf view skips the loop and falls
        // through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), num);
            if (f != null) return f;
        }
        return null;
    }

    private void mark(String num, int button) {
        // One-element array, because the lambda cannot assign a local that is not effectively
        // final.
        View[] row = new View[1];
        // Searches all of the pager's attached pages and retries on each looper pass, failing
        // after await's time limit if no such row appears.
        TestSupport.await(() -> (row[0] = find(a.findViewById(R.id.viewpager), num)) != null);
        tap(row[0].findViewById(button));
    }

    private static void tap(View v) {
        v.performClick();
        // A condition that is already true makes await run the main looper exactly once, so work
        // the click posted runs before the next step.
        TestSupport.await(() -> true);
    }

    private void press(int which) {
        // Presses a button of the most recently shown dialog; which is one of the
        // DialogInterface.BUTTON_* constants.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    // Pages and strip show 3 questions; submit refused while a child is unmarked; marks reach the server.
    @Test
    public void marksAllChildrenThenSubmits() throws Exception {
        // One page per question.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter().getCount());
        mark("1(1)", R.id.tv_right);
        // With 1(2) still unmarked, submitting must be refused with this message rather than
        // confirmed.
        a.rightTextView.performClick();
        assertEquals("还有主观题未进行自批，请全部完成后再提交。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        mark("1(2)", R.id.tv_wrong);
        // Strip child 1 is the second question, whose three children are marked next.
        tap(strip.getChildAt(1));
        mark("2(1)", R.id.tv_wrong);
        mark("2(2)", R.id.tv_right);
        mark("2(3)", R.id.tv_right);
        tap(strip.getChildAt(2));
        mark("3(1)", R.id.tv_right);
        mark("3(2)", R.id.tv_wrong);
        a.rightTextView.performClick();
        // The positive button confirms the submission, after which the activity finishes.
        press(DialogInterface.BUTTON_POSITIVE);
        TestSupport.await(a::isFinishing);
        // Exactly one event, with code 10008.
        assertEquals(Arrays.asList(10008), events);
        // Reads back the marks the server stored for this exercise.
        String body = new String(new URL("http://127.0.0.1:8765/mockjsdata/exercise/student_marking_question"
                + "?exercise_id=3301").openStream().readAllBytes(), UTF_8);
        // Collects every is_right digit in body order. Right is expected as 3 and wrong as 1, so
        // the marks right, wrong, wrong, right, right, right, wrong give "3113331".
        Matcher m = Pattern.compile("\"is_right\":(\\d)").matcher(body);
        StringBuilder marks = new StringBuilder();
        while (m.find()) marks.append(m.group(1));
        assertEquals("3113331", marks.toString());
    }

    // The answers entry opens the answer screen with the exercise's pictures.
    @Test
    public void answersOpenWithList() {
        View daan = a.findViewById(R.id.lianxi_daan);
        assertEquals(View.VISIBLE, daan.getVisibility());
        daan.performClick();
        // Gives the intent the activity started, without launching the target.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LianXiDaAnActivity_.class.getName(), next.getComponent().getClassName());
        // The "list" extra must hold exactly these two URLs, in this order.
        assertEquals(Arrays.asList("http://portal.example/answer/3301-1.png",
                "http://portal.example/answer/3301-2.png"), next.getSerializableExtra("list"));
    }

    // Back asks first: cancel stays, confirm posts 10008 and finishes.
    @Test
    public void backConfirms() {
        a.onBackPressed();
        // Cancelling the back dialog must leave the activity running and post nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        // Only the confirmed back posts 10008, once.
        assertEquals(Arrays.asList(10008), events);
    }

    // A question sent with a null child list gets one placeholder row, numbered as the question.
    @Test
    public void nullChildListGetsPlaceholder() throws Exception {
        // Sets the second question's "child" to JSON null in the server data. The activity from
        // setUp has already loaded, so the exercise is reopened to fetch the changed data.
        TestSupport.db().getAsJsonObject("exercises").getAsJsonObject("3301")
                .getAsJsonArray("question").get(1).getAsJsonObject().add("child", JsonNull.INSTANCE);
        open(3301);
        // Looked up again because strip belongs to the activity that setUp opened.
        RecyclerView nums = (RecyclerView) a.findViewById(R.id.bottom_recycler);
        TestSupport.await(() -> nums.getChildCount() == 3);
        tap(nums.getChildAt(1));
        // Times out unless a row labelled just "2" exists on the second page.
        mark("2", R.id.tv_right);
    }

    // Questions that failed to load leave nothing to submit: finishing asks nothing and sends nothing.
    @Test
    public void finishRefusedWhenQuestionsFailed() {
        // An exercise id the server answers with the toast message awaited next.
        open(9999);
        TestSupport.await(() -> "练习不存在".equals(ShadowToast.getTextOfLatestToast()));
        a.rightTextView.performClick();
        // No dialog may have been shown in this test at all, so submitting neither asks nor sends.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }
}
