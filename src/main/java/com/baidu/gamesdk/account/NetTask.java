/*
 * NetTaskRunner.start calls run on a background thread, and NetTaskRunner.cancel is passed
 * straight to cancel.
 */
package com.baidu.gamesdk.account;

/** Work a NetTaskRunner runs off the main thread. */
public interface NetTask {
    void run();

    void cancel();
}
