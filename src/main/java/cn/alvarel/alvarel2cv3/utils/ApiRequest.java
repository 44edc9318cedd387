/*
 * Builds an OkHttp request from a base URL, prefix, path, params and headers, sends it on a shared
 * client, and turns the JSON reply into at most one callback outcome. The static factories pick
 * the server and the method, a Builder collects headers and params, build() freezes them into a
 * Request, and execute() enqueues it. OkHttp's background thread parses the reply and hands a
 * ws_ret plus an optional converted result to deliver. deliver reposts to the main thread, raises
 * a 403 event, and drops the callback if the bound activity or fragment is gone. build() has to
 * run before execute().
 */
package cn.alvarel.alvarel2cv3.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.jiang.com.library.ws_ret;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.response.BaseModel;
import cn.alvarel.alvarel2cv3.response.NormalCallBack;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls to the school server (R.string.base_url) and the message server
 * (R.string.message_base_url): URL = base + prefix without its leading "/" + path. GET sends the
 * params as a query, POST as a form. The reply {"code":..,"msg":..,"data":..} goes to the
 * callback on the main thread: code 200 with data to onSuccess (parsed into the callback's type
 * argument), 200 without data to onNoData, anything else to onFail; then onAfter.
 */
public class ApiRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    /**
     * Outcome kinds passed from onResponse to deliver to choose which callback method runs.
     */
    private static final int SUCCESS = 0;
    private static final int NO_DATA = 1;
    private static final int FAIL = 2;

    public static String baseUrl(Context ctx) {
        return ctx.getString(R.string.base_url);
    }

    public static Builder get(Context ctx, String prefix, String path) {
        return new Builder(baseUrl(ctx), prefix, path, true);
    }

    public static Builder post(Context ctx, String prefix, String path) {
        return new Builder(baseUrl(ctx), prefix, path, false);
    }

    public static Builder buildRequest(Context ctx, String prefix, String path) {
        return post(ctx, prefix, path);
    }

    public static Builder buildMessageRequest(Context ctx, String prefix, String path) {
        return new Builder(ctx.getString(R.string.message_base_url), prefix, path, false);
    }

    public static class Builder {
        private final String url;
        private final boolean isGet;
        /**
         * Insertion-ordered; adding a name again replaces its earlier value, so each name is sent
         * once.
         */
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Optional lifecycle owners, checked on the main thread before any callback runs.
         */
        private Activity activity;
        private Fragment fragment;
        private boolean notConvert;
        /**
         * Null until build() runs; execute() sends whatever build() last produced.
         */
        private Request request;

        Builder(String base, String prefix, String path, boolean isGet) {
            // Only one leading slash of the prefix is dropped and nothing is inserted between the
            // parts, so any separator has to come from the strings themselves; e.g. prefix
            // "/user/" and path "login" give base + "user/login".
            this.url = base + (prefix.startsWith("/") ? prefix.substring(1) : prefix) + path;
            this.isGet = isGet;
        }

        /** No callback runs once the activity is finishing or destroyed. */
        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** No callback runs once the fragment is no longer added. */
        public Builder with(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder addParams(String name, String value) {
            params.put(name, value);
            return this;
        }

        /** true: onSuccess gets the reply's ws_ret itself. */
        public Builder notConvert(boolean notConvert) {
            this.notConvert = notConvert;
            return this;
        }

        public Builder build() {
            Request.Builder rb = new Request.Builder();
            if (isGet) {
                // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad base
                // string fails here rather than in execute.
                HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
                rb.url(ub.build()).get();
            } else {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A null value is sent as an empty field rather than left out.
                    fb.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                rb.url(url).post(fb.build());
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                rb.addHeader(e.getKey(), e.getValue());
            }
            // Params or headers added after this call are not in the request unless build() runs
            // again.
            request = rb.build();
            return this;
        }

        public void execute(final NormalCallBack callback) {
            // OkHttp calls back on a background thread, so every outcome is posted to the main
            // looper through this handler.
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Transport errors get code -1 and a fixed message, and go to onFail.
                    deliver(main, callback, FAIL, new ws_ret(-1, "网络连接失败"), null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ws_ret ret;
                    try {
                        // Any HTTP status is parsed; a non-JSON body, a non-object root or a
                        // missing code throws a RuntimeException and ends in the parse-failure
                        // branch below.
                        String body = response.body().string();
                        JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
                        JsonElement msg = envelope.get("msg");
                        JsonElement data = envelope.get("data");
                        ret = new ws_ret(envelope.get("code").getAsInt(),
                                msg == null || msg.isJsonNull() ? null : msg.getAsString());
                        if (data != null && !data.isJsonNull()) {
                            // data is stored as its JSON text, so an object or array keeps its
                            // structure and a string keeps its quotes.
                            ret.setData(data.toString());
                        }
                        // The envelope's code decides, not the HTTP status: e.g. HTTP 200 with
                        // code 500 goes to onFail, while code 200 with data [] goes to onNoData.
                        if (ret.getCode() != 200) {
                            deliver(main, callback, FAIL, ret, null);
                        } else if (isEmpty(data)) {
                            deliver(main, callback, NO_DATA, ret, null);
                        } else {
                            // convert parses the whole body, envelope included, not just data.
                            deliver(main, callback, SUCCESS, ret,
                                    notConvert ? ret : convert(callback, body, ret));
                        }
                    } catch (IOException e) {
                        deliver(main, callback, FAIL, new ws_ret(-1, "网络连接失败"), null);
                    } catch (RuntimeException e) {
                        // Parse failures carry the HTTP status, so a 403 reply that is not JSON
                        // still raises the 403 event in deliver.
                        deliver(main, callback, FAIL, new ws_ret(response.code(), "数据解析失败"), null);
                    }
                }
            });
        }

        private void deliver(Handler main, final NormalCallBack callback, final int kind,
                             final ws_ret ret, final Object result) {
            main.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    // The 403 event is posted before the lifecycle check, so it fires even when
                    // the callback itself is dropped.
                    if (ret.getCode() == 403) {
                        EventBus.getDefault().post(new MessageEvent(403));
                    }
                    // && binds tighter than ||: the callback is dropped if a bound activity is
                    // finishing or destroyed, or a bound fragment is not added; owners left unset
                    // never block it.
                    if (activity != null && (activity.isFinishing() || activity.isDestroyed())
                            || fragment != null && !fragment.isAdded()) {
                        // Returning here skips onAfter too.
                        return;
                    }
                    if (kind == SUCCESS) {
                        callback.onSuccess(result);
                    } else if (kind == NO_DATA) {
                        callback.onNoData(ret);
                    } else {
                        callback.onFail(ret);
                    }
                    callback.onAfter();
                }
            });
        }
    }

    /**
     * Decides onNoData: null, JSON null, an empty array, an empty object or an empty string count
     * as empty; 0 or false do not, since their strings are "0" and "false".
     */
    private static boolean isEmpty(JsonElement data) {
        if (data == null || data.isJsonNull()) {
            return true;
        }
        if (data.isJsonArray()) {
            return data.getAsJsonArray().size() == 0;
        }
        if (data.isJsonObject()) {
            return data.getAsJsonObject().size() == 0;
        }
        return data.getAsString().isEmpty();
    }

    /** Parses the whole reply into the callback's type argument; ws_ret gets the ws_ret itself. */
    private static Object convert(NormalCallBack callback, String body, ws_ret ret) {
        // Only a callback whose class directly extends a parameterized type, such as an anonymous
        // subclass with a type argument, yields a type here; otherwise the reply is parsed as
        // BaseModel.
        Type type = callback.getClass().getGenericSuperclass();
        Type t = type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : BaseModel.class;
        // A mismatch makes fromJson throw a RuntimeException, which lands in onResponse's
        // parse-failure branch.
        return t == ws_ret.class ? ret : GSON.fromJson(body, t);
    }
}
