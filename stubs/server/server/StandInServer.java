// Stand-in for the school API server and the message server (HTTP + WebSocket) that can't be had here.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static java.nio.charset.StandardCharsets.UTF_8;

/** School API on 8765, message HTTP on 8766, WebSocket on 8767 (/ws?uid=student_uid); state seeded from seed.json. */
public class StandInServer {
    /**
     * Serves JSON envelopes of code, msg and data from one mutable tree read from seed.json,
     * always with HTTP status 200, so a failure shows only in the code field. The first path
     * segment is dropped to get the route; the API port answers only routes not starting with
     * message/, the message port only those, and every route runs under the server's lock. cloud/
     * routes need a k12token header that matches a user's token. message/send pushes a text frame
     * to the recipient's open WebSocket, else queues it under offline, which getofflineinfo.json
     * hands out once and removes.
     */
    public static final int API_PORT = 8765, MSG_PORT = 8766, WS_PORT = 8767;
    private static final int PAGE = 10;
    private static final Gson GSON = new Gson();

    private final JsonObject db;
    private final Map<String, String> vcodes = new HashMap<>();
    private final Map<String, Socket> sockets = new HashMap<>();
    private final Random random = new Random();
    private HttpServer api, msg;
    private ServerSocket ws;
    private int msgSeq;

    private StandInServer(JsonObject seed) {
        db = seed;
    }

