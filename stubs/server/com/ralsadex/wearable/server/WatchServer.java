// Stand-in for the app's backend (accounts, watch cloud, location/files/IM, sync, survey, FOTA): JDK HttpServer, in-memory state.
package com.ralsadex.wearable.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Routes by method and path only; the app's {@code wearable.server} interceptor sends every host here.
 * Bodies are the flat JSON envelope {@code error_id/error_msg/error_field} plus the response's fields. A refused
 * request answers HTTP 200 with its error_id, an unknown or expired token on an authenticated path 401 with error 11,
 * an unknown path or file 404, a failure 500 with error 9.
 * <p>Paths chosen here, since the first commit sends no request for them (SyncModel uses the first two):
 * <ul>
 * <li>{@code GET /v1.0/nps/survey} (authenticated): the open survey {@code {survey_id, survey_url}}, or no fields
 *     when none is set ({@link #survey}) or the user opted out of it through {@code PUT /v1.0/nps/user/option}.</li>
 * <li>{@code GET /v1.0/nps/reminder[?os=1]}: the app reminder {@link #reminder}, fields of ReminderResponse
 *     {@code {type, os, from_version, to_version, start_time, end_time, reminder}}; {@code {type:0}} when none.</li>
 * <li>{@code GET /v1.0/app/version[?package=...]}: the latest store release {@code {package, version, release_note}}
 *     ({@link #appVersion}, {@link #appReleaseNote}); error 6 when none.</li>
 * </ul>
 * Sync keys: 1 messages, 2 contacts (unused by the app), 3 groups; each value is the last item the client has.
 */
public class WatchServer {
    private static final Gson GSON = new Gson();
    private static final Charset UTF_8 = Charset.forName("UTF-8"), LATIN_1 = Charset.forName("ISO-8859-1");
    private static final Pattern TOKEN = Pattern.compile("(?:^|[;\\s])token=([^;]*)");
    private static final Pattern OPEN = Pattern.compile("/v1\\.0/(account/(login|tplogin|register|logininfo|password|[^/]+/registered)"
            + "|vcs(/[^/]+)?|timezones|nps/reminder|app/version|fs/[^/]+)|/check\\.php");
    private static final String[] KID = {"number", "nickname", "profile", "gender", "height", "weight", "height_unit", "weight_unit", "birthday"};
    private static final String[] ENVELOPE = {"error_id", "error_msg", "error_field", "uuid", "responseCode", "device_id"};

    /** An account; {@link #profile} holds the AccountResponse fields. */
    public static class Account {
        public String uid, password, platform, openid, devicename;
        public long devicetime;
        public final JsonObject profile = new JsonObject();
        /** The last {@code {type, device_id}} sent to {@code PUT /v1.0/account/push_token}. */
        public JsonObject pushToken;
        int[] acked = new int[4];
        final List<Object[]> sync = new CopyOnWriteArrayList<>();
    }

    /** A watch: its kid ({@link #user}, KidResponse fields; {@code owner} is the admin's uid), settings and properties. */
    public static class Device {
        public final String id;
        public final JsonObject user = new JsonObject(), settings, properties;
        public final List<JsonObject> contacts = new CopyOnWriteArrayList<>(), fences = new CopyOnWriteArrayList<>(),
                friends = new CopyOnWriteArrayList<>(), locations = new CopyOnWriteArrayList<>(), notifies = new CopyOnWriteArrayList<>();

        Device(String id) {
            this.id = id;
            settings = new JsonParser().parse("{\"alarm\":true,\"notification\":true,\"vibrate\":true,\"hour24\":true,\"auto_time\":true,"
                    + "\"auto_position\":true,\"timezone\":\"UTC\",\"language\":\"en\",\"languages\":[\"en\"],\"mode\":[],\"sos\":[],"
                    + "\"permissions\":[],\"screen_timeout\":15,\"school_time\":{\"active\":false,\"days\":[],\"periods\":[]},"
                    + "\"reminder\":{\"alarms\":[],\"todo\":[]}}").getAsJsonObject();
            properties = new JsonParser().parse("{\"power\":100,\"active\":true,\"roaming\":false,\"maxgroups\":10,"
                    + "\"languages\":[\"en\"],\"fota_sta\":0}").getAsJsonObject();
        }

        public String owner() {
            return str(user, "owner");
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Every message the app sent or the server delivered (MessageResponse fields), until deleted. */
    public final List<JsonObject> messages = new CopyOnWriteArrayList<>();
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** "uid/survey_id" of each survey a user will not be asked again. */
    public final Set<String> surveyOptOuts = ConcurrentHashMap.newKeySet();
    /** Latest firmware version per device model (curef), offered by check.php. */
    public final Map<String, String> firmware = new ConcurrentHashMap<>();
    public volatile JsonObject survey, reminder;
    public volatile String appVersion, appReleaseNote;
    public volatile long tokenSeconds = 30L * 86400, holdMillis = 1000;

    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int next = 1000, seq;
    private HttpServer http;
    private ExecutorService pool;

    // ---------------------------------------------------------------- host side

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the origin to put in {@code wearable.server}. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        log("listening on " + origin());
        return origin();
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    /** The last verification code issued to an email or a watch id. */
    public String code(String to) {
        return lastCodes.get(to.toLowerCase(Locale.US));
    }

    public synchronized Account addAccount(String email, String password) {
        Account a = newAccount(email, email);
        a.password = password;
        return a;
    }

    /** By uid, username, email or third-party openid. */
    public synchronized Account account(String key) {
        return accounts.containsKey(key) ? accounts.get(key) : byName(key);
    }

    /** A watch with its kid; paired to ownerUid as admin (relationship "1", the account's phone) unless that is null. */
    public synchronized Device addDevice(String id, String ownerUid) {
        Device d = new Device(id);
        d.user.addProperty("uid", "k" + (++next));
        d.user.addProperty("gid", "g" + next);
        for (String f : KID) d.user.add(f, GSON.toJsonTree(f.matches("height|weight|height_unit|weight_unit|birthday") ? (Object) 0 : ""));
        d.user.addProperty("online", true);
        devices.put(id, d);
        if (ownerUid != null) {
            d.user.addProperty("owner", ownerUid);
            addContact(d, ownerUid, str(accounts.get(ownerUid).profile, "phone"), "1");
        }
        return d;
    }

    public Device device(String id) {
        return devices.get(id);
    }

    /** A family member of the watch: an app user (uid) or, with uid null, a number the admin added. */
    public synchronized JsonObject addContact(String deviceId, String uid, String phone, String identity) {
        Device d = devices.get(deviceId);
        JsonObject c = addContact(d, uid, phone, identity);
        groupChanged(d);
        return c;
    }

    public synchronized JsonObject addFriend(String deviceId, String nickname, String phone) {
        JsonObject f = obj("uid", "k" + (++next), "nickname", nickname, "phone", phone, "profile", "");
        devices.get(deviceId).friends.add(f);
        return f;
    }

    /** A position the watch reported (time in seconds). */
    public synchronized JsonObject addLocation(String deviceId, double lat, double lng, String addr, long time) {
        JsonObject l = obj("lat", lat, "lng", lng, "accuracy", 0, "type", 1, "addr", addr, "time", time);
        devices.get(deviceId).locations.add(l);
        return l;
    }

    /** A system notice (type 2, notice code as in the app) from the watch to every member using the app. */
    public synchronized JsonObject notice(String deviceId, int notice, String content) {
        Device d = devices.get(deviceId);
        return toMembers(d, obj("from", d.user.get("uid"), "from_name", d.user.get("nickname"), "to", d.user.get("gid"),
                "gid", d.user.get("gid"), "type", 2, "notice", notice, "content", content), null);
    }

    /** A family-chat message (type 1) from the watch; content_type 1 emoji, 5 voice (content: a file id). */
    public synchronized JsonObject watchMessage(String deviceId, int contentType, String content) {
        Device d = devices.get(deviceId);
        return toMembers(d, obj("from", d.user.get("uid"), "from_name", d.user.get("nickname"), "to", d.user.get("gid"),
                "gid", d.user.get("gid"), "type", 1, "content_type", contentType, "content", content), null);
    }

    /** Queues a message (MessageResponse fields; msg_id and ctime filled when missing) for one account's sync. */
    public synchronized JsonObject queue(String uid, JsonObject message) {
        messages.add(stamp(message));
        queue(uid, 1, message);
        return message;
    }

    public String putFile(byte[] data, String contentType) {
        String fid = hex(12);
        files.put(fid, new Object[]{data, contentType});
        return fid;
    }

    public byte[] file(String fid) {
        Object[] f = files.get(fid);
        return f == null ? null : (byte[]) f[0];
    }

    /** Signs the account in on another phone: its other tokens stop working (the app then gets error 11). */
    public synchronized String loginElsewhere(String uid, String devicename) {
        return str(signIn(accounts.get(uid), obj("devicename", devicename, "devicetime", now())), "access_token");
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Err extends RuntimeException {
        final int status, id;
        final String field;

        Err(int status, int id, String msg, String field) {
            super(msg);
            this.status = status;
            this.id = id;
            this.field = field;
        }
    }

    private static final class Req {
        final String method, path, ctype, auth;
        final String[] seg;
        final Map<String, String> q = new HashMap<>();
        final byte[] body;
        JsonObject json = new JsonObject();
        boolean bad;
        String uid, token;
        String[] arg;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getPath();
            seg = path.substring(1).split("/");
            ctype = x.getRequestHeaders().getFirst("Content-Type");
            auth = x.getRequestHeaders().getFirst("Authorization");
            String raw = x.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = x.getRequestBody();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            body = out.toByteArray();
            String s = new String(body, UTF_8).trim();
            if (s.startsWith("{")) {
                try {
                    json = new JsonParser().parse(s).getAsJsonObject();
                } catch (RuntimeException e) {
                    bad = true;
                }
            }
        }

        boolean is(String spec) {
            int sp = spec.indexOf(' ');
            String[] p = spec.substring(sp + 2).split("/");
            if (!spec.substring(0, sp).equals(method) || p.length != seg.length) return false;
            List<String> a = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("{}")) a.add(seg[i]);
                else if (!p[i].equals(seg[i])) return false;
            }
            arg = a.toArray(new String[0]);
            return true;
        }
    }

    private void handle(HttpExchange x) throws IOException {
        Req r = new Req(x);
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object res;
            synchronized (this) {
                res = route(r);
            }
            if (res instanceof Object[]) {
                out = (byte[]) ((Object[]) res)[0];
                type = (String) ((Object[]) res)[1];
            } else {
                JsonElement e = (JsonElement) res;
                if (e.isJsonObject() && !e.getAsJsonObject().has("error_id")) e.getAsJsonObject().addProperty("error_id", 0);
                out = GSON.toJson(e).getBytes(UTF_8);
            }
        } catch (Err e) {
            status = e.status;
            out = GSON.toJson(obj("error_id", e.id, "error_msg", e.getMessage(), "error_field", e.field)).getBytes(UTF_8);
        } catch (Throwable t) {
            t.printStackTrace();
            status = 500;
            out = GSON.toJson(obj("error_id", 9, "error_msg", String.valueOf(t))).getBytes(UTF_8);
        }
        if (status != 200 || !r.path.endsWith("/check_sync")) log(r.method + " " + r.path + " -> " + status + " " + (out.length < 300 && type.contains("json") ? new String(out, UTF_8) : out.length + " bytes"));
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(out);
        }
    }

    private Object route(Req r) throws Exception {
        JsonObject j = r.json;
        if (r.bad) throw err(4, "malformed JSON body", null);
        if (!OPEN.matcher(r.path).matches()) r.uid = auth(r);
        // ------------------------------------------------ accounts, codes, feedback
        if (r.is("POST /v1.0/account/login")) {
            Account a = byName(str(j, "username"));
            if (a == null || a.password == null) throw err(6, "no such account", "username");
            if (!a.password.equals(str(j, "password"))) throw err(5, "wrong password", "password");
            return signIn(a, j);
        }
        if (r.is("POST /v1.0/account/tplogin")) {
            String platform = str(j, "platform"), openid = str(j, "openid");
            if (empty(platform) || empty(openid)) throw err(2, "platform and openid are required", "openid");
            Account a = null;
            for (Account x : accounts.values()) if (platform.equals(x.platform) && openid.equals(x.openid)) a = x;
            if (a == null) {
                a = newAccount(openid, str(j, "fb_email"));
                a.platform = platform;
                a.openid = openid;
                a.profile.addProperty("fb_email", str(j, "fb_email"));
                a.profile.addProperty("fb_profile", str(j, "fb_profile"));
            }
            return signIn(a, j);
        }
        if (r.is("POST /v1.0/account/register")) {
            String email = str(j, "email"), name = empty(str(j, "username")) ? email : str(j, "username");
            if (empty(name) || empty(str(j, "password"))) throw err(2, "username and password are required", "username");
            checkCode(str(j, "sid"), str(j, "vcode"), empty(email) ? name : email);
            if (byName(name) != null || byName(email) != null) throw err(7, "account already exists", "email");
            Account a = newAccount(name, email);
            a.password = str(j, "password");
            codes.remove(str(j, "sid"));
            return signIn(a, j);
        }
        if (r.is("POST /v1.0/account/logininfo")) {
            Account a = byName(str(j, "username"));
            if (a == null) throw err(6, "no such account", "username");
            return obj("devicetime", String.valueOf(a.devicetime), "devicename", a.devicename);
        }
        if (r.is("GET /v1.0/account/{}/registered")) return obj("registered", byName(r.arg[0]) != null);
        if (r.is("PUT /v1.0/account/password")) {
            checkCode(str(j, "sid"), str(j, "vcode"), str(j, "email"));
            Account a = byName(str(j, "email"));
            if (a == null) throw err(6, "no such account", "email");
            if (empty(str(j, "password"))) throw err(2, "password is required", "password");
            a.password = str(j, "password");
            codes.remove(str(j, "sid"));
            return ok();
        }
        if (r.is("POST /v1.0/vcs")) {
            String to = str(j, "to");
            if (empty(to)) throw err(2, "to is required", "to");
            boolean watch = devices.containsKey(to);
            if (!watch && j.has("type") && j.get("type").getAsInt() == 0 && byName(to) != null) throw err(7, "account already exists", "to");
            if (!watch && j.has("type") && j.get("type").getAsInt() == 1 && byName(to) == null) throw err(6, "no such account", "to");
            String sid = hex(8), code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            codes.put(sid, new String[]{to, code});
            lastCodes.put(to.toLowerCase(Locale.US), code);
            log("verification code " + code + " for " + to + (watch ? " (shown on the watch)" : " (emailed)"));
            return obj("sid", sid);
        }
        if (r.is("POST /v1.0/vcs/{}")) {
            checkCode(r.arg[0], str(j, "vcode"), str(j, "from"));
            return ok();
        }
        if (r.is("POST /v1.0/account/refresh_token")) return session(r.uid);
        if (r.is("POST /v1.0/account/refresh_dtoken")) return ok();
        if (r.is("POST /v1.0/account/logout")) {
            tokens.remove(r.token);
            return ok();
        }
        if (r.is("GET /v1.0/account/{}")) {
            Account a = accounts.get(r.arg[0]);
            if (a == null) throw err(6, "no such account", "uid");
            return a.profile.deepCopy();
        }
        if (r.is("PATCH /v1.0/account/{}")) {
            Account a = self(r);
            if (!empty(str(j, "new_password"))) {
                if (a.password == null || !a.password.equals(str(j, "password"))) throw err(5, "wrong password", "password");
                a.password = str(j, "new_password");
            }
            for (String f : new String[]{"nickname", "profile", "email", "phone", "gender", "height", "weight", "height_unit", "weight_unit", "birthday"}) {
                if (j.has(f) && !j.get(f).isJsonNull()) a.profile.add(f, j.get(f));
            }
            a.profile.addProperty("mtime", now());
            return ok();
        }
        if (r.is("PUT /v1.0/account/push_token")) {
            accounts.get(r.uid).pushToken = j;
            return ok();
        }
        if (r.is("POST /v1.0/fbs/feedback")) {
            JsonObject f = j.deepCopy();
            f.addProperty("sender", r.uid);
            feedback.add(f);
            return ok();
        }
        // data-privacy module (HttpUtil, client id 6): check the user, then delete the account
        if (r.is("POST /v1.0/account/verify")) {
            verify(r);
            return ok();
        }
        if (r.is("DELETE /v1.0/account/{}")) {
            self(r);
            Account a = verify(r);
            for (Device d : devices.values()) {
                if (a.uid.equals(d.owner())) unbind(d);
                else if (member(d, a.uid) != null) leave(d, a.uid);
            }
            accounts.remove(a.uid);
            tokens.values().removeIf(t -> t[0].equals(a.uid));
            log("deleted account " + a.uid);
            return ok();
        }
        // ------------------------------------------------ watches
        if (r.is("GET /v1.1/device/devices")) {
            JsonArray a = new JsonArray();
            for (Device d : devices.values()) if (member(d, r.uid) != null) a.add(deviceJson(d));
            return obj("devices", a);
        }
        if (r.is("GET /v1.1/device/{}")) return obj("device", deviceJson(mine(r)));
        if (r.is("PUT /v1.1/device/{}")) {
            Device d = mine(r);
            JsonObject u = j.has("device") ? j.getAsJsonObject("device").getAsJsonObject("user") : null;
            if (u == null) throw err(2, "device.user is required", "user");
            for (String f : KID) if (u.has(f) && !u.get(f).isJsonNull()) d.user.add(f, u.get(f));
            groupChanged(d);
            return ok();
        }
        if (r.is("DELETE /v1.1/device/{}")) {
            Device d = mine(r);
            if (r.uid.equals(d.owner())) unbind(d);
            else leave(d, r.uid);
            return ok();
        }
        if (r.is("GET /v1.0/device/{}/bind")) return obj("bind", find(r.arg[0]).owner() != null);
        if (r.is("POST /v1.0/device/{}")) {
            Device d = find(r.arg[0]);
            checkCode(str(j, "sid"), str(j, "vcode"), d.id);
            if (d.owner() != null) throw err(7, "the watch is already paired", "device_id");
            for (String f : KID) if (j.has(f) && !j.get(f).isJsonNull()) d.user.add(f, j.get(f));
            d.user.addProperty("owner", r.uid);
            codes.remove(str(j, "sid"));
            addContact(d, r.uid, str(j, "phone"), str(j, "identity"));
            groupChanged(d);
            return ok();
        }
        if (r.is("POST /v1.0/device/{}/join")) {
            Device d = find(r.arg[0]);
            Object[] t = tokens.get(String.valueOf(str(j, "owner_token")));
            if (d.owner() == null || t == null || !d.owner().equals(t[0])) throw err(5, "invalid share code", "owner_token");
            if (member(d, r.uid) != null) throw err(7, "already a member", "uid");
            addContact(d, r.uid, str(j, "phone"), str(j, "identity"));
            groupChanged(d);
            return ok();
        }
        if (r.is("GET /v1.0/device/{}/settings")) return mine(r).settings.deepCopy();
        if (r.is("PUT /v1.0/device/{}/settings")) {
            Device d = mine(r);
            for (Map.Entry<String, JsonElement> e : j.entrySet()) if (!isEnvelope(e.getKey())) d.settings.add(e.getKey(), e.getValue());
            return ok();
        }
        if (r.is("GET /v1.0/device/{}/properties")) return mine(r).properties.deepCopy();
        if (r.is("GET /v1.0/device/{}/power")) return obj("power", mine(r).properties.get("power"));
        if (r.is("PUT /v1.0/device/{}/admin")) {
            Device d = admin(r);
            String uid = str(j, "uid");
            if (member(d, uid) == null || !accounts.containsKey(uid)) throw err(6, "not a member using the app", "uid");
            d.user.addProperty("owner", uid);
            groupChanged(d);
            return ok();
        }
        if (r.is("POST /v1.0/device/{}/notify")) {
            Device d = mine(r);
            if (!j.has("code")) throw err(2, "code is required", "code");
            JsonObject n = j.deepCopy();
            n.addProperty("sender", r.uid);
            n.addProperty("time", now());
            d.notifies.add(n);
            return ok();
        }
        if (r.is("GET /v1.0/timezones")) return timezones();
        // ------------------------------------------------ contacts, friends
        if (r.is("GET /v1.0/device/{}/contacts")) {
            Device d = mine(r);
            JsonArray a = new JsonArray();
            for (JsonObject c : d.contacts) a.add(contactJson(d, c));
            return obj("gid", d.user.get("gid"), "contacts", a);
        }
        if (r.is("POST /v1.0/device/{}/contact")) {
            Device d = admin(r);
            if (empty(str(j, "phone"))) throw err(2, "phone is required", "phone");
            for (JsonObject c : d.contacts) if (str(j, "phone").equals(str(c, "phone"))) throw err(7, "number already in the contacts", "phone");
            JsonObject c = addContact(d, null, str(j, "phone"), str(j, "identity"));
            c.addProperty("profile", str(j, "profile"));
            c.add("flag", j.has("flag") ? j.get("flag") : GSON.toJsonTree(0));
            return ok();
        }
        if (r.is("PUT /v1.0/device/{}/contact/{}")) {
            Device d = mine(r);
            JsonObject c = member(d, r.arg[1]);
            if (c == null) throw err(6, "no such contact", "uid");
            if (!r.uid.equals(r.arg[1])) admin(r);
            for (String f : new String[]{"identity", "phone", "profile", "flag"}) if (j.has(f) && !j.get(f).isJsonNull()) c.add(f, j.get(f));
            return ok();
        }
        if (r.is("DELETE /v1.0/device/{}/contact/{}")) {
            Device d = admin(r);
            if (member(d, r.arg[1]) == null) throw err(6, "no such contact", "uid");
            if (r.arg[1].equals(d.owner())) throw err(4, "the admin cannot be removed", "uid");
            leave(d, r.arg[1]);
            return ok();
        }
        if (r.is("GET /v1.0/device/{}/contact/type")) {
            Device d = find(r.arg[0]);
            JsonObject c = null;
            for (JsonObject x : d.contacts) if (str(x, "phone") != null && str(x, "phone").equals(r.q.get("phone"))) c = x;
            if (c == null && d.contacts.size() >= maxContacts(d)) throw err(14, "the contact list is full", "phone");
            return obj("type", c == null ? -1 : accounts.containsKey(str(c, "uid")) ? 1 : 0);
        }
        if (r.is("GET /v1.0/device/{}/friends")) return obj("friends", GSON.toJsonTree(mine(r).friends));
        if (r.is("DELETE /v1.0/device/{}/friend/{}")) {
            Device d = mine(r);
            if (!d.friends.removeIf(f -> r.arg[1].equals(str(f, "uid")))) throw err(6, "no such friend", "uid");
            return ok();
        }
        // ------------------------------------------------ safe zones (GET/POST take a watch id, PUT/DELETE a zone id)
        if (r.is("GET /v1.0/fence/{}")) return obj("fences", GSON.toJsonTree(mine(r).fences));
        if (r.is("POST /v1.0/fence/{}")) {
            Device d = admin(r);
            if (d.fences.size() >= 5) throw err(14, "at most 5 safe zones", "fence");
            JsonObject f = fence(new JsonObject(), j);
            f.addProperty("_id", "f" + (++next));
            d.fences.add(f);
            return ok();
        }
        if (r.is("PUT /v1.0/fence/{}") || r.is("DELETE /v1.0/fence/{}")) {
            for (Device d : devices.values()) {
                for (JsonObject f : d.fences) {
                    if (!r.arg[0].equals(str(f, "_id"))) continue;
                    if (!r.uid.equals(d.owner())) throw err(10, "only the watch's admin may do this", "uid");
                    if (r.method.equals("PUT")) fence(f, j);
                    else d.fences.remove(f);
                    return ok();
                }
            }
            throw err(6, "no such safe zone", "fence_id");
        }
        // ------------------------------------------------ locations
        if (r.is("POST /v1.0/lbs/locations")) {
            JsonArray a = new JsonArray();
            if (j.has("locations")) for (JsonElement e : j.getAsJsonArray("locations")) {
                Device d = devices.get(String.valueOf(str(e.getAsJsonObject(), "device_id")));
                if (d != null && member(d, r.uid) != null && latest(d) != null) a.add(obj("device_id", d.id, "location", latest(d)));
            }
            return obj("locations", a);
        }
        if (r.is("GET /v1.0/lbs/location/regeo")) {
            double lat = Double.parseDouble(r.q.get("lat")), lng = Double.parseDouble(r.q.get("lng"));
            return obj("lat", lat, "lng", lng, "addr", regeo(lat, lng), "time", now());
        }
        if (r.is("GET /v1.0/lbs/{}/location")) {
            Device d = mine(r);
            JsonObject l = latest(d);
            return l == null ? obj("device_id", d.id, "error_id", 6, "error_msg", "no position yet") : obj("device_id", d.id, "location", l);
        }
        if (r.is("GET /v1.0/lbs/{}/locations")) {
            Device d = mine(r);
            long start = Long.parseLong(r.q.get("start")), end = Long.parseLong(r.q.get("end"));
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject l : d.locations) if (l.get("time").getAsLong() >= start && l.get("time").getAsLong() <= end) in.add(l);
            in.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
            return obj("device_id", d.id, "locations", GSON.toJsonTree(in));
        }
        if (r.is("POST /v1.0/lbs/{}")) {
            Device d = mine(r);
            JsonObject g = j.getAsJsonObject("gps");
            if (g == null) throw err(2, "gps is required", "gps");
            double lat = g.get("lat").getAsDouble(), lng = g.get("lng").getAsDouble();
            long time = j.has("time") && j.get("time").getAsLong() > 0 ? j.get("time").getAsLong() : now();
            return obj("device_id", d.id, "location", addLocation(d.id, lat, lng, regeo(lat, lng), time));
        }
        // ------------------------------------------------ files
        if (r.is("POST /v1.0/fs")) {
            Object[] f = upload(r);
            return obj("fid", putFile((byte[]) f[0], (String) f[1]));
        }
        if (r.is("GET /v1.0/fs/{}")) {
            Object[] f = files.get(r.arg[0]);
            if (f == null) throw new Err(404, 6, "no such file", "fid");
            return f;
        }
        // ------------------------------------------------ messages, sync
        if (r.is("POST /v1.0/im/message")) {
            if (!j.has("message") || !j.get("message").isJsonObject()) throw err(2, "message is required", "message");
            JsonObject m = j.getAsJsonObject("message").deepCopy();
            for (String f : ENVELOPE) m.remove(f);
            m.remove("msg_id");
            if (empty(str(m, "from"))) m.addProperty("from", r.uid);
            if (!empty(str(m, "gid"))) {
                Device d = null;
                for (Device x : devices.values()) if (str(m, "gid").equals(str(x.user, "gid"))) d = x;
                if (d == null || member(d, r.uid) == null) throw err(6, "no such group", "gid");
                toMembers(d, m, r.uid);
            } else {
                messages.add(stamp(m));
                if (accounts.containsKey(str(m, "to"))) queue(str(m, "to"), 1, m);
            }
            return m.deepCopy();
        }
        if (r.is("DELETE /v1.0/im/message/{}")) {
            if (!messages.removeIf(m -> r.arg[0].equals(str(m, "msg_id")))) throw err(6, "no such message", "msg_id");
            return ok();
        }
        if (r.is("DELETE /v1.0/im/messages")) {
            int count = 0;
            if (j.has("mids")) for (JsonElement e : j.getAsJsonArray("mids")) if (messages.removeIf(m -> e.getAsString().equals(str(m, "msg_id")))) count++;
            return obj("count", count);
        }
        if (r.is("POST /v1.0/im/init")) return obj("synckey", keys(accounts.get(r.uid).acked));
        if (r.is("POST /v1.0/im/check_sync")) {
            Account a = accounts.get(r.uid);
            int[] k = a.acked.clone();
            if (j.has("synckey")) for (JsonElement e : j.getAsJsonArray("synckey")) {
                int key = e.getAsJsonObject().get("key").getAsInt();
                if (key > 0 && key < 4) k[key] = e.getAsJsonObject().get("value").getAsInt();
            }
            a.acked = k.clone();
            a.sync.removeIf(it -> (int) it[1] <= k[(int) it[0]]);
            if (a.sync.isEmpty()) wait(holdMillis);
            JsonArray ms = new JsonArray(), gs = new JsonArray();
            for (Object[] it : a.sync) {
                (it[0].equals(1) ? ms : gs).add((JsonObject) it[2]);
                k[(int) it[0]] = Math.max(k[(int) it[0]], (int) it[1]);
            }
            JsonObject o = obj("synckey", keys(k));
            if (ms.size() > 0) o.add("messages", ms);
            if (gs.size() > 0) o.add("groups", gs);
            return o;
        }
        // ------------------------------------------------ survey, reminder, store version, FOTA
        if (r.is("GET /v1.0/nps/survey")) {
            JsonObject s = survey;
            return s != null && !surveyOptOuts.contains(r.uid + "/" + str(s, "survey_id")) ? s.deepCopy() : ok();
        }
        if (r.is("PUT /v1.0/nps/user/option")) {
            if (empty(str(j, "survey_id"))) throw err(2, "survey_id is required", "survey_id");
            if (!j.has("never") || j.get("never").getAsBoolean()) surveyOptOuts.add((empty(str(j, "uid")) ? r.uid : str(j, "uid")) + "/" + str(j, "survey_id"));
            return ok();
        }
        if (r.is("GET /v1.0/nps/reminder")) {
            JsonObject m = reminder != null ? reminder.deepCopy() : obj("type", 0);
            if (!m.has("os")) m.addProperty("os", r.q.containsKey("os") ? Integer.parseInt(r.q.get("os")) : 1);
            return m;
        }
        if (r.is("GET /v1.0/app/version")) {
            if (appVersion == null) throw err(6, "no release", "package");
            return obj("package", r.q.get("package"), "version", appVersion, "release_note", appReleaseNote);
        }
        if (r.is("GET /check.php")) {
            String curef = r.q.get("curef"), fv = r.q.get("fv"), tv = curef == null ? null : firmware.get(curef);
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GOTU><CUREF>").append(curef).append("</CUREF>");
            if (tv != null && fv != null && fv.length() >= 2 && tv.length() >= 2 && tv.substring(tv.length() - 2).compareTo(fv.substring(fv.length() - 2)) > 0) {
                x.append("<VERSION><TYPE>1</TYPE><FV>").append(fv).append("</FV><TV>").append(tv).append("</TV></VERSION>");
            }
            return new Object[]{x.append("</GOTU>").toString().getBytes(UTF_8), "text/xml; charset=utf-8"};
        }
        throw new Err(404, 1, "unsupported: " + r.method + " " + r.path, null);
    }

    // ---------------------------------------------------------------- work

    private String auth(Req r) {
        Matcher m = TOKEN.matcher(r.auth == null ? "" : r.auth);
        r.token = m.find() ? m.group(1).trim() : "";
        Object[] t = tokens.get(r.token);
        if (t == null || (long) t[1] < now()) throw new Err(401, 11, "unknown or expired token", "token");
        return (String) t[0];
    }

    private Account newAccount(String username, String email) {
        Account a = new Account();
        a.uid = "u" + (++next);
        JsonObject p = a.profile;
        p.addProperty("uid", a.uid);
        p.addProperty("username", username);
        p.addProperty("email", email);
        p.addProperty("nickname", username.contains("@") ? username.substring(0, username.indexOf('@')) : username);
        for (String f : new String[]{"phone", "gender", "profile"}) p.addProperty(f, "");
        p.addProperty("mtime", now());
        accounts.put(a.uid, a);
        return a;
    }

    private Account byName(String name) {
        if (empty(name)) return null;
        for (Account a : accounts.values()) {
            if (name.equalsIgnoreCase(str(a.profile, "username")) || name.equalsIgnoreCase(str(a.profile, "email")) || name.equals(a.openid)) return a;
        }
        return null;
    }

    /** A sign-in ends the account's other sessions ("logged in elsewhere"). */
    private JsonObject signIn(Account a, JsonObject j) {
        a.devicename = str(j, "devicename");
        a.devicetime = j.has("devicetime") ? j.get("devicetime").getAsLong() : now();
        tokens.values().removeIf(t -> t[0].equals(a.uid));
        return session(a.uid);
    }

    private JsonObject session(String uid) {
        String token = hex(16);
        long expires = now() + tokenSeconds;
        tokens.put(token, new Object[]{uid, expires});
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return obj("uid", uid, "access_token", token, "expired_at", expires, "expired_time", f.format(new Date(expires * 1000)),
                "account_expired_time", (int) tokenSeconds);
    }

    private void checkCode(String sid, String vcode, String to) {
        String[] c = sid == null ? null : codes.get(sid);
        if (c == null || !c[1].equals(vcode)) throw err(5, "wrong verification code", "vcode");
        if (to != null && !c[0].equalsIgnoreCase(to)) throw err(5, "the code was sent to another address", "vcode");
    }

    private Account self(Req r) {
        if (!r.arg[0].equals(r.uid)) throw err(10, "not your account", "uid");
        return accounts.get(r.uid);
    }

    /** Data-privacy check: a given username and password must be the token's account's. */
    private Account verify(Req r) {
        Account a = accounts.get(r.uid);
        String name = str(r.json, "username"), password = str(r.json, "password");
        if (!empty(name) && byName(name) != a) throw err(5, "wrong username", "username");
        if (!empty(password) && !password.equals(a.password)) throw err(5, "wrong password", "password");
        return a;
    }

    private Device find(String id) {
        Device d = devices.get(id);
        if (d == null) throw err(6, "no such watch", "device_id");
        return d;
    }

    private Device mine(Req r) {
        Device d = find(r.arg[0]);
        if (member(d, r.uid) == null) throw err(10, "not a member of this watch", "device_id");
        return d;
    }

    private Device admin(Req r) {
        Device d = mine(r);
        if (!r.uid.equals(d.owner())) throw err(10, "only the watch's admin may do this", "uid");
        return d;
    }

    private static JsonObject member(Device d, String uid) {
        for (JsonObject c : d.contacts) if (uid != null && uid.equals(str(c, "uid"))) return c;
        return null;
    }

    private static int maxContacts(Device d) {
        return "VF".equals(str(d.properties, "customer")) ? 5 : 10;
    }

    /** Adds a member; an app user joining with a number the admin already added takes over that entry. */
    private JsonObject addContact(Device d, String uid, String phone, String identity) {
        JsonObject c = null;
        for (JsonObject x : d.contacts) if (uid != null && phone != null && phone.equals(str(x, "phone")) && !accounts.containsKey(str(x, "uid"))) c = x;
        if (c == null) {
            if (d.contacts.size() >= maxContacts(d)) throw err(14, "the contact list is full", "phone");
            c = obj("sex", 0, "flag", 0, "profile", "");
            d.contacts.add(c);
        }
        c.addProperty("uid", uid != null ? uid : "c" + (++next));
        c.addProperty("phone", phone);
        if (identity != null || !c.has("identity")) c.addProperty("identity", identity);
        return c;
    }

    private JsonObject contactJson(Device d, JsonObject c) {
        JsonObject x = c.deepCopy();
        Account a = accounts.get(str(c, "uid"));
        x.addProperty("type", a == null ? 0 : 1);
        x.addProperty("admin", str(c, "uid").equals(d.owner()));
        if (a != null) {
            for (String f : new String[]{"username", "email", "nickname"}) x.add(f, a.profile.get(f));
            if (empty(str(x, "profile"))) x.add("profile", a.profile.get("profile"));
            x.addProperty("sex", "f".equals(str(a.profile, "gender")) ? 1 : 0);
        }
        return x;
    }

    private JsonObject deviceJson(Device d) {
        return obj("uid", d.user.get("uid"), "device_id", d.id, "pid", 513, "user", d.user.deepCopy(),
                "settings", d.settings.deepCopy(), "properties", d.properties.deepCopy());
    }

    /** Tells every member using the app that the watch's group changed (the app then reloads its watches). */
    private void groupChanged(Device d) {
        for (JsonObject c : d.contacts) queue(str(c, "uid"), 3, group(d));
    }

    private JsonObject group(Device d) {
        JsonArray members = new JsonArray();
        for (JsonObject c : d.contacts) members.add(contactJson(d, c));
        return obj("gid", d.user.get("gid"), "topic", d.user.get("nickname"), "owner", d.user.get("owner"),
                "profile", d.user.get("profile"), "members", members, "ctime", now(), "flag", 0);
    }

    private void leave(Device d, String uid) {
        d.contacts.remove(member(d, uid));
        groupChanged(d);
        queue(uid, 3, group(d));
    }

    /** The admin unpairs the watch: every member loses it, its safe zones go. */
    private void unbind(Device d) {
        List<JsonObject> former = new ArrayList<>(d.contacts);
        d.contacts.clear();
        d.fences.clear();
        d.user.remove("owner");
        for (JsonObject c : former) queue(str(c, "uid"), 3, group(d));
    }

    private void queue(String uid, int key, JsonObject data) {
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) return;
        a.sync.add(new Object[]{key, ++seq, data});
        notifyAll();
    }

    private JsonObject toMembers(Device d, JsonObject m, String except) {
        messages.add(stamp(m));
        for (JsonObject c : d.contacts) if (!str(c, "uid").equals(except)) queue(str(c, "uid"), 1, m);
        return m;
    }

    private JsonObject stamp(JsonObject m) {
        if (empty(str(m, "msg_id"))) m.addProperty("msg_id", "m" + (++next));
        if (!m.has("ctime") || m.get("ctime").getAsLong() == 0) m.addProperty("ctime", now());
        return m;
    }

    private static JsonArray keys(int[] k) {
        JsonArray a = new JsonArray();
        for (int i = 1; i < 4; i++) a.add(obj("key", i, "value", k[i]));
        return a;
    }

    private static JsonObject fence(JsonObject f, JsonObject body) {
        JsonObject in = body.has("fence") ? body.getAsJsonObject("fence") : body;
        for (String k : new String[]{"name", "active", "radius"}) if (in.has(k)) f.add(k, in.get(k));
        if (in.has("location") && in.get("location").isJsonObject()) {
            JsonObject l = in.getAsJsonObject("location").deepCopy();
            if (l.has("address") && !l.has("addr")) l.add("addr", l.remove("address"));
            if (!l.has("time")) l.addProperty("time", now());
            f.add("location", l);
        }
        return f;
    }

    private static JsonObject latest(Device d) {
        JsonObject best = null;
        for (JsonObject l : d.locations) if (best == null || l.get("time").getAsLong() >= best.get("time").getAsLong()) best = l;
        return best;
    }

    /** The address of the nearest known position within 100 m, else the coordinates themselves. */
    private String regeo(double lat, double lng) {
        String addr = null;
        double best = 100;
        for (Device d : devices.values()) {
            for (JsonObject l : d.locations) {
                double dy = (l.get("lat").getAsDouble() - lat) * 110540;
                double dx = (l.get("lng").getAsDouble() - lng) * 111320 * Math.cos(Math.toRadians(lat));
                double m = Math.sqrt(dx * dx + dy * dy);
                if (m <= best && !empty(str(l, "addr"))) {
                    best = m;
                    addr = str(l, "addr");
                }
            }
        }
        return addr != null ? addr : String.format(Locale.US, "%.5f, %.5f", lat, lng);
    }

    private static JsonArray timezones() {
        JsonArray a = new JsonArray();
        for (String id : TimeZone.getAvailableIDs()) {
            if (!id.matches("(Africa|America|Antarctica|Asia|Atlantic|Australia|Europe|Indian|Pacific)/.+")) continue;
            TimeZone tz = TimeZone.getTimeZone(id);
            a.add(obj("_id", String.valueOf(a.size() + 1), "TimeZoneId", id, "countryname", id.substring(id.lastIndexOf('/') + 1).replace('_', ' '),
                    "gmtoffset", tz.getRawOffset() / 3600000, "dstoffset", tz.getDSTSavings() / 3600000));
        }
        return a;
    }

    /** The multipart part named "file" (or the first with a file name): {bytes, content type}. */
    private static Object[] upload(Req r) {
        String ct = r.ctype == null ? "" : r.ctype;
        int b = ct.indexOf("boundary=");
        if (b < 0) return new Object[]{r.body, ct};
        String s = new String(r.body, LATIN_1), boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
        for (String part : s.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || !(part.substring(0, h).contains("name=\"file\"") || part.substring(0, h).contains("filename="))) continue;
            Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(part.substring(0, h));
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            return new Object[]{data.getBytes(LATIN_1), m.find() ? m.group(1).trim() : "application/octet-stream"};
        }
        throw err(2, "no file part", "file");
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isEnvelope(String k) {
        for (String e : ENVELOPE) if (e.equals(k)) return true;
        return false;
    }

    private static Err err(int id, String msg, String field) {
        return new Err(200, id, msg, field);
    }

    private static JsonObject ok() {
        return new JsonObject();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", random.nextInt(256)));
        return s.toString();
    }

    private static void log(String line) {
        System.out.println("[server] " + line);
    }
}
