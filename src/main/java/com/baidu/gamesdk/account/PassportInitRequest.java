/*
 * Builds and parses the SDK init call. buildParams creates a fresh symmetric key and sends it
 * RSA-encrypted under the stored public key as "Sign". Device and app identifiers are encrypted
 * with that same key, which getEncryptKey also returns. On result 0, parseResponse requires a
 * 32-byte session id and complete app info before it stores a SessionCipher and the app info in
 * RequestConfig. It then applies optional settings to SdkSettings and GameConfig, where failures
 * are only logged. Results 1002 and 1003 set the flag that isPubKeyReceived exposes, and 1002 also
 * stores a new public key.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.analytics.TagRecorder;
import com.baidu.gamesdk.init.LogoInfo;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassportInitRequest extends ApiRequest<Void> {
    /**
     * False from construction; set only by a 1002 or 1003 response.
     */
    private boolean pubKeyReceived;

    /**
     * The key from the latest buildParams. putEncrypted, getEncryptKey and the SessionCipher built
     * on success all use it.
     */
    private byte[] encryptKey;

    private PassportInitRequest(Context context, String url, RequestConfig config) {
        super(context, url, config);
        pubKeyReceived = false;
    }

    public static PassportInitRequest create(Context context) {
        PassportInitRequest request = new PassportInitRequest(context,
                "https://login.example/game/call",
                RequestConfig.getDefault());
        // No automatic retries for this request.
        request.setRetryCount(0);
        request.setPriority((short) 1);
        return request;
    }

    @Override
    protected JSONObject buildParams(RequestConfig config) throws JSONException {
        // Must come first: both the Sign value and every putEncrypted call read this key. Each
        // build generates a new one.
        encryptKey = generateKey();

        JSONObject params = new JSONObject();

        Context context = getContext();

        // Sign carries the new key RSA-encrypted with the config's public key, then
        // Base64-encoded.
        params.put("Sign", Base64Util.encode(RsaUtil.encrypt(config.getPubKey(getContext()), encryptKey)));
        putEncrypted(config, params, "AppId", String.valueOf(config.getAppId()));
        putEncrypted(config, params, "AppKey", config.getAppKey());

        putEncrypted(config, params, "IMSI", getImsi(context));
        putEncrypted(config, params, "IMEI", getImei(context));
        putEncrypted(config, params, "AdId", getAdId(context));
        putEncrypted(config, params, "MAC", getMac(context));
        putEncrypted(config, params, "ICCID", getIccid(context));
        putEncrypted(config, params, "MCC", DeviceInfoUtil.getMcc(context));
        putEncrypted(config, params, "MNC", DeviceInfoUtil.getMnc(context));
        // The version fields go out unencrypted, unlike the identifiers around them.
        params.put("AppVersionName", AppInfoUtil.getVersionName(getContext()));
        params.put("AppVersionCode", AppInfoUtil.getVersionCode(getContext()));
        params.put("AppVersion", AppInfoUtil.getVersionName(getContext()));
        params.put("ScreenOrient", GameConfig.environment);
        putEncrypted(config, params, "OAID",
                DeviceInfoUtil.getOaid(context));

        return params;
    }

    private void putEncrypted(RequestConfig config, JSONObject obj, String key, String value) {
        try {
            // Null and empty values are both encrypted as an empty string, so each key is normally
            // present in the params.
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            obj.put(key, Base64Util.encode(
                    CryptoUtil.encrypt(encryptKey, value.getBytes("utf-8"))));
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] generateKey() {
        return CryptoUtil.generateKey();
    }

    @Override
    protected byte[] getEncryptKey() {
        return encryptKey;
    }

    @Override
    protected boolean parseResponse(RequestConfig config, int resultCode, Pair<String, Void> results, JSONObject retObj) {
        // The base class parses first for every result code.
        super.parseResponse(config, resultCode, results, retObj);

        if (resultCode == 0) {
            String sessionId = JsonUtil.getString(retObj, "SessionId");
            // A missing or empty session id fails the request before anything in config changes.
            if (TextUtils.isEmpty(sessionId)) {
                results.first = missingFieldError("SessionId");
                return false;
            }
            byte[] key = null;
            try {
                key = sessionId.getBytes("utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The session id must be exactly 32 bytes in UTF-8. A 32-character ASCII string
            // passes, while 16 characters, or 32 characters including multibyte ones, fail.
            if (key == null || key.length != 32) {
                results.first = invalidFieldError("SessionId");
                return false;
            }
            SessionCipher cipher = new SessionCipher();
            cipher.setKey(key);
            cipher.setEncryptKey(this.encryptKey);
            // App info is required. If it is incomplete the request fails, and neither the cipher
            // nor the app info reaches config.
            PassportAppInfo baiduAppInfo = parseBaiduAppInfo(config, getContext(), retObj);
            if (baiduAppInfo == null) {
                results.first = invalidFieldError("sdk_baidu");
                return false;
            }
            // Config is changed only after every required check has passed.
            config.setAppInfo(baiduAppInfo);
            config.setSessionCipher(getContext(), cipher);
            results.first = "ok";

            TagRecorder.retryTag(getContext());

            // From here on every field is optional. A parser returning false is only logged and
            // the request still counts as successful.
            parseSeda(retObj);

            if (!parseServerTime(config, retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format ServerTime");
            }

            if (!parseRealNameAuth(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format RealNameAuthVer");
            }

            if (!parseSdkUpdate(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format sdk_Update");
            }

            if (!parseLogoInfo(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format LogoInfo");
            }

            if (!parseCustomerInfo(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format CustomerInfo");
            }

            if (!parseHeartRate(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format HeartRateTime");
            }

            if (!parseSmsNumber(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format SmsNum");
            }

            if (!parseKeepLive(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format KeepLiveTime");
            }

            if (!parseTourists(config, getContext(), retObj)) {
                LogUtil.d("BaiduPlatformSDK", "format opentourists");
            }
        } else if (resultCode == 1002) {
            // The new public key is persisted so that the next buildParams encrypts Sign with it.
            String pubKeyStr = JsonUtil.getString(retObj, "PubKey");
            if (TextUtils.isEmpty(pubKeyStr)) {
                results.first = missingFieldError("PubKey");
                return false;
            }
            config.setPubKey(getContext(), pubKeyStr);
            pubKeyReceived = true;

        } else if (resultCode == 1003) {
            // Marks the key as received without storing anything new.
            pubKeyReceived = true;
        }
        // Any other result code also returns true, leaving results.first as the base parse left
        // it.
        return true;
    }

    private PassportAppInfo parseBaiduAppInfo(RequestConfig config, Context context, JSONObject retObj) {
        try {
            // optJSONObject gives null when the key is absent or not an object, and that is
            // treated as invalid app info.
            JSONObject obj = retObj.optJSONObject("sdk_baidu");
            if (obj == null) {
                return null;
            }
            String appID = JsonUtil.getString(obj, "appid");
            String appKey = JsonUtil.getString(obj, "appKey");
            String tpl = JsonUtil.getString(obj, "tpl");

            // All three values must be non-empty, otherwise no PassportAppInfo is produced.
            if (TextUtils.isEmpty(appID)) {
                return null;
            }
            if (TextUtils.isEmpty(appKey)) {
                return null;
            }
            if (TextUtils.isEmpty(tpl)) {
                return null;
            }

            PassportAppInfo passportAppInfo = new PassportAppInfo();
            passportAppInfo.setAppId(appID);
            passportAppInfo.setAppKey(appKey);
            passportAppInfo.setTpl(tpl);

            return passportAppInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean parseSeda(JSONObject retObj) {
        String seda = JsonUtil.getString(retObj, "Seda");
        if (TextUtils.isEmpty(seda)) {
            return false;
        }
        // Stored in a static field on GameConfig, replacing any earlier value.
        GameConfig.sessionCode = seda;
        return true;
    }

    private boolean parseSdkUpdate(RequestConfig config, Context context, JSONObject retObj) {
        try {
            JSONObject obj = retObj.optJSONObject("sdk_Update");
            if (obj == null) {
                return false;
            }

            String versionUpdate = JsonUtil.getString(obj, "VersionUpdate");
            String force = JsonUtil.getString(obj, "Force");
            String url = JsonUtil.getString(obj, "Url");

            // Only "1" turns the flag on. A missing or different value turns it off, so every
            // response resets both update flags.
            if ("1".equals(versionUpdate)) {
                SdkSettings.getInstance().setUpdateAvailable(true);
            } else {
                SdkSettings.getInstance().setUpdateAvailable(false);
            }

            if ("1".equals(force)) {
                SdkSettings.getInstance().setForceUpdate(true);
            } else {
                SdkSettings.getInstance().setForceUpdate(false);
            }

            // An empty URL keeps whatever update URL was set before.
            if (!TextUtils.isEmpty(url)) {
                SdkSettings.getInstance().setUpdateUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean parseRealNameAuth(RequestConfig config, Context context, JSONObject retObj) {
        try {
            JSONObject obj = retObj.optJSONObject("sdk_RealNameAuth");
            if (obj == null) {
                return false;
            }
            String open = JsonUtil.getString(obj, "Open");
            // Only "1" counts as open or forced; anything else, including a missing value, turns
            // the flag off.
            SdkSettings.getInstance().setRealNameOpen("1".equals(open));

            String force = JsonUtil.getString(obj, "Force");
            SdkSettings.getInstance().setRealNameForced("1".equals(force));

            String checkWay = JsonUtil.getString(obj, "CheckWay");
            // CheckWay "2" disables exit; every other value, or none, enables it.
            SdkSettings.getInstance().setExitEnabled(!"2".equals(checkWay));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parseCustomerInfo(RequestConfig config, Context context, JSONObject retObj) {
        JSONObject obj = retObj.optJSONObject("Customer");
        if (obj == null) {
            return false;
        }

        try {
            String qqNum = JsonUtil.getString(obj, "QqNumber");
            String serverTime = JsonUtil.getString(obj, "ServerTime");

            // Empty fields keep their earlier values, and the method still returns true when both
            // are empty.
            if (!TextUtils.isEmpty(qqNum)) {
                SdkSettings.getInstance().setServicePhone(qqNum);
            }

            if (!TextUtils.isEmpty(serverTime)) {
                SdkSettings.getInstance().setServiceHours(serverTime);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parseHeartRate(RequestConfig config, Context context, JSONObject retObj) {
        try {
            String heart = JsonUtil.getString(retObj, "HeartRate");
            // Only an absent value fails; an empty string is stored as the interval.
            if (heart == null) {
                return false;
            }

            SdkSettings.getInstance().setHeartbeatInterval(heart);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parseTourists(RequestConfig config, Context context, JSONObject retObj) {
        try {
            // A missing key disables guest login and still returns true.
            String sopen = JsonUtil.getString(retObj, "isOpenTourists");
            SdkSettings.getInstance().setGuestLoginEnabled("1".equals(sopen));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parseSmsNumber(RequestConfig config, Context context, JSONObject retObj) {
        try {
            String smsNum = JsonUtil.getString(retObj, "SmsNumber");
            if (smsNum == null) {
                return false;
            }

            SdkSettings.getInstance().setSmsNumber(smsNum);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parseKeepLive(RequestConfig config, Context context, JSONObject retObj) {
        try {
            String sInterval = JsonUtil.getString(retObj, "KeepLive");
            if (sInterval == null) {
                return false;
            }

            SdkSettings.getInstance().setKeepAliveInterval(sInterval);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parseLogoInfo(RequestConfig config, Context context, JSONObject retObj) {
        try {
            // With org.json, getJSONArray throws when the key is missing or not an array. The
            // catch then returns false and leaves the logo list unchanged.
            JSONArray jsonArray = retObj.getJSONArray("sdk_logo");
            if (jsonArray == null) {
                return false;
            }
            ArrayList<LogoInfo> logolist = new ArrayList<LogoInfo>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element throws, which discards the whole list rather than skipping
                // that entry.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                LogoInfo info = new LogoInfo();
                // optString and optInt fall back to "" and 0 for missing fields.
                info.setSdate(obj.optString("Sdate"));
                info.setEdate(obj.optString("Edate"));
                info.setUrl(obj.optString("Imgurl"));
                info.setDes(obj.optString("Des"));
                info.setClickUrl(obj.optString("Clickurl"));
                info.setLevel(obj.optInt("Level"));
                logolist.add(info);
            }
            // Replaces the stored list in full with this response's entries.
            SdkSettings.getInstance().setLogoList(logolist);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parseServerTime(RequestConfig config, JSONObject retObj) {
        String serverTime = JsonUtil.getString(retObj, "ServerTime");
        if (TextUtils.isEmpty(serverTime)) {
            return false;
        }
        // Parsed in the device's default time zone, then handed to ServerTimeUtil as epoch
        // milliseconds.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = formatter.parse(serverTime);
            ServerTimeUtil.setServerTime(d.getTime());
            // A string that does not match the pattern is dropped silently, and the method returns
            // false.
            return true;
        } catch (ParseException e) {
        }
        return false;
    }

    private static String getImei(Context context) {
        String imei = DeviceInfoUtil.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return "";
    }

    private static String getAdId(Context context) {
        String adId = DeviceInfoUtil.getAdId(context);
        if (!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "";
    }

    private static String getImsi(Context context) {
        String imsi = DeviceInfoUtil.getImsi(context);
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        return "";
    }

    private static String getMac(Context context) {
        String mac = DeviceInfoUtil.getMac(context);
        if (!TextUtils.isEmpty(mac)) {
            // Keeps only letters and digits, then uppercases with the default locale, so
            // "aa:bb:0c" becomes "AABB0C".
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < mac.length(); i++) {
                final char c = mac.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    b.append(c);
                }
            }
            return b.toString().toUpperCase(Locale.getDefault());
        }
        return "";
    }

    private static String getIccid(Context context) {
        String iccid = DeviceInfoUtil.getIccid(context);
        // Only null is replaced; any other value, empty or not, is passed through unchanged.
        return iccid != null ? iccid : "";
    }

    public boolean isPubKeyReceived() {
        return pubKeyReceived;
    }

    @Override
    protected String getUrl() {
        if (!TextUtils.isEmpty("https://login.example/game/call")) {
            return "https://login.example/game/call";
        } else {
            return super.getUrl();
        }
    }
}
