/*
 * Wraps the default EventBus so screens can register and unregister without checks of their own:
 * register first scans the class chain for a @Subscribe method, and both calls check isRegistered,
 * so a repeated call does nothing.
 */
package com.ralnoto.android.linghua.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Registers screens on the default EventBus. A class with no @Subscribe method is left out,
 * since EventBus refuses it.
 */
public class EventBusHelper {
    public static void register(Object subscriber) {
        if (hasSubscriberMethod(subscriber.getClass()) && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    private static boolean hasSubscriberMethod(Class<?> clazz) {
        // The walk climbs superclasses, so a @Subscribe method inherited from an app base class
        // counts, and it stops at the first class whose name begins with android, the framework.
        for (Class<?> c = clazz; c != null && !c.getName().startsWith("android"); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
