/*
 * Single-method result listener taking a code, a description text and typed extra data.
 */
package com.baidu.gamesdk;

public interface ICallback<T> {
    void onCallback(int resultCode, String resultDesc, T extraData);
}
