/*
 * Runs as a service with no binding, since onBind returns null. onCreate opens the socket, and the
 * listener moves every OkHttp callback onto a main-looper handler. There, each frame is parsed and
 * stored through DBHelper, and each close or failure turns into a delayed retry. The webSocket
 * field holds the socket in use, or null while a retry is pending, and reconnect acts only for
 * that socket. The shared handler and runnable let onDestroy cancel a retry that is waiting, and
 * the static closedByUser flag lets other code stop retries.
 */
package cn.alvarel.alvarel2cv3.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.Gson;

import cn.alvarel.alvarel2cv3.K12Application;
import cn.alvarel.alvarel2cv3.R;
import cn.alvarel.alvarel2cv3.event.MessageEvent;
import cn.alvarel.alvarel2cv3.greenDao.helper.DBHelper;
import cn.alvarel.alvarel2cv3.greenDao.ormModel.Message;
import cn.alvarel.alvarel2cv3.response.OfflineModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps a WebSocket to the message server open for the signed-in student. Each frame is one
 * offline conversation entry: its records are stored (a msgid already stored is skipped) and
 * MessageEvent(10004) is posted. After a drop it reconnects in 3 s, unless the user closed it.
 */
public class WebSocketService extends Service {

    /**
     * Static, so setClosedByUser works without a reference to the running service; onCreate resets
     * it to false.
     */
    private static boolean closedByUser;

    /**
     * Bound to the main looper, so saving and reconnecting both run on the main thread, one at a
     * time, in the order they were posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so that removeCallbacks in onDestroy can cancel the exact retry posted in
     * reconnect.
     */
    private final Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            connect();
        }
    };
    private OkHttpClient client;
    private WebSocket webSocket;
    /**
     * Set in onDestroy before the socket is closed, so the onClosed that the close leads to does
     * not schedule a new connection.
     */
    private boolean destroyed;

    /**
     * Only blocks retries after a drop; it does not close a socket that is already open.
     */
    public static void setClosedByUser(boolean closed) {
        closedByUser = closed;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        closedByUser = false;
        client = new OkHttpClient();
        connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Must come before close, because close can end in onClosed and reconnect, which check
        // this flag.
        destroyed = true;
        handler.removeCallbacks(connectRunnable);
        if (webSocket != null) {
            webSocket.close(1000, null);
        }
        super.onDestroy();
    }

    private void connect() {
        // The string resource plus the student's uid; for uid 42 the URL is the resource value
        // followed by "?uid=42".
        String url = getString(R.string.message_ws_url) + "?uid="
                + K12Application.getInstance().getPersonalModel().getDetails().getStudent_uid();
        // Replaces the field, so callbacks from any earlier socket no longer match it in
        // reconnect.
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    /** Runs on the main thread, as do the inserts of HomeIndexActivity. */
    private void reconnect(WebSocket socket) {
        // The identity check drops late callbacks from an old socket; for example, onFailure after
        // onClosed on the same socket finds the field already null and does nothing.
        if (socket == webSocket && !destroyed && !closedByUser) {
            // Clearing the field first means a second close or failure callback for this socket is
            // ignored.
            webSocket = null;
            // Waits 3000 ms before calling connect again; onDestroy can cancel the wait through
            // removeCallbacks.
            handler.postDelayed(connectRunnable, 3000);
        }
    }

    private void saveMessages(String text) {
        // Each frame is one conversation entry, not a whole OfflineModel list.
        OfflineModel.ListEntity entry = new Gson().fromJson(text, OfflineModel.ListEntity.class);
        DBHelper dbHelper = DBHelper.getInstance(this);
        int sendtype = entry.getSendtype();
        // String.valueOf turns a null sid into the text "null", not into a null reference.
        String sid = String.valueOf(entry.getSid());
        // Mapped as HomeIndexActivity.saveOfflineMessages maps an offline record.
        for (OfflineModel.ListEntity.RecordEntity record : entry.getRecord()) {
            String type = String.valueOf(record.getType());
            Message message = new Message();
            message.setMsgid(record.getMsgid());
            message.setContent(record.getData());
            message.setDate(record.getCreated());
            message.setIsPlay(false);
            message.setProgress(100);
            message.setIsResend(false);
            message.setIsGroup(1);
            message.setSendType(sendtype);
            message.setStatus(1);
            message.setType(type);
            message.setPType(entry.getPtype());
            message.setVoice_length(record.getVoice_length());
            // sendtype 2 means this user sent the message, so fromMe is true and the ids are taken
            // the other way round.
            message.setFromMe(sendtype == 2);
            message.setSendid(sendtype == 2 ? sid : String.valueOf(entry.getSendid()));
            message.setRecid(sendtype == 2 ? String.valueOf(entry.getTid()) : sid);
            // For example, a record of type "3" is stored with isRead 0, and one of type "1" with
            // isRead 1.
            message.setIsRead(type.equals("3") ? 0 : 1);
            // The check runs per record, so a frame that repeats a stored msgid adds only its new
            // records.
            if (!dbHelper.isHaveMsgId(message.getMsgid())) {
                dbHelper.insertMessage2Table(message);
            }
        }
        // Posted once per frame, after all of its records, even when every record was skipped as a
        // duplicate.
        EventBus.getDefault().post(new MessageEvent(10004));
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onMessage(WebSocket socket, final String text) {
            // OkHttp calls this on its own thread, so the save is posted to the main thread, where
            // the other inserts run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    saveMessages(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the server's close with code 1000, so that the handshake completes and
            // onClosed follows.
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            // Both an orderly close and a failure end in the same delayed reconnect.
            postReconnect(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            postReconnect(socket);
        }

        private void postReconnect(final WebSocket socket) {
            // Posted to the main thread so that reconnect reads and writes webSocket on the same
            // thread as connect and onDestroy.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reconnect(socket);
                }
            });
        }
    }

}
