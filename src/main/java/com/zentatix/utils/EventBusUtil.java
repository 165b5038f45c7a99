/*
 * Thin static wrappers over the default EventBus for registering, unregistering and posting
 * EventMessage objects.
 */
package com.zentatix.utils;

import com.zentatix.entity.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 封装，订阅者用 @Subscribe(threadMode = ThreadMode.MAIN) 接收 EventMessage
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so repeat calls are skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }
}
