// A plain stand-in for the maker's own account library (com.baidu.sapi2), which is not served here.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {
    void onSuccess(R result);

    void onFailure(R result);

    void onStart();

    void onFinish();
}
