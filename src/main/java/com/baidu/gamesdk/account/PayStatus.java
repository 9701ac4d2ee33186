/*
 * The four outcomes a pay flow can report.
 */
package com.baidu.gamesdk.account;

/**
 * How a pay flow ended. Put in Intents as Serializable (AliPayActivity, QQPayActivity).
 */
public enum PayStatus {
    /**
     * The lowercase constant names appear inside resource names, e.g. ResultView looks up
     * "bdp_paycenter_result_" + status.
     */
    success, fail, cancel, submit
}
