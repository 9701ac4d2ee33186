// A plain stand-in for the QQ sign-in client library (com.tencent.tauth), which is not served here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
