/*
 * A single-method handle, so it can be written as a lambda or an anonymous class.
 */
package com.baidu.gamesdk.account;

/** A started task; cancel() drops its result. */
public interface TaskHandle {
    void cancel();
}
