/*
 * Carries one consumption order record as nine strings and makes it Parcelable so it can be passed
 * between Android components. ConsumeOrderPageRequest fills it through the full constructor, while
 * the parcel Creator uses the no-argument constructor plus setters. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, because a Parcel stores
 * values by position and not by name.
 */
package com.baidu.gamesdk.account;

import android.os.Parcel;
import android.os.Parcelable;

public class ConsumeOrder implements Parcelable {

    /**
     * Every field, amount and status included, is kept as the string received, so no parsing or
     * validation happens here.
     */
    private String appName; 					// 应用名称
    private String orderType; 					// 订单类型
    private String cashOrderSerial; 			// 订单号
    private String itemName; 					// 商品名称
    private String amount; 						// 金额
    private String startDateTime; 				// 消费时间 
    private String orderStatus; 				// 状态
    private String stateMsg; 					// 提示
    private String payName; 					// 支付方式
	
    public ConsumeOrder(){}
    
    /**
     * The argument order matches the field order. Since all parameters are strings, swapping two
     * of them still compiles but silently mixes up fields.
     */
    public ConsumeOrder(String appName, String orderType, String cashOrderSerial, String itemName, 
    		String amount, String startDateTime, String orderStatus, String stateMsg, String payName) {
        this.appName = appName;
        this.orderType = orderType;
        this.cashOrderSerial = cashOrderSerial;
        this.itemName = itemName;
        this.amount = amount;
        this.startDateTime = startDateTime;
        this.orderStatus = orderStatus;
        this.stateMsg = stateMsg;
        this.payName = payName;
    }
	
    public String getAppName() {
    	return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    public String getCashOrderSerial() {
        return cashOrderSerial;
    }

    public void setCashOrderSerial(String cashOrderSerial) {
        this.cashOrderSerial = cashOrderSerial;
    }
    
    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getStateMsg() {
        return stateMsg;
    }

    public void setStateMsg(String stateMsg) {
        this.stateMsg = stateMsg;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
	
	/**
	 * Prints all nine fields; a null field appears as the word null.
	 */
	@Override
	public String toString() {
		return "ConsumeOrder {appName:" + appName + ", orderType:" + orderType + ", cashOrderSerial:" + cashOrderSerial 
				+ ", itemName:" + itemName + ", amount:" + amount + ", startDateTime:" + startDateTime + ", orderStatus:" 
				+ orderStatus + ", stateMsg:" + stateMsg + ", payName:" + payName +"}";
	}
	
	/**
	 * No file descriptors are written, so the content flags are 0.
	 */
	public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in declaration order. A new field must be added here and in
     * createFromParcel at the same position, or every later field is read into the wrong property.
     */
    public void writeToParcel(Parcel dest, int flags) {
    	dest.writeString(appName);
    	dest.writeString(orderType);
        dest.writeString(cashOrderSerial);
        dest.writeString(itemName);
        dest.writeString(amount);
        dest.writeString(startDateTime);
        dest.writeString(orderStatus);
        dest.writeString(stateMsg);
        dest.writeString(payName);
    }
    
    public static final Parcelable.Creator<ConsumeOrder> CREATOR
    = new Parcelable.Creator<ConsumeOrder>() {
        // Reads the strings back through setters on an empty instance; a null string written out
        // comes back as null.
        public ConsumeOrder createFromParcel(Parcel in) {
        	ConsumeOrder co = new ConsumeOrder();
        	co.setAppName(in.readString());
        	co.setOrderType(in.readString());
        	co.setCashOrderSerial(in.readString());
        	co.setItemName(in.readString());
        	co.setAmount(in.readString());
        	co.setStartDateTime(in.readString());
        	co.setOrderStatus(in.readString());
        	co.setStateMsg(in.readString());
        	co.setPayName(in.readString());
            return co;
        }

        // Lets the framework create typed arrays of this class.
        public ConsumeOrder[] newArray(int size) {
            return new ConsumeOrder[size];
        }
    };
	
}
