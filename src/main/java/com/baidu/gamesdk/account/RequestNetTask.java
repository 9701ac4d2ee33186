/*
 * Wraps one request as a cancellable NetTask: run sends it with an inner callback that forwards to
 * the stored callback, and cancel clears that field.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

import com.baidu.gamesdk.ICallback;

/** Sends one request and hands its result to the callback on the main thread. */
public class RequestNetTask<T> implements NetTask {
    private final ApiRequest<T> request;
    /**
     * volatile so a cancel made on one thread is seen when the result is delivered on the main
     * thread.
     */
    private volatile ICallback<T> callback;

    public RequestNetTask(Context context, ApiRequest<T> request, ICallback<T> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        // send delivers on the main thread; a cancel before then drops the result.
        request.send(new ICallback<T>() {
            @Override
            public void onCallback(int resultCode, String resultDesc, T extraData) {
                // Read once into a local, so a cancel between the null check and the call cannot
                // cause a null dereference.
                ICallback<T> target = callback;
                if (target != null) {
                    target.onCallback(resultCode, resultDesc, extraData);
                }
            }
        });
    }

    @Override
    public void cancel() {
        callback = null;
    }
}
