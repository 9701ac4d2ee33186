/*
 * Adapts a Callable to the shared RequestDispatcher and turns its return value or its exception
 * into exactly one ICallback call. Nothing runs until execute is called.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

import java.util.concurrent.Callable;

/**
 * Runs a Callable off the main thread; the callback (may be null; callers wrap it for the main thread) gets
 * (0, "ok", result) or (-2, error, null).
 */
public class BackgroundTask<T> {
    private final Callable<T> work;
    private final ICallback<T> callback;

    public BackgroundTask(Callable<T> work, ICallback<T> callback) {
        this.work = work;
        this.callback = callback;
    }

    public void execute() {
        RequestDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = work.call();
                } catch (Exception e) {
                    // A failing call ends here, so the success callback below never follows an
                    // error. A null exception message becomes the text "null" through
                    // String.valueOf.
                    if (callback != null) {
                        callback.onCallback(ApiRequest.ERROR_DATA, String.valueOf(e.getMessage()), null);
                    }
                    return;
                }
                if (callback != null) {
                    callback.onCallback(0, "ok", result);
                }
            }
        });
    }
}
