package com.baidu.gamesdk.account;

/** A pay channel as the order requests send it; T is the channel's own data. */
public class PayChannelInfo<T> {
    private String name;
    private T data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
