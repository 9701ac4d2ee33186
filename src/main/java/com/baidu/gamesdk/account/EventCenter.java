/*
 * Process-wide singleton that attaches data to an event and posts it on EventBus's default bus.
 */
package com.baidu.gamesdk.account;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts SdkEvents on the EventBus, where the game or the SDK may subscribe to them.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void post(SdkEvent event, Object data) {
        // The data is stored on the event object itself just before posting.
        event.setData(data);
        EventBus.getDefault().post(event);
    }
}
