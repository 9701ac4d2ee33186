// Compile-level stand-in (issue 4) so that LoginPanel compiles; its branch is issue 5's, which replaces it.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {
    void onSuccess(R result);

    void onFailure(R result);

    void onStart();

    void onFinish();
}
