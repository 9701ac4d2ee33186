/*
 * Event with a fixed name and settable data; it is created only through create, which ignores its
 * context.
 */
package com.baidu.gamesdk.account;

import android.content.Context;

/**
 * A named SDK event (e.g. "loginend") with its data, posted through EventCenter.
 */
public class SdkEvent {

    private final String name;

    private Object data;

    private SdkEvent(String name) {
        this.name = name;
    }

    public static SdkEvent create(Context context, String name) {
        return new SdkEvent(name);
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    /**
     * Package-private, so only code in this package can attach data.
     */
    void setData(Object data) {
        this.data = data;
    }
}
