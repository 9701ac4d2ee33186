/*
 * Plain holder for one bean history entry, filled by BeanRecordPageRequest from a RecordList item.
 * Every field except type is kept as the server's text.
 */
package com.baidu.gamesdk.account;

/**
 * One bean record. Type 1 or 8 adds beans (a recharge of money yuan), 2 or 4 spends them (on consumeDetail).
 */
public class BeanRecord {

    private String name;
    private String time;
    private String orderNo;
    /**
     * The parser requires this field and rejects the whole page when it is missing. The other
     * fields are copied without checks.
     */
    private int type;
    /**
     * Kept as text, so amounts are neither parsed nor rounded here.
     */
    private String money;
    private String consumeDetail;
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** "yyyyMMdd HH:mm:ss" */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getConsumeDetail() {
        return consumeDetail;
    }

    public void setConsumeDetail(String consumeDetail) {
        this.consumeDetail = consumeDetail;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
