/*
 * Holder that the fast-pay query fills. type selects which branch the caller takes, and
 * kuaiPayResult carries the order data the query returns.
 */
package com.baidu.gamesdk.account;

/**
 * Answer of the Alipay fast-pay query. Type 0: pay now with the Alipay app order; 1: confirm fast pay;
 * 2: offer the agreement.
 */
public class FastPayResult {

    private int type;
    private KuaiPayResult kuaiPayResult;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public KuaiPayResult getKuaiPayResult() {
        return kuaiPayResult;
    }

    public void setKuaiPayResult(KuaiPayResult kuaiPayResult) {
        this.kuaiPayResult = kuaiPayResult;
    }
}
