/*
 * Tests HomeIndexActivity_ under Robolectric. It covers loading school, student, teacher and
 * message data at startup, socket delivery through WebSocketService, the double back-press exit,
 * the 403 event and tab restore. The activity is built only in open, so tests can seed the server
 * and database first. Results are read back from the signed-in user's SQLite database through q,
 * from CacheUtil, from the view tagged badge1 and from the toolbar title.
 */
package cn.alvarel.alvarel2cv3;

import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.activity.HomeIndexActivity_;
import cn.alvarel.alvarel2cv3.activity.WebViewActivity_;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.greenDao.helper.DBHelper;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.service.WebSocketService;
import cn.alvarel.alvarel2cv3.utils.CacheUtil;

import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {
    private ActivityController<HomeIndexActivity_> c;
    private ServiceController<WebSocketService> ws;
    private HomeIndexActivity_ home;
    private String reply;

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
    }

    @After
    public void tearDown() {
        if (ws != null) ws.destroy();
        if (c != null) c.destroy();
        TestSupport.stop();
    }

    private void open() {
        c = Robolectric.buildActivity(HomeIndexActivity_.class).setup();
        home = c.get();
    }

    private boolean badge() {
        return home.findViewById(R.id.bottomNavigatorView).findViewWithTag("badge1").getVisibility() == View.VISIBLE;
    }

    private String title() {
        return ((TextView) home.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_title)).getText().toString();
    }

    private String q(String sql) {
        StringBuilder s = new StringBuilder();
        // Opens the database by name and returns the first column of each row, each followed by
        // ';', in query order.
        try (SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase("alvarel_2cSC01_1001_3001", 0, null);
             Cursor k = d.rawQuery(sql, null)) {
            while (k.moveToNext()) s.append(k.getString(0)).append(';');
        }
        return s.toString();
    }

    private boolean send(String from, String data, String type) {
        // Posts a message for receiver 3001 to the mock server's send endpoint and keeps the raw
        // reply for later parsing; it returns true when the reply text contains "true".
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8766/mockjsdata/message/send")
                .post(new FormBody.Builder().add("recid", "3001").add("sendid", from).add("data", data).add("type", type).build())
                .build()).execute()) {
            reply = r.body().string();
            return reply.contains("true");
        } catch (Exception e) {
            // Any network failure fails the test at once.
            throw new AssertionError(e);
        }
    }

    private void stored(String msgid) {
        Message m = new Message();
        m.setMsgid(msgid);
        m.setSendid("1101");
        m.setRecid("3001");
        m.setContent("old");
        // Stored as already read, so these rows show IS_READ 1.
        m.setIsRead(1);
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).insertMessage2Table(m);
    }

    /**
     * Waits on wall-clock time through TestSupport.await, not on the looper clock.
     */
    private static void after(long ms) {
        long t = System.currentTimeMillis() + ms;
        TestSupport.await(() -> System.currentTimeMillis() > t);
    }

    // Start: school tab and titles, student record cached, teachers with identity, offline messages once each, oldest first, badge.
    @Test
    public void startStoresTeachersAndOfflineMessages() {
        send("1102", "b", "1");
        // Separates the two sends in time; the stored order checked below expects b before a.
        after(1);
        send("1101", "a", "3");
        stored("seed-2");
        open();
        TestSupport.await(this::badge);
        TestSupport.await(() -> new Gson().toJson(CacheUtil.read(home, "Student_Info"))
                .contains("\"student_no\":\"2023070101\",\"class_id\":401,\"class_name\":\"七年级(1)班\""));
        assertEquals("阳光实验中学", title());
        String[] titles = {"阳光实验中学", "私信", "学业", "发现", "我"};
        // Walks the tabs from last to first, so the loop ends back on the first tab.
        for (int i = 4; i >= 0; i--) {
            home.onBottomItemClick(i, null);
            assertEquals(titles[i], title());
        }
        assertEquals("王老师数学 班主任 ;陈老师语文 ;", q("select NAME||IDENTITY from Teacher order by USERID"));
        // Row order: the seeded read row first, then the offline messages, unread, with b before
        // a.
        assertEquals("old111013001;明天记得带数学练习册。011013001;b111023001;a011013001;",
                q("select CONTENT||IS_READ||SENDID||RECID from Message order by rowid"));
    }

    // A message posted while the socket is open is stored (a msgid already stored is skipped) and shows the badge.
    @Test
    public void socketMessageStoredOnceAndShowsBadge() {
        open();
        TestSupport.await(this::badge);
        // Event 10005 hides the badge, so the test can see it come back.
        EventBus.getDefault().post(new MessageEvent(10005));
        assertFalse(badge());
        ws = Robolectric.buildService(WebSocketService.class).create();
        // Repeats the send until the reply contains true, with the service now running.
        TestSupport.await(() -> send("1101", "x", "3"));
        // Storing the first message's msgid ahead of time turns the socket's copy of x into a
        // duplicate, so x never gets a row.
        stored(reply.replaceAll(".*\"msgid\":\"([^\"]+)\".*", "$1"));
        send("1101", "hi", "3");
        // Only old1 and hi0 end the table: x was skipped and hi was stored unread.
        TestSupport.await(() -> q("select CONTENT||IS_READ from Message order by rowid").endsWith("old1;hi0;"));
        assertTrue(badge());
    }

    // One back press shows the notice; two within 2 s finish every open activity, one after 2 s does not.
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        Activity other = Robolectric.buildActivity(WebViewActivity_.class).setup().get();
        open();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 s lets the first press lapse, so the next press counts as a first press
        // again.
        after(2100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(home.isFinishing() || other.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The exit also finishes the other open activity.
        assertTrue(home.isFinishing() && other.isFinishing());
    }

    // A 403 drops the cached sign-in and closes the app.
    @Test
    public void forbiddenDropsSignInAndCloses() {
        open();
        EventBus.getDefault().post(new MessageEvent(403));
        assertNull(CacheUtil.read(home, "Login_Info"));
        assertTrue(home.isFinishing());
    }

    // The selected tab survives recreation.
    @Test
    public void tabRestoredAfterRecreate() {
        open();
        home.onBottomItemClick(2, null);
        // recreate rebuilds the activity, so home must be refreshed from the controller.
        home = c.recreate().get();
        assertEquals("学业", title());
        assertEquals(2, home.getFragmentManager().getFragments().size());
    }
}
