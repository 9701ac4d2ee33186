// A plain stand-in for the game platform's account/session/pay server, for tests and the README example.
// It speaks the wire format of ApiRequest (envelope, AES session data, RSA handshake), keeps accounts,
// tokens, codes and orders in memory, and answers every command from the request it got. 127.0.0.1 only.
package com.baidu.gamesdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformStubServer {
    // result codes this server sends (21 and 2 are ones the client branches on; 20 and 27 come from setUserStatus)
    static final int MISSING = 1, BAD_SIGN = 2, BAD_PASSWORD = 21, NO_USER = 22,
            NAME_TAKEN = 24, BAD_TOKEN = 25, BAD_CODE = 26, NO_BEANS = 29, NO_SESSION = 1001, NEED_KEY = 1002;

    static class User {
        String id, name, pwd = "", phone = "", type = "0", realName = "", idCard = "";
        int idType = 2, status;
    }

    static class Order {
        String serial, userName, money, channel, time;
    }

    static class Fail extends RuntimeException {
        final int code;
        final JSONObject data;

        Fail(int code) {
            this(code, new JSONObject(), null);
        }

        Fail(int code, JSONObject data, String message) {
            super(message, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;
    private final HttpServer http;
    private final JSONObject settings = new JSONObject();
    private final JSONObject errorTexts = new JSONObject();
    private final JSONObject messages = new JSONObject();
    private final Map<String, byte[]> sessions = new HashMap<>();
    private final Map<String, User> sessionUser = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> signs = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final JSONArray channels = new JSONArray();
    private final Map<Integer, String> omits = new HashMap<>();
    private final Set<String> wxTokens = new HashSet<>();
    private int aliFastType;
    private final Map<String, List<JSONObject>> beanRecords = new HashMap<>();
    private int heartbeats;
    private int nextId = 10000;

    public PlatformStubServer(int port) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024, random);
        rsa = kpg.genKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        JSONObject customer = new JSONObject().put("QqNumber", "800000000").put("ServerTime", "9:00-21:00");
        settings.put("HeartRate", "60000").put("KeepLive", "300000").put("SmsNumber", "10690000")
                .put("isOpenTourists", "1").put("Customer", customer).put("Seda", "stub-seda")
                .put("sdk_RealNameAuth", new JSONObject().put("Open", "1").put("Force", "0").put("CheckWay", "1"))
                .put("sdk_Update", new JSONObject().put("VersionUpdate", "0").put("Force", "0").put("Url", ""));
        long day = 86400000L;
        settings.put("sdk_logo", new JSONArray().put(new JSONObject().put("Sdate", time(-day)).put("Edate", time(30 * day))
                .put("Imgurl", base() + "/logo.png").put("Des", "stub logo").put("Clickurl", "").put("Level", 1)));
        String[][] all = {{"1", "BaiduBean", "Beans"}, {"2", "BaiduBeanFast", "Beans (fast)"}, {"3", "BankCard", "Bank card"},
                {"4", "AliKuai", "Alipay"}, {"5", "AliFast", "Alipay fast"}, {"6", "AliQrPay", "Alipay QR"}};
        for (String[] c : all) {
            channels.put(new JSONObject().put("ChannelId", c[0]).put("ChannelName", c[1]).put("Title", c[2])
                    .put("MinMoney", 100).put("MaxMoney", 100000));
        }
        errorTexts.put("1", "A required field is missing").put("2", "The stored account is no longer valid")
                .put("20", "This account is frozen").put("21", "Wrong user name or password")
                .put("22", "No such user").put("24", "This user name is taken").put("25", "Please log in again")
                .put("26", "Wrong verify code").put("27", "Please verify your phone").put("29", "Not enough beans")
                .put("1001", "Session expired").put("Default", "Request failed");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return base() + "/game/call";
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- test-side calls

    /** Handshake settings sent with every session (mutable; ServerTime is "now" unless set here). */
    public JSONObject settings() {
        return settings;
    }

    /** ResultMsg per result code ("21" -> text); empty by default, so the client falls back to its error list. */
    public JSONObject messages() {
        return messages;
    }

    /** Registers a user; the password is kept the way the client sends it (Base64 of MD5). Returns the user id. */
    public String addUser(String name, String password) {
        return add(name, password, "0");
    }

    /** Like addUser, for a guest account (UserType "1"). */
    public String addGuest(String name, String password) {
        return add(name, password, "1");
    }

    private synchronized String add(String name, String password, String type) {
        User u = newUser(name, type);
        u.pwd = md5(password);
        return u.id;
    }

    public synchronized void setUserPhone(String name, String phone) {
        users.get(name).phone = phone;
    }

    public synchronized void setUserStatus(String name, int code) {
        users.get(name).status = code;
    }

    /** Channel list answered by 300 (mutable). */
    public JSONArray channels() {
        return channels;
    }

    /** Marks an order paid, also one not ordered yet (by the game's order serial). */
    public synchronized void markPaid(String orderSerial) {
        paid.add(orderSerial);
    }

    /** The next code-0 answer to commandId leaves field out of its Data (once). */
    public synchronized void omit(int commandId, String field) {
        omits.put(commandId, field);
    }

    /** The Type the Alipay fast query (392) answers: 0 pay now, 1 confirm fast pay, 2 offer agreement. */
    public synchronized void setAliFastType(int type) {
        aliFastType = type;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    public synchronized void addBeanRecord(String userName, String name, int type, String money) throws Exception {
        beanRecords.computeIfAbsent(userName, k -> new ArrayList<>()).add(0, new JSONObject().put("Name", name)
                .put("Time", new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date())).put("OrderNo", newSerial())
                .put("Type", type).put("Money", money).put("ConsumeDetail", name).put("Amount", money));
    }

    // ---- HTTP and envelope

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), serial = path.substring(path.lastIndexOf('/') + 1);
            String contentType = "application/json", location = null;
            byte[] out = new byte[0];
            int status = 200;
            if (path.endsWith(".png")) {
                out = png(32, 32, path.hashCode());
                contentType = "image/png";
            } else if (path.startsWith("/wap/")) { // the Tencent WAP page reports the order status back to the app
                location = isPaid(serial) ? "bdpwap://result?status=1" : "bdpwap://result?status=0&desc=Not%20paid";
            } else if (path.startsWith("/h5/")) { // the WeChat H5 page opens WeChat only for its own referer
                if (base().equals(ex.getRequestHeaders().getFirst("Referer"))) {
                    location = "weixin://wap/pay?prepayid=wxpre-" + serial + "&package=" + (serial.hashCode() & 0x7fffffff);
                } else {
                    status = 403;
                }
            } else if (path.startsWith("/cgi-bin/")) {
                out = wechat(path, ex.getRequestURI().getQuery()).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                out = call(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            if (location != null) {
                ex.getResponseHeaders().set("Location", location);
                status = 302;
            }
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private synchronized boolean isPaid(String serial) {
        return paid.contains(serial);
    }

    /** The two WeChat web calls of the QR login (plain JSON, GET with a query). */
    private synchronized JSONObject wechat(String path, String query) throws Exception {
        Map<String, String> q = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        if (path.endsWith("/token")) {
            // Only appid is checked here. WeChat's token endpoint also requires secret and
            // grant_type and rejects a request that lacks them. This stub also builds the token
            // from the appid instead of issuing a random one, and it never expires the token,
            // although it reports expires_in 7200.
            String appId = q.getOrDefault("appid", "");
            if (appId.isEmpty()) return new JSONObject().put("errcode", 41002).put("errmsg", "appid missing");
            wxTokens.add("at_" + appId);
            return new JSONObject().put("access_token", "at_" + appId).put("expires_in", 7200);
        }
        // Any path other than /token gets a ticket without the type parameter being checked. In
        // WeChat, tickets come from /cgi-bin/ticket/getticket, which also needs type.
        String token = q.get("access_token");
        if (!wxTokens.contains(token)) return new JSONObject().put("errcode", 40001).put("errmsg", "invalid credential");
        return new JSONObject().put("errcode", 0).put("errmsg", "ok").put("ticket", "tk_" + token).put("expires_in", 7200);
    }

    synchronized String call(String text) throws Exception {
        JSONObject req = new JSONObject(text);
        int cmd = req.optInt("CommandID"), type = req.optInt("Type");
        String sid = req.optString("SessionID");
        Object data = req.opt("Data");
        byte[] key = sessions.get(sid);
        JSONObject body = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        if (cmd == 0 && !(data instanceof String)) {
            return handshake(body);
        }
        if ((type == 4 || data instanceof String) && key == null) {
            return reply(NO_SESSION, new JSONObject(), null, null);
        }
        if (data instanceof String) {
            body = new JSONObject(new String(aes(Cipher.DECRYPT_MODE, key, b64((String) data)), StandardCharsets.UTF_8));
        }
        try {
            JSONObject answer = dispatch(cmd, type, body, sid);
            String drop = omits.remove(cmd);
            answer.remove(drop == null ? "" : drop);
            return reply(0, answer, data instanceof String ? key : null, null);
        } catch (Fail f) {
            return reply(f.code, f.data, data instanceof String ? key : null, f.getMessage());
        }
    }

    private String reply(int code, JSONObject data, byte[] key, String message) throws Exception {
        String text = message != null ? message : messages.optString(String.valueOf(code));
        JSONObject r = new JSONObject().put("ResultCode", code).put("ResultMsg", text);
        if (key == null) {
            return r.put("Data", data).toString();
        }
        byte[] plain = data.toString().getBytes(StandardCharsets.UTF_8);
        return r.put("Data", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, plain))).toString();
    }

    private String handshake(JSONObject body) throws Exception {
        byte[] key = null;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            byte[] sign = b64(body.getString("Sign"));
            ByteArrayOutputStream k = new ByteArrayOutputStream();
            for (int i = 0; i < sign.length; i += 128) {
                k.write(c.doFinal(sign, i, Math.min(128, sign.length - i)));
            }
            key = k.size() == 16 ? k.toByteArray() : null;
        } catch (Exception ignored) {
            // no Sign, or not made with our key: hand out the public key below
        }
        if (key == null) {
            RSAPublicKey pub = (RSAPublicKey) rsa.getPublic();
            String pubKey = pub.getModulus().toString(16) + "," + pub.getPublicExponent().toString(16);
            return reply(NEED_KEY, new JSONObject().put("PubKey", pubKey), null, null);
        }
        String appId = field(key, body, "AppId"), appKey = field(key, body, "AppKey");
        if (appId.isEmpty() || appKey.isEmpty()) {
            return reply(MISSING, new JSONObject(), key, null);
        }
        String sid = hex(16);
        sessions.put(sid, key);
        JSONObject data = new JSONObject(settings.toString()).put("SessionId", sid)
                .put("sdk_baidu", new JSONObject().put("appid", appId).put("appKey", appKey).put("tpl", "game" + appId));
        if (!data.has("ServerTime")) {
            data.put("ServerTime", time(0));
        }
        String drop = omits.remove(0);
        data.remove(drop == null ? "" : drop);
        return reply(0, data, key, null);
    }

    private String field(byte[] key, JSONObject body, String name) throws Exception {
        String v = body.optString(name);
        return v.isEmpty() ? "" : new String(aes(Cipher.DECRYPT_MODE, key, b64(v)), StandardCharsets.UTF_8);
    }

    // ---- commands, by the id each request sets with setCommandId

    private JSONObject dispatch(int cmd, int type, JSONObject b, String sid) throws Exception {
        switch (cmd) {
            case 44: return login(sid, password(b.optString("UserName"), b.optString("Password")));
            case 48: return login(sid, signed(b.optString("UserName"), b.optString("UapAutoLoginSign")));
            case 2: return login(sid, b.has("BDUSS") ? external("bd_", need(b, "BDUSS"), "0", 0)
                    : captcha(sid, b, password(b.optString("UserName"), b.optString("PassWord"))));
            case 3: return login(sid, b.has("Baidu_AccessToken") ? external("bd_", need(b, "Baidu_AccessToken"), "0", 0)
                    : captcha(sid, b, password(byPhone(need(b, "PhoneNum")).name, b.optString("PassWord"))));
            case 6: return login(sid, external("sms_", need(b, "SmsContent"), "2", 2));
            case 8: return login(sid, autoSign(need(b, "AutoLoginSign")));
            case 24: return login(sid, phoneCode(b));
            case 32: need(b, "thirdAccessToken");
            return login(sid, external("tp_", need(b, "openId"), "2", 2));
            case 36: need(b, "process_id");
            return login(sid, external("ok_", need(b, "token"), "2", 2));
            case 7: return login(sid, external("wx_", need(b, "Code"), "2", 2));
            case 25: return login(sid, external("ph_", need(b, "PhoneToken"), "2", 2));
            case 34: return login(sid, external("qq_", need(b, "AuthCode"), "2", 2));
            case 35: return login(sid, external("tap_", need(b, "TapToken"), "2", 2));
            case 33: need(b, "AppID");
            return login(sid, external("gu_", sid, "1", 2));
            case 45: case 1: return login(sid, tokenOf(b, cmd == 1 ? b.optString("UserName") : null));
            case 4: case 29: {
                User u = tokenOf(b, cmd == 4 ? b.optString("UserName") : null);
                tokens.remove(b.optString("AccessToken"));
                return cmd == 4 ? login(sid, u) : new JSONObject().put("AccessToken", token(u));
            }
            case 31: return login(sid, upgrade(sid, b));
            case 12: return sendCode(b);
            case 13: return b.has("OldPassword") || b.has("AccessToken") ? changePassword(b) : captchaImage(sid);
            case 18: return authInfo(tokenOf(b, null));
            case 53: return realName(b);
            case 19: return echoToken(b);
            case 21: return b.has("BindUserName") ? bindName(b) : echoToken(b);
            case 38: return unbind(b);
            case 26: {
                User u = tokenOf(b, null);
                return new JSONObject().put("UserID", u.id).put("UserName", u.name).put("PhoneNum", u.phone);
            }
            case 27: {
                if (b.has("Value")) {
                    values.put(need(b, "Key"), b.getString("Value"));
                }
                return new JSONObject().put("Value", values.getOrDefault(need(b, "Key"), ""));
            }
            case 28: return tokenAction(b);
            case 30: need(b, "Content");
            return echoToken(b);
            case 14: return type == 0 ? new JSONObject().put("ErrorDescList", errorTexts) : phoneOf(b);
            case 23: {
                User u = sessionUser.get(sid);
                if (u == null) throw new Fail(BAD_TOKEN);
                return new JSONObject().put("UserID", u.id).put("UserName", u.name);
            }
            case 20: heartbeats++;
            return new JSONObject();
            case 15: case 16: case 22: case 5: case 9: case 10: case 11: case 17: return entry(cmd, b);
            case 300: return channels(b);
            case 303: return orderPage(b);
            case 301: return beanPage(b);
            case 308: tokenOf(b, null);
            return new JSONObject().put("ActionType", "0").put("ActionInfo", "")
                    .put("ActivityList", new JSONArray().put(new JSONObject().put("ActivityName", "stub activity")
                            .put("ActivityUrl", base() + "/activity")));
            case 371: return new JSONObject().put("ServerTime", time(0)).put("Request", b);
            case 354: case 391: case 405: case 386: case 389: case 390:
            case 392: case 393: case 394: case 395: case 396: case 397: return order(cmd, b);
            default: throw new Fail(MISSING);
        }
    }

    // ---- logins

    private JSONObject login(String sid, User u) throws Exception {
        if (u.status != 0) {
            throw new Fail(u.status);
        }
        String sign = hex(16);
        signs.put(sign, u);
        sessionUser.put(sid, u);
        return new JSONObject().put("UserID", u.id).put("AccountID", u.id).put("UserName", u.name)
                .put("UserType", u.type).put("RedDot", "0").put("AutoLoginSign", sign).put("AccessToken", token(u))
                .put("IsDiffEquipment", "0").put("AccountIDType", u.idType).put("SecondDayLogin", "0");
    }

    private User password(String name, String password) throws Exception {
        User u = known(name);
        if (!u.pwd.equals(password) && !u.pwd.equals(md5(password))) {
            throw new Fail(BAD_PASSWORD);
        }
        return u;
    }

    private User signed(String name, String sign) throws Exception {
        User u = autoSign(sign);
        if (!u.name.equals(name)) {
            throw new Fail(BAD_SIGN);
        }
        return u;
    }

    private User autoSign(String sign) throws Exception {
        User u = signs.get(sign);
        if (u == null) {
            throw new Fail(BAD_SIGN);
        }
        return u;
    }

    /** A captcha fetched on this session must be typed back; without one any VerCode passes. */
    private User captcha(String sid, JSONObject b, User u) throws Exception {
        String expected = captchas.remove(sid);
        if (expected != null && !expected.equalsIgnoreCase(b.optString("VerCode"))) {
            throw new Fail(BAD_CODE);
        }
        return u;
    }

    private User phoneCode(JSONObject b) throws Exception {
        String phone = need(b, "PhoneNum");
        checkCode(phone, b.optString("VerCode"));
        for (User u : users.values()) {
            if (!phone.equals(u.phone)) continue;
            if (u.status == 27) u.status = 0; // the code verified the phone
            return u;
        }
        User u = newUser(phone, "2");
        u.phone = phone;
        return u;
    }

    /** Logins by a value another service vouches for: one account per value, made on first use. */
    private User external(String prefix, String value, String type, int idType) throws Exception {
        String name = prefix + md5(value).replaceAll("[^A-Za-z0-9]", "").substring(0, 10);
        User u = users.get(name);
        if (u == null) {
            u = newUser(name, type);
            u.idType = idType;
        }
        return u;
    }

    private User upgrade(String sid, JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        String name = need(b, "UserName");
        if (!"1".equals(u.type)) throw new Fail(BAD_TOKEN);
        if (users.containsKey(name)) throw new Fail(NAME_TAKEN);
        if (b.has("VerCode")) captcha(sid, b, u);
        rename(u, name);
        u.pwd = md5Form(need(b, "PassWord"));
        u.type = "0";
        return u;
    }

    // ---- token-guarded and code commands

    private JSONObject sendCode(JSONObject b) throws Exception {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(need(b, "PhoneNum"), code);
        return new JSONObject();
    }

    private JSONObject captchaImage(String sid) throws Exception {
        String code = hex(2);
        captchas.put(sid, code);
        return new JSONObject().put("IconData", Base64.getEncoder().encodeToString(png(60, 24, code.hashCode())));
    }

    private JSONObject changePassword(JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        password(u.name, b.optString("OldPassword"));
        u.pwd = md5Form(need(b, "NewPassword"));
        return new JSONObject();
    }

    private JSONObject authInfo(User u) throws Exception {
        String authed = u.realName.isEmpty() ? "0" : "1";
        JSONObject info = new JSONObject().put("RealName", u.realName).put("IdCard", u.idCard);
        return new JSONObject().put("IsRealNameAuth", authed).put("AuthInfo", info.toString())
                .put("IsEnterCashier", "1").put("UserId", u.id);
    }

    private JSONObject realName(JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        u.realName = need(b, "RealName");
        u.idCard = need(b, "IdCard");
        return new JSONObject().put("IsRealNameAuth", "1").put("BaiduOauthID", u.id)
                .put("RealName", u.realName).put("IdCard", u.idCard);
    }

    private JSONObject bindName(JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        String name = need(b, "BindUserName");
        if (!"1".equals(u.type)) throw new Fail(BAD_TOKEN);
        if (users.containsKey(name)) throw new Fail(NAME_TAKEN);
        rename(u, name);
        return new JSONObject();
    }

    private JSONObject unbind(JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        if (!u.name.equals(b.optString("BindUserName", u.name))) throw new Fail(NO_USER);
        return new JSONObject();
    }

    private JSONObject tokenAction(JSONObject b) throws Exception {
        tokenOf(b, null);
        need(b, "Action");
        if ("logout".equalsIgnoreCase(b.getString("Action"))) {
            tokens.remove(b.getString("AccessToken"));
        }
        return new JSONObject();
    }

    private JSONObject echoToken(JSONObject b) throws Exception {
        tokenOf(b, null);
        return new JSONObject();
    }

    private JSONObject phoneOf(JSONObject b) throws Exception {
        User u = known(b.optString("userName"));
        return ok(new JSONObject().put("PhoneNum", u.phone));
    }

    /** The api-host family: Data carries ResultCode and Result strings besides the envelope code. */
    private JSONObject entry(int cmd, JSONObject b) throws Exception {
        if (cmd == 16) {
            checkCode(need(b, "PhoneNum"), b.optString("VerCode"));
            return ok(new JSONObject());
        }
        User u = tokenOf(b, null);
        switch (cmd) {
            case 15: case 9: {
                String phone = need(b, "PhoneNum");
                checkCode(phone, b.optString("VerCode"));
                u.phone = phone;
                return ok(cmd == 9 ? new JSONObject().put("IsSetPwd", u.pwd.isEmpty() ? "0" : "1") : new JSONObject());
            }
            case 5: return ok(new JSONObject().put("RedDotItem", new JSONObject().put("Message", "0").put("Gift", "0")));
            case 10:
                if (!u.phone.equals(need(b, "PhoneNum"))) throw new Fail(NO_USER);
                u.pwd = md5Form(need(b, "PassWord"));
                return ok(new JSONObject());
            case 17:
                password(u.name, b.optString("PassWord"));
                // fall through: rename to the name sent
            default: {
                String name = need(b, "UserName");
                if (!name.equals(u.name) && users.containsKey(name)) throw new Fail(NAME_TAKEN);
                rename(u, name);
                if (cmd != 17) u.pwd = md5Form(need(b, "PassWord"));
                return ok(new JSONObject());
            }
        }
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return data.put("ResultCode", "0").put("Result", "success");
    }

    // ---- pay / cash

    private JSONObject channels(JSONObject b) throws Exception {
        tokenOf(b, null);
        return new JSONObject().put("PaymentChannel", channels.toString());
    }

    private JSONObject order(int cmd, JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        Order o = new Order();
        o.serial = b.optString("CashOrderSerial");
        if (o.serial.isEmpty()) o.serial = newSerial();
        o.userName = u.name;
        o.money = need(b, "PayMoney");
        o.channel = b.optString("PayChannel", String.valueOf(cmd));
        o.time = time(0);
        orders.put(o.serial, o);
        boolean isPaid = paid.contains(o.serial);
        String link = base() + "/pay/" + o.serial, info = "out_trade_no=" + o.serial + "&total_amount=" + o.money;
        JSONObject r = new JSONObject().put("CashOrderSerial", o.serial);
        if (cmd == 386 || cmd == 389 || cmd == 390) {
            if (b.optLong("PayMoney") > 100000) throw new Fail(386102, r, "The amount is over the WeChat limit");
            if (cmd != 390 && b.optLong("WeiXinPlugInVersion", 0) < 570425345) {
                r.put("UpgradeUrl", base() + "/weixin.apk").put("UpgradeVersion", 570425345);
                throw new Fail(386101, r, "WeChat is missing or too old to pay");
            }
        }
        switch (cmd) {
            case 354: r.put("JumpURL", base() + "/wap/" + o.serial);
                break;
            case 391: case 390: r.put("QrUrl", link);
                break;
            case 389: r.put("Parameter", new JSONObject().put("appid", "wx-stub-app").put("partnerid", "1900000109")
                    .put("prepayid", "wxpre-" + o.serial).put("noncestr", hex(8)).put("package", "Sign=WXPay")
                    .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", hex(16)).toString())
                    .put("UpgradeUrl", "").put("UpgradeVersion", 0);
                break;
            case 386: r.put("Parameter", new JSONObject().put("url", base() + "/h5/" + o.serial).put("referer", base())
                    .put("html", base() + "/h5/" + o.serial).toString()).put("UpgradeUrl", "").put("UpgradeVersion", 0);
                break;
            case 392: r.put("Type", aliFastType).put("OrderInfo", info);
                break;
            case 393: r.put("PayUrl", link).put("Status", isPaid ? 0 : 1);
                break;
            case 394: case 395: r.put("OrderInfo", info);
                break;
            default: // 396, 397 beans and 405 direct pay: the request is the payment
                if (!isPaid) throw new Fail(NO_BEANS);
        }
        return r;
    }

    private JSONObject orderPage(JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        List<JSONObject> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!o.userName.equals(u.name)) continue;
            mine.add(new JSONObject().put("AppName", "stub game").put("OrderType", o.channel)
                    .put("CashOrderSerial", o.serial).put("ItemName", "order " + o.serial).put("Amount", o.money)
                    .put("StartDateTime", o.time).put("OrderStatus", paid.contains(o.serial) ? "1" : "0")
                    .put("StateMsg", paid.contains(o.serial) ? "paid" : "unpaid").put("PayName", o.channel));
        }
        return page(mine, b.optInt("PageSize", 20), b.optInt("PageIndex", 1), "OrderList");
    }

    private JSONObject beanPage(JSONObject b) throws Exception {
        User u = tokenOf(b, null);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : beanRecords.getOrDefault(u.name, new ArrayList<>())) {
            if (r.getString("Time").startsWith(b.optString("OrderTime"))) mine.add(r);
        }
        return page(mine, b.optInt("PageSize", 20), b.optInt("PageIndex", 1), "RecordList");
    }

    private static JSONObject page(List<JSONObject> all, int size, int index, String listName) throws Exception {
        size = Math.max(size, 1);
        int from = Math.max(index - 1, 0) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) {
            list.put(all.get(i));
        }
        return new JSONObject().put("TotalPage", (all.size() + size - 1) / size).put(listName, list);
    }

    // ---- users, tokens, codes

    private User newUser(String name, String type) {
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.name = name;
        u.type = type;
        users.put(name, u);
        return u;
    }

    private void rename(User u, String name) {
        users.remove(u.name);
        u.name = name;
        users.put(name, u);
    }

    private User known(String name) {
        User u = users.get(name);
        if (u == null) throw new Fail(NO_USER);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        throw new Fail(NO_USER);
    }

    /** The user of the AccessToken sent; with a name given, the token must be that user's. */
    private User tokenOf(JSONObject b, String name) {
        User u = tokens.get(b.optString("AccessToken"));
        if (u == null || (name != null && !name.equals(u.name))) throw new Fail(BAD_TOKEN);
        return u;
    }

    private String token(User u) {
        String t = hex(16);
        tokens.put(t, u);
        return t;
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw new Fail(BAD_CODE);
        smsCodes.remove(phone);
    }

    private static String need(JSONObject b, String name) {
        String v = b.optString(name);
        if (v.isEmpty()) throw new Fail(MISSING);
        return v;
    }

    private String newSerial() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + random.nextInt(900000));
    }

    // ---- crypto and bytes

    private static byte[] aes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    private static byte[] b64(String s) {
        return Base64.getDecoder().decode(s);
    }

    /** What Md5Util.md5Base64 gives: Base64 of the MD5 digest. */
    static String md5(String s) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A password as the client sends it: already MD5-Base64 (24 chars, "==") is kept, plain text is hashed. */
    private static String md5Form(String p) {
        return p.length() == 24 && p.endsWith("==") ? p : md5(p);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static String time(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offset));
    }

    /** A small RGB PNG whose stripes come from the seed. */
    static byte[] png(int w, int h, int seed) throws Exception {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int v = ((x / 4 + y / 4 + seed) & 1) == 0 ? 230 : (seed >>> ((x / 8) % 24)) & 0xff;
                    z.write(v);
                    z.write(255 - v);
                    z.write(128);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream i = new DataOutputStream(ihdr);
        i.writeInt(w);
        i.writeInt(h);
        i.write(new byte[] {8, 2, 0, 0, 0});
        chunk(d, "IHDR", ihdr.toByteArray());
        chunk(d, "IDAT", pixels.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }
}
