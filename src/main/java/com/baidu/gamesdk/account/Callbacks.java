/*
 * Adapts any ICallback so it runs on the Android main thread. wrap returns a decorator that calls
 * straight through when already on the main looper, and otherwise posts to one shared main-thread
 * Handler.
 */
package com.baidu.gamesdk.account;

import android.os.Handler;
import android.os.Looper;

import com.baidu.gamesdk.ICallback;

/** Delivers callbacks on the main thread. */
public class Callbacks {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> ICallback<T> wrap(final ICallback<T> callback) {
        // Null stays null, and an already wrapped callback is returned as is, so wrapping twice
        // never stacks two posts.
        if (callback == null || callback instanceof MainThreadCallback) {
            return callback;
        }
        return new MainThreadCallback<T>(callback);
    }

    private static class MainThreadCallback<T> implements ICallback<T> {
        private final ICallback<T> callback;

        MainThreadCallback(ICallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onCallback(final int resultCode, final String resultDesc, final T extraData) {
            // A direct call on the main thread keeps the result synchronous there instead of
            // deferring it to a later loop turn.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.onCallback(resultCode, resultDesc, extraData);
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallback(resultCode, resultDesc, extraData);
                }
            });
        }
    }
}
