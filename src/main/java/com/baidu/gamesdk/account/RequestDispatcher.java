/*
 * One process-wide executor runs each request's send on a background thread named "bdp-request".
 * The cached pool adds a thread for each concurrent request and reuses idle ones, so requests are
 * not serialized and may finish in any order.
 */
package com.baidu.gamesdk.account;

import com.baidu.gamesdk.ICallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Sends requests on a background executor; results come back on the main thread. */
public class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "bdp-request");
            // Daemon threads do not keep the JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public <T> void enqueue(final ApiRequest<T> request, final ICallback<T> callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                // send itself delivers the result to the callback; this only moves the call off
                // the caller's thread.
                request.send(callback);
            }
        });
    }

    void execute(Runnable work) {
        executor.execute(work);
    }
}