    public static StandInServer start() {
        try {
            String file = System.getProperty("standin.seed", "stubs/server/seed.json");
            StandInServer s = new StandInServer(JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(file)), UTF_8)).getAsJsonObject());
            s.api = s.http(API_PORT, false);
            s.msg = s.http(MSG_PORT, true);
            s.ws = new ServerSocket();
            s.ws.setReuseAddress(true);
            s.ws.bind(new InetSocketAddress("127.0.0.1", WS_PORT));
            daemon(s::acceptLoop);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        api.stop(0);
        msg.stop(0);
        try {
            ws.close();
            synchronized (this) {
                for (Socket s : sockets.values()) s.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[standin] school API http://127.0.0.1:" + API_PORT + "/ , message http://127.0.0.1:"
                + MSG_PORT + "/ , WebSocket ws://127.0.0.1:" + WS_PORT + "/ws?uid=<student_uid>");
        Thread.currentThread().join();
    }

    private HttpServer http(int port, boolean message) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        h.createContext("/", ex -> handle(ex, message));
        h.start();
        return h;
    }

    private void handle(HttpExchange ex, boolean message) throws IOException {
        JsonObject reply;
        String route = "";
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf('/', 1);
            route = i < 0 ? "" : path.substring(i + 1);
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            synchronized (this) {
                reply = route.startsWith("message/") == message
                        ? route(route, p, ex.getRequestHeaders().getFirst("k12token")) : null;
            }
        } catch (RuntimeException e) {
            reply = fail(400, "请求有误: " + e);
        }
        if (reply == null) reply = fail(404, "接口不存在: " + route);
        byte[] b = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String kv : form.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private JsonObject route(String r, Map<String, String> p, String token) {
        JsonObject u = null;
        if (r.startsWith("cloud/")) {
            u = find(db.getAsJsonArray("users"), "token", token);
            if (u == null) return fail(403, "登录已失效，请重新登录");
        }
        switch (r) {
            case "user/login": {
                u = find(db.getAsJsonArray("users"), "account", s(p, "account"));
                if (u == null || !s(p, "password").equals(str(u, "password"))) return fail(401, "账号或密码错误");
                JsonObject d = u.deepCopy();
                d.remove("account");
                d.remove("password");
                return ok(d);
            }
            case "cloud/verify_password":
                if (!s(p, "kid").equals(str(u, "kid")) || !s(p, "password").equals(str(u, "password"))) {
                    return fail(400, "密码错误");
                }
                return ok(obj("kid", u.get("kid")));
            case "cloud/send_vcode": {
                String m = s(p, "mobile");
                if (!m.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                vcodes.put(str(u, "account") + "/" + m, code);
                System.out.println("[sms] code for " + m + ": " + code);
                return ok(obj("mobile", m));
            }
            case "cloud/edit_tel": {
                String m = s(p, "tel");
                if (s(p, "vcode").isEmpty() || !s(p, "vcode").equals(vcodes.get(str(u, "account") + "/" + m))) {
                    return fail(400, "验证码错误");
                }
                vcodes.remove(str(u, "account") + "/" + m);
                u.addProperty("mobile", m);
                return ok(obj("mobile", m));
            }
            case "exercise/answer_pic":
            case "exercise/student_marking_question":
            case "exercise/marking_myself":
                return exercise(r, p);
            case "weike_new/list_question":
                return list("list", db.getAsJsonObject("weike").getAsJsonArray(s(p, "uuid")));
            case "micro_blog_new/label_list":
                return labels(p);
            case "micro_blog_new/list":
                return growth(p);
            case "micro_blog_new/publish":
                return publish(p);
            case "school_public/school_info":
                return ok(db.get("school_info"));
            case "school_public/class_course": {
                JsonArray out = new JsonArray();
                for (JsonElement c : db.getAsJsonArray("courses")) {
                    for (JsonElement id : c.getAsJsonObject().getAsJsonArray("class_ids")) {
                        if (id.getAsString().equals(s(p, "class_id"))) out.add(course(c));
                    }
                }
                return list("list", out);
            }
            case "school/setting/student_info": {
                JsonElement st = db.getAsJsonObject("students").get(s(p, "student_id"));
                return st == null ? fail(404, "学生不存在") : ok(st);
            }
            case "school_public/2c_app_studies_menu": {
                JsonObject studies = db.getAsJsonObject("menu").deepCopy();
                int items = 0;
                for (String k : new String[] {"function", "colligate"}) {
                    if (studies.has(k)) items += studies.getAsJsonArray(k).size();
                }
                if (items == 0) return ok(null);
                JsonArray courses = new JsonArray();
                for (JsonElement c : db.getAsJsonArray("courses")) courses.add(course(c));
                studies.add("course", courses);
                return ok(obj("studies", studies));
            }
            case "fitness/prescription/info":
                return ok(db.get("prescription"));
            case "lesson_new/error_book/list_app":
                return errorBook(p);
            case "im/teacher_list_2c":
                return list("list", db.getAsJsonArray("teachers"));
            case "message/getofflineinfo.json": {
                JsonObject me = find(db.getAsJsonArray("users"), "user_id", s(p, "uid"));
                if (me == null || !s(p, "token").equals(str(me, "school_token"))) return fail(401, "消息服务验证失败");
                return list("list", (JsonArray) db.getAsJsonObject("offline").remove(s(p, "recid")));
            }
            case "message/send":
                return send(p);
            default:
                return null;
        }
    }

    private JsonObject exercise(String r, Map<String, String> p) {
        String id = s(p, "exercise_id");
        JsonObject e = db.getAsJsonObject("exercises").getAsJsonObject(id);
        if (e == null) return fail(404, "练习不存在");
        JsonObject marks = db.getAsJsonObject("marks");
        if (r.endsWith("answer_pic")) return list("answer", e.getAsJsonArray("answer"));
        if (r.endsWith("marking_myself")) {
            JsonArray kept = new JsonArray();
            for (JsonElement m : JsonParser.parseString(s(p, "error_data")).getAsJsonArray()) {
                JsonObject o = m.getAsJsonObject();
                kept.add(obj("number", o.get("number").getAsString(), "color", o.get("color").getAsInt()));
            }
            marks.add(id, kept);
            return ok(kept);
        }
        JsonArray qs = e.getAsJsonArray("question").deepCopy();
        if (marks.has(id)) {
            for (JsonElement q : qs) {
                for (JsonElement c : q.getAsJsonObject().getAsJsonArray("child")) {
                    JsonObject mark = find(marks.getAsJsonArray(id), "number", str(c.getAsJsonObject(), "number"));
                    if (mark != null) c.getAsJsonObject().add("is_right", mark.get("color"));
                }
            }
        }
        return list("question", qs);
    }

    private JsonObject labels(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement g : db.getAsJsonArray("labels")) {
            JsonArray children = new JsonArray();
            int total = 0;
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("child")) {
                int n = 0;
                for (JsonElement e : db.getAsJsonArray("growth")) {
                    JsonObject r = e.getAsJsonObject();
                    if (s(p, "student_id").equals(str(r, "student_id")) && s(p, "term").equals(str(r, "term"))
                            && str(c.getAsJsonObject(), "id").equals(str(r, "label_id"))) n++;
                }
                total += n;
                children.add(obj("id", c.getAsJsonObject().get("id"), "name", c.getAsJsonObject().get("name"), "count", n));
            }
            out.add(obj("id", g.getAsJsonObject().get("id"), "name", g.getAsJsonObject().get("name"),
                    "count", total, "child", children));
        }
        return list("list", out);
    }

    private JsonObject growth(Map<String, String> p) {
        JsonObject me = student(s(p, "student_id"));
        String label = s(p, "label_id");
        int scope = num(p, "scope");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("growth")) {
            JsonObject r = e.getAsJsonObject();
            boolean in = scope == 0 ? s(p, "student_id").equals(str(r, "student_id"))
                    : scope == 1 ? me != null && str(me, "class_id").equals(str(r, "class_id"))
                    : r.get("recommend").getAsBoolean();
            if (in && s(p, "term").equals(str(r, "term")) && (num(p, "label_id") == 0
                    || label.equals(str(r, "label_id")) || label(str(r, "label_id")) != null
                    && label.equals(str(label(str(r, "label_id"))[0], "id")))) {
                rows.add(view(r));
            }
        }
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("create_time").getAsLong())
                .thenComparingInt(o -> o.get("id").getAsInt()).reversed());
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return list("list", out);
    }

    private JsonObject publish(Map<String, String> p) {
        JsonObject me = student(s(p, "student_id"));
        if (me == null) return fail(404, "学生不存在");
        if (s(p, "content").trim().isEmpty()) return fail(400, "内容不能为空");
        if (num(p, "label_id") != 0 && label(s(p, "label_id")) == null) return fail(400, "请选择标签");
        int id = 0;
        for (JsonElement e : db.getAsJsonArray("growth")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject r = obj("id", id + 1, "student_id", me.get("student_id"), "class_id", me.get("class_id"),
                "term", s(p, "term"), "label_id", num(p, "label_id"), "content", s(p, "content"), "author", me.get("name"),
                "create_time", System.currentTimeMillis() / 1000, "recommend", false);
        db.getAsJsonArray("growth").add(r);
        return ok(view(r));
    }

    private JsonObject view(JsonObject r) {
        JsonObject[] label = label(str(r, "label_id"));
        return obj("id", r.get("id"), "content", r.get("content"), "label_id", r.get("label_id"),
                "label_name", label == null ? "" : label[1].get("name"), "author", r.get("author"),
                "create_time", r.get("create_time"));
    }

    /** Error book rows of course_id, newest (highest id) first, one page after last_id. */
    private JsonObject errorBook(Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray all = db.getAsJsonObject("error_book").getAsJsonArray(s(p, "course_id"));
        int last = num(p, "last_id");
        if (all != null) {
            for (JsonElement e : all) {
                if (last <= 0 || e.getAsJsonObject().get("id").getAsInt() < last) rows.add(e.getAsJsonObject());
            }
        }
        if (rows.isEmpty()) return ok(null);
        rows.sort(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed());
        JsonArray page = new JsonArray();
        rows.stream().limit(PAGE).forEach(page::add);
        return ok(obj("list", page, "last_id", rows.size() > PAGE ? rows.get(PAGE - 1).get("id") : -1));
    }

    private JsonObject send(Map<String, String> p) {
        String rec = s(p, "recid"), from = s(p, "sendid");
        if (rec.isEmpty() || s(p, "data").isEmpty()) return fail(400, "recid 和 data 不能为空");
        long now = System.currentTimeMillis();
        String id = "m" + now + "-" + ++msgSeq;
        JsonObject record = obj("type", s(p, "type").isEmpty() ? "3" : s(p, "type"), "msgid", id, "data", s(p, "data"),
                "created", String.valueOf(now), "voice_length", 0);
        JsonArray records = new JsonArray();
        records.add(record);
        JsonObject conv = obj("sendid", from, "sendtype", 1, "sid", rec, "tid", from, "ptype", 1, "record", records);
        boolean online = push(rec, conv.toString());
        if (!online) {
            JsonObject offline = db.getAsJsonObject("offline");
            if (!offline.has(rec)) offline.add(rec, new JsonArray());
            JsonObject same = find(offline.getAsJsonArray(rec), "sendid", from);
            if (same == null) offline.getAsJsonArray(rec).add(conv);
            else same.getAsJsonArray("record").add(record);
        }
        return ok(obj("msgid", id, "online", online));
    }

    private boolean push(String uid, String text) {
        Socket s = sockets.get(uid);
        try {
            if (s == null) return false;
            frame(s, 0x81, text.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void acceptLoop() {
        while (true) {
            try {
                Socket s = ws.accept();
                daemon(() -> session(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One RFC 6455 connection: handshake, then unmask client frames, answer ping and close. */
    private void session(Socket s) {
        String uid = null;
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String[] request = line(in).split(" ");
            String key = null;
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                if (h.toLowerCase().startsWith("sec-websocket-key:")) key = h.substring(18).trim();
            }
            Map<String, String> q = new HashMap<>();
            if (request.length > 1 && request[1].contains("?")) parse(request[1].substring(request[1].indexOf('?') + 1), q);
            uid = q.get("uid");
            if (key == null || uid == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(UTF_8));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(UTF_8)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(UTF_8));
            out.flush();
            synchronized (this) {
                sockets.put(uid, s);
            }
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b1 < 0) break;
                long len = b1 & 0x7f;
                if (len >= 126) {
                    int n = len == 126 ? 2 : 8;
                    len = 0;
                    for (int i = 0; i < n; i++) len = len << 8 | in.read();
                }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : new byte[4];
                byte[] data = in.readNBytes((int) len);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i & 3];
                if ((b0 & 0x0f) == 8) {
                    frame(s, 0x88, data);
                    break;
                }
                if ((b0 & 0x0f) == 9) frame(s, 0x8a, data);
            }
        } catch (Exception ignored) {
            // the connection dropped
        } finally {
            synchronized (this) {
                if (uid != null) sockets.remove(uid, s);
            }
        }
    }

    private static void frame(Socket s, int head, byte[] data) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(head);
        if (data.length < 126) {
            f.write(data.length);
        } else if (data.length < 65536) {
            f.write(126);
            f.write(data.length >> 8);
            f.write(data.length);
        } else {
            f.write(127);
            for (int i = 56; i >= 0; i -= 8) f.write((int) ((long) data.length >> i));
        }
        f.write(data);
        synchronized (s) {
            s.getOutputStream().write(f.toByteArray());
            s.getOutputStream().flush();
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') b.write(c);
        }
        return b.toString(UTF_8);
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin-ws");
        t.setDaemon(true);
        t.start();
    }

    private JsonObject student(String studentId) {
        for (JsonElement u : db.getAsJsonArray("users")) {
            JsonObject d = u.getAsJsonObject().getAsJsonObject("details");
            if (studentId.equals(str(d, "student_id"))) return d;
        }
        return null;
    }

    /** {group, child} of a child label id, or null. */
    private JsonObject[] label(String id) {
        for (JsonElement g : db.getAsJsonArray("labels")) {
            JsonObject c = find(g.getAsJsonObject().getAsJsonArray("child"), "id", id);
            if (c != null) return new JsonObject[]{g.getAsJsonObject(), c};
        }
        return null;
    }

    private static JsonObject course(JsonElement c) {
        return obj("id", c.getAsJsonObject().get("id"), "name", c.getAsJsonObject().get("name"));
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String s(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int num(Map<String, String> p, String key) {
        return s(p, key).trim().isEmpty() ? 0 : Integer.parseInt(s(p, key).trim());
    }

    private static JsonObject ok(JsonElement data) {
        return obj("code", 200, "msg", data == null ? "暂无数据" : "ok", "data", data);
    }

    private static JsonObject list(String key, JsonArray a) {
        return ok(a == null || a.size() == 0 ? null : obj(key, a));
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg, "data", null);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            // A stored tree is copied whole, so a stored null is sent as null.
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? ((JsonElement) v).deepCopy() : GSON.toJsonTree(v));
        }
        return o;
    }
}
