/*
 * Wraps a NetTask so it can be started on RequestDispatcher's executor and cancelled through
 * TaskHandle.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

/** Runs a NetTask on the dispatcher's background executor. */
public class NetTaskRunner implements TaskHandle {
    private final NetTask task;

    public NetTaskRunner(Context context, NetTask task) {
        this.task = task;
    }

    public void start() {
        // Every start call submits the task again; nothing stops a second run.
        RequestDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    @Override
    public void cancel() {
        // Goes straight to the task, so whether a running task stops depends on its own cancel.
        task.cancel();
    }
}
