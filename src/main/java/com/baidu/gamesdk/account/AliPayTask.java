/*
 * Runs the Alipay SDK payment on a background thread and turns its result string into PayStatus
 * notifications. startPay checks the order info and creates an instance; execute shows loading and
 * starts the thread, which posts message 1 with the result, or message 5 if the SDK throws.
 * resultHandler uses Handler's no-argument constructor, so it binds to the Looper of the thread
 * that creates the instance, and the callback runs on that thread. payAndNotify is a separate
 * entry point that only builds a PayTask on a new thread and reports back.
 */
package com.baidu.gamesdk.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class AliPayTask {

    /**
     * Message 1 parses the status, message 5 reports failure, and any other message reports
     * submit; loading is hidden first in every case. An outer try catches and prints any
     * exception, so the handler itself never throws.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {

                callback.notifyHideLoading();
                String resultInfo = (String) msg.obj;
                switch (msg.what) {
                    case 1: {
                        try {
                            LogUtil.d("Alipay trade message", resultInfo);
                            // the status code follows "resultStatus={"
                            String resultStatus = resultInfo.substring(
                                    resultInfo.indexOf("resultStatus=") + 14,
                                    resultInfo.indexOf("};memo="));
                            // Example: for "resultStatus={9000};memo={}", indexOf returns 0 and
                            // adding 14 skips the 13-character key plus "{", so the substring ends
                            // before "};memo=" and gives "9000".
                            LogUtil.i("Alipay trade status", resultStatus);
                            // 9000 maps to success and 8000 to submit, each with a localized
                            // message; 6001 maps to cancel, and any other code maps to fail, with
                            // the memo text as the message.
                            if (resultStatus.equals("9000")) {
                                callback.notifyPayResult(PayStatus.success, activity.getResources().getString(
                                        ResourceUtil.getStringId(activity, "bdp_passport_pay")));
                            } else {
                                if (resultStatus.equals("8000")) {
                                    callback.notifyPayResult(PayStatus.submit, activity.getResources().getString(
                                            ResourceUtil.getStringId(
                                                    activity,
                                                    "bdp_passport_pay_submit")));
                                } else {
                                    if (resultStatus.equals("6001")) {
                                        // The memo text is what lies between the first "{" after
                                        // "memo=" and the next "}"; if that parse throws, the
                                        // message stays null.
                                        String msgInfo = null;
                                        try {
                                            int startIndex = resultInfo.indexOf("{", resultInfo.indexOf("memo="));
                                            msgInfo = resultInfo.substring(startIndex + 1, resultInfo.indexOf(
                                                    "}", startIndex));
                                        } catch (Exception e) {
                                        }
                                        callback.notifyPayResult(PayStatus.cancel,
                                                msgInfo);
                                    } else {
                                        String msgInfo = null;
                                        try {
                                            int startIndex = resultInfo.indexOf("{", resultInfo.indexOf("memo="));
                                            msgInfo = resultInfo.substring(startIndex + 1, resultInfo.indexOf(
                                                    "}", startIndex));
                                        } catch (Exception e) {
                                        }
                                        callback.notifyPayResult(PayStatus.fail,
                                                msgInfo);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A result string that cannot be parsed is reported as submitted, not
                            // failed.
                            callback.notifyPayResult(PayStatus.submit, null);
                        }
                        break;
                    }
                    case 5: {
                        callback.notifyPayResult(PayStatus.fail, null);
                        break;
                    }
                    default: {
                        callback.notifyPayResult(PayStatus.submit, null);
                        break;
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private Activity activity;

    private String orderInfo;

    private PayResultCallback<String> callback;

    private AliPayTask(Activity activity,
                       String orderInfo, PayResultCallback<String> callback) {
        super();
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
    }

    /**
     * The lock is on the class, so concurrent calls build and start their tasks one after another;
     * the payment thread itself runs outside the lock. Empty order info fails at once without
     * starting a thread, and is reported only when a callback is given.
     */
    public synchronized static void startPay(Activity activity,
                                             String orderInfo, PayResultCallback<String> callback) {
        if (TextUtils.isEmpty(orderInfo)) {
            if (callback != null) {
                callback.notifyPayResult(PayStatus.fail,
                        activity.getResources().getString(
                                ResourceUtil.getStringId(activity, "bdp_null_orderinfo"))
                );
            }
            return;
        }
        AliPayTask aliPayTask = new AliPayTask(
                activity, orderInfo, callback);
        aliPayTask.execute();

    }

    /**
     * The null check on the callback comes after the empty-order check, so a null callback with
     * valid order info returns before any loading or thread is started.
     */
    private void execute() {
        if (TextUtils.isEmpty(orderInfo)) {
            callback.notifyPayResult(PayStatus.fail, activity.getResources().getString(
                    ResourceUtil.getStringId(activity, "bdp_null_orderinfo"))
            );
            return;
        }

        if (null == callback) {
            return;
        }

        callback.notifyShowLoading(activity.getResources().getString(
                ResourceUtil.getStringId(activity, "bdp_payment_process_paying"))
        );

        new Thread() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(activity);
                    // pay blocks until the SDK returns, which is why it runs here and not on the
                    // caller's thread.
                    String result = alipay.pay(orderInfo, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);

                } catch (Exception e) {
                    resultHandler.sendEmptyMessage(5);
                }
            }
        }.start();
    }

    /**
     * Builds a PayTask on a new thread and, when a callback is given, reports true on that thread
     * without calling pay.
     */
    public static void payAndNotify(final Activity activity,
                                    final PayCallback callback) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                if (null != callback) {
                    callback.onResult(true);
                }
            }
        }).start();
    }

    /**
     * Receives the boolean that payAndNotify reports.
     */
    public interface PayCallback {
        void onResult(boolean result);
    }
}
