/*
 * Wraps one page of ConsumeOrder records together with the total page count and makes it
 * Parcelable, writing the list first and the page count second.
 */
package com.baidu.gamesdk.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ConsumeOrderPage implements Parcelable{

	private List<ConsumeOrder> orderList;	// 订单列表
	private int totalPage; 										// 全部页数
	
	public ConsumeOrderPage(){}
    
	public ConsumeOrderPage(List<ConsumeOrder> orderList, int totalPage){
		this.orderList = orderList;
		this.totalPage = totalPage;
	}

	public List<ConsumeOrder> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ConsumeOrder> orderList) {
		this.orderList = orderList;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
	@Override
	public String toString() {
		return "ConsumeOrderPage {orderList:" + orderList + ", totalPage:" + totalPage +"}";
	}

	public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    	// writeList writes each ConsumeOrder as a Parcelable value, which is why the reader
    	// supplies ConsumeOrder's class loader.
    	dest.writeList(orderList);
    	dest.writeInt(totalPage);
    }
	
	public static final Parcelable.Creator<ConsumeOrderPage> CREATOR
    = new Parcelable.Creator<ConsumeOrderPage>() {
        public ConsumeOrderPage createFromParcel(Parcel in) {
        	ConsumeOrderPage cop = new ConsumeOrderPage();
        	// readArrayList needs ConsumeOrder's class loader to find its CREATOR and returns an
        	// ArrayList. The reads must stay in the same order as writeToParcel: list, then page
        	// count.
        	cop.setOrderList(in.readArrayList(ConsumeOrder.class.getClassLoader()));
        	cop.setTotalPage(in.readInt());
            return cop;
        }

        public ConsumeOrderPage[] newArray(int size) {
            return new ConsumeOrderPage[size];
        }
    };

}
