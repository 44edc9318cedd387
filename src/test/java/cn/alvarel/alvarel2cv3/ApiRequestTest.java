/*
 * Exercises ApiRequest end to end under Robolectric against the server reached after
 * TestSupport.startAndSignIn, checking which callback each reply reaches. Each request runs with a
 * recording callback, and run waits until onAfter has been logged, so the callbacks seen before it
 * are complete. The test also registers on EventBus and collects every MessageEvent code, which
 * shows whether a reply raised an app-wide event.
 */
package cn.alvarel.alvarel2cv3;

import android.app.Activity;
import android.jiang.com.library.ws_ret;

import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import cn.alvarel.alvarel2cv3.response.SchoolInfoModel;
import cn.alvarel.alvarel2cv3.response.WrongListModel;
import cn.alvarel.alvarel2cv3.utils.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private static final List<String> OK = asList("success", "after");
    private static final List<String> FAIL = asList("fail", "after");
    private final List<Integer> events = new ArrayList<>();
    private Activity act;

    /**
     * Logs the name of each callback it receives, in order, and keeps the last payload or ws_ret.
     * Tests create it as an anonymous subclass such as new Rec<T>() {} when the reply's type
     * matters, because only a subclass keeps its type argument visible at runtime.
     */
    public static class Rec<T> extends NormalCallBack<T> {
        final List<String> log = new ArrayList<>();
        T data;
        ws_ret ret;

        public void onSuccess(T r) { data = r; log.add("success"); }

        public void onFail(ws_ret e) { ret = e; log.add("fail"); }

        public void onNoData(ws_ret e) { ret = e; log.add("nodata"); }

        public void onAfter() { log.add("after"); }
    }

    @Subscribe
    public void onEvent(MessageEvent e) {
        events.add(e.getCode());
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startAndSignIn();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops the default EventBus instance from delivering events to this test
        // object in the next test.
        EventBus.getDefault().unregister(this);
        TestSupport.stop();
    }

    private ApiRequest.Builder req(String prefix, String path) {
        return ApiRequest.buildRequest(act, prefix, path).with(act);
    }

    private ApiRequest.Builder verify(String token, String password) {
        return req("13/", "cloud/verify_password").addHeader("k12token", token).addHeader("k12code", "cloud")
                .addParams("kid", "5001").addParams("password", password);
    }

    private ApiRequest.Builder book(ApiRequest.Builder b, String course) {
        return b.with(act).addParams("course_id", course).addParams("last_id", "0");
    }

    /**
     * Suits only requests expected to end in onAfter, since it waits for that entry in the log.
     */
    private <R extends Rec<?>> R run(ApiRequest.Builder b, R cb) {
        b.build().execute(cb);
        TestSupport.await(() -> cb.log.contains("after"));
        return cb;
    }

    // Data (typed, GET query and POST form), no data, refused and server stopped each reach one callback, then onAfter.
    @Test
    public void eachReplyReachesItsCallbackThenOnAfter() {
        Rec<BaseModel<WrongListModel>> page = run(book(ApiRequest.get(act, "6/", "lesson_new/error_book/list_app"),
                "12"), new Rec<BaseModel<WrongListModel>>() {});
        assertEquals(OK, page.log);
        // Course 12 yields a page of 10 entries with last_id 3, while course 13 below yields no
        // data.
        assertEquals(10, page.data.getData().getList().size());
        assertEquals(3, page.data.getData().getLast_id());
        Rec<BaseModel<SchoolInfoModel>> info = run(req("/mockjsdata/", "school_public/school_info"),
                new Rec<BaseModel<SchoolInfoModel>>() {});
        assertEquals(2, info.data.getData().getActivity_category().size());
        assertEquals(OK, run(verify("tk-student1-7f3a9c", "123456"), new Rec<BaseModel>() {}).log);
        Rec<Object> none = run(book(req("6/", "lesson_new/error_book/list_app"), "13"), new Rec<>());
        assertEquals(asList("nodata", "after"), none.log);
        Rec<Object> refused = run(verify("tk-student1-7f3a9c", "bad"), new Rec<>());
        assertEquals(FAIL, refused.log);
        assertEquals("密码错误", refused.ret.getMsg());
        // Once the server is stopped, the same request that succeeded earlier goes to onFail.
        TestSupport.stop();
        assertEquals(FAIL, run(req("/mockjsdata/", "school_public/school_info"), new Rec<>()).log);
        // None of these replies posts a MessageEvent, the wrong-password refusal included.
        assertTrue(events.isEmpty());
    }

    // notConvert(true) and a ws_ret-typed callback get the raw ws_ret; otherwise the type argument rules.
    @Test
    public void rawWsRetWhenAskedOrTyped() {
        Rec<ws_ret> typed = run(req("/mockjsdata/", "school_public/school_info"), new Rec<ws_ret>() {});
        assertEquals(200, typed.data.getCode());
        assertTrue(typed.data.getData().contains("社会实践"));
        // notConvert(true) takes priority over the Object type argument and gives the raw ws_ret.
        Rec<Object> raw = run(req("/mockjsdata/", "school_public/school_info").notConvert(true), new Rec<Object>() {});
        assertTrue(((ws_ret) raw.data).getData().contains("文体活动"));
        // With conversion on, an Object type argument yields a Map.
        Rec<Object> map = run(req("/mockjsdata/", "school_public/school_info"), new Rec<Object>() {});
        assertTrue(map.data instanceof java.util.Map);
    }

    // 403 fails and posts MessageEvent(403); a request tied to a finished activity gets no callback.
    @Test
    public void forbiddenPosts403AndFinishedActivityGetsNoCallback() {
        Rec<Object> bad = run(verify("bad", "123456"), new Rec<>());
        assertEquals(FAIL, bad.log);
        assertEquals("登录已失效，请重新登录", bad.ret.getMsg());
        // Unlike a wrong password, a bad token posts MessageEvent 403 in addition to calling
        // onFail.
        assertEquals(asList(403), events);
        act.finish();
        Rec<Object> gone = new Rec<>();
        verify("bad", "123456").build().execute(gone);
        // With the activity finished no callback comes, so the second 403 event is what shows the
        // reply arrived before gone is checked.
        TestSupport.await(() -> events.size() == 2);
        assertTrue(gone.log.isEmpty());
    }
}
