/*
 * Base for pay-result receivers: callers use the notify methods, which forward straight to
 * onPayResult or to the two loading hooks. Only onPayResult must be overridden; the loading hooks
 * do nothing by default.
 */
package com.baidu.gamesdk.account;

/**
 * Result of a third-party pay call. AliPayTask calls the notify methods on the main thread.
 */
public abstract class PayResultCallback<T> {

    public abstract void onPayResult(PayStatus status, T result);

    public void onHideLoading() {
    }

    public void onShowLoading(String loadMsg) {
    }

    public void notifyPayResult(PayStatus status, T result) {
        onPayResult(status, result);
    }

    public void notifyHideLoading() {
        onHideLoading();
    }

    public void notifyShowLoading(String loadMsg) {
        onShowLoading(loadMsg);
    }
}
