/*
 * Holds one cash order as raw fields with an integer status, and toPayOrder converts it to a
 * PayOrder by mapping that int onto PayOrder.OrderStatus.
 */
package com.baidu.gamesdk.account;

public class CashOrderInfo {

	public static final int STATE_UNKNOWN = -1;
	public static final int STATE_SUBMIT = 0;
	public static final int STATE_SUCCESS = 1;
	public static final int STATE_FAIL = 2;
	
	private String itemName;
	private long timestamp;
	/**
	 * Starts as STATE_UNKNOWN, so an order whose status is never set converts to
	 * OrderStatus.Unknown.
	 */
	private int status = STATE_UNKNOWN;
	private String orderSerial;
	private String payName;
	private String amount;

	public String getOrderSerial() {
		return orderSerial;
	}

	public void setOrderSerial(String orderSerial) {
		this.orderSerial = orderSerial;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Copies the item name, timestamp and amount, but not orderSerial or payName. Any status
	 * outside 0 to 2, for example 5, maps to Unknown.
	 */
	public PayOrder toPayOrder(){
		PayOrder order = new PayOrder();
		order.setItemName(itemName);
		order.setTimestamp(timestamp);
		order.setAmount(amount);
		PayOrder.OrderStatus stat = PayOrder.OrderStatus.Unknown;
		if(status == STATE_SUBMIT){
			stat = PayOrder.OrderStatus.Submit;
		}else if(status == STATE_SUCCESS){
			stat = PayOrder.OrderStatus.Success;
		}else if(status == STATE_FAIL){
			stat = PayOrder.OrderStatus.Fail;
		}
		order.setStatus(stat);
		return order;
	}
	
	/**
	 * Accepts any int without checking it against the STATE_ constants.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}


}
