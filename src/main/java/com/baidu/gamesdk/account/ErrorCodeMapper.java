/*
 * Turns numeric error codes into display messages and keeps the message table current.
 * getErrorMessage tries the list saved from the server, then the list bundled with the app, then a
 * generic network-error string, so a caller always gets a pair back that carries the original
 * code. checkForUpdate hands an ErrorCheckTask to execute; the task compares the announced version
 * with the stored one and, when they differ, fetches ErrorDescListRequest and saves the result.
 * The version is written only after the list is saved, so a failed save makes the next check try
 * again.
 */
package com.baidu.gamesdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.gamesdk.ICallback;

import org.json.JSONObject;

/** 错误码映射（从服务器获取最新错误码列表） */
class ErrorCodeMapper extends BaseHandler {
    /**
     * One key shared by the bundled read, the saved read and the save, so all three address the
     * same table.
     */
    private static final String ERROR_KEY = "bdp_error";

    /**
     * 根据错误码取得错误信息
     * @param context 上下文
     * @param code 错误码
     * @return （错误码，错误信息）
     */
    public Pair<Integer, String> getErrorMessage(Context context, int code) {
        // A hit in the saved list wins even through its "Default" entry: if code 1001 is absent
        // but the saved list has "Default", that default is returned and the bundled list is never
        // read.
        Pair<Integer, String> pair = getCachedErrorMessage(context, code);
        if (pair != null) {
            return pair;
        }

        pair = getBundledErrorMessage(context, code);
        if (pair != null) {
            return pair;
        }

        // Reached when neither list exists or neither has the code nor a "Default" entry; the code
        // is kept so callers can still branch on it.
        String s = context.getString(ResourceUtil.getStringId(context, "bdp_request_net_error"));
        return new Pair<Integer, String>(code, s);
    }

    private static Pair<Integer, String> getCachedErrorMessage(Context context, int code) {
        JSONObject root = loadCachedErrorList(context);
        if (root == null) {
            return null;
        }
        String message = getMessageForCode(root, code);
        if (!TextUtils.isEmpty(message)) {
            return new Pair<Integer, String>(code, message);
        }
        return null;
    }

    private static Pair<Integer, String> getBundledErrorMessage(Context context, int code) {
        JSONObject root = loadBundledErrorList(context);
        if (root == null) {
            return null;
        }
        String message = getMessageForCode(root, code);
        if (!TextUtils.isEmpty(message)) {
            return new Pair<Integer, String>(code, message);
        }
        return null;
    }

    private static String getMessageForCode(JSONObject root, int code) {
        // Codes are looked up as decimal text keys, e.g. -5 looks up "-5"; optString yields "" for
        // a missing key, which isEmpty treats as no message.
        String key = String.valueOf(code);
        String message = root.optString(key);
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return root.optString("Default", null);
    }

    private static JSONObject loadBundledErrorList(Context context) {
        return readJson(context, ERROR_KEY, false);
    }

    /**
     * Static synchronized like storeErrorList, so both lock the class and a read never overlaps a
     * save.
     */
    private static synchronized JSONObject loadCachedErrorList(Context context) {
        return readSavedJson(context, ERROR_KEY);
    }

    void checkForUpdate(Context context, String version) {
        execute(new ErrorCheckTask(context, version));
    }

    protected int getStoredVersion(Context context) {
        String s = AccountStore.getErrorVersion(context);
        try {
            // An absent or non-numeric stored version yields 0, so any announced version other
            // than "0" triggers a download.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    protected void storeVersion(Context context, String version) {
        AccountStore.saveErrorVersion(context, version);
    }

    private static synchronized boolean storeErrorList(Context context, JSONObject root) {
        return saveJson(context, root, ERROR_KEY);
    }

    class ErrorCheckTask implements Runnable {
        private String version;
        private Context appContext;

        ErrorCheckTask(Context context, String version) {
            this.version = version;
            this.appContext = context;
        }

        @Override
        public void run() {
            // Compared as text: a stored 3 becomes "3", so an announced "3" skips the request and
            // "4" fetches the list.
            String storedVersion = String.valueOf(getStoredVersion(appContext));
            if (version.equals(storedVersion)) {
                return;
            }
            requestErrorList();
        }

        private void requestErrorList() {
            ErrorDescListRequest request = ErrorDescListRequest.create(appContext);
            RequestDispatcher.getInstance().enqueue(request, new ICallback() {
                @Override
                public void onCallback(int resultCode, String resultMessage, Object resultObj) {
                    JSONObject root = (JSONObject) resultObj;
                    onErrorListReceived(resultCode, resultMessage, root);
                }

                public void onErrorListReceived(int resultCode, String resultMessage, JSONObject root) {
                    // A nonzero result or null body stores nothing, leaving the old list and
                    // version in place.
                    if ((resultCode == 0) && (root != null)) {
                        boolean success = ErrorCodeMapper.storeErrorList(appContext, root);
                        if (success) {
                            storeVersion(appContext, version);
                        }
                    }
                }
            });
        }
    }
}
