/*
 * Single-method listener that receives a pay result as a code and a description.
 */
package com.baidu.gamesdk.account;

public interface PayResultListener {

    void onResult(int resultCode, String resultDesc);
}
