/*
 * On the order broadcast, finishes whichever of OrderActivity and ChooseRoomActivity is still
 * open, reaching each through its static instance field; the intent's contents are never read.
 */
package com.ralnoto.android.linghua.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnoto.android.linghua.activity.ChooseRoomActivity;
import com.ralnoto.android.linghua.activity.OrderActivity;

/**
 * Receives "android.intent.action.ORDER_ACTIVITY_BROADCAST", sent once an order is submitted, and
 * closes the booking screens left behind it: the order form and the room choice.
 */
public class ConfirmationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either screen may already be gone, leaving its field null, so each one is checked on its
        // own.
        if (OrderActivity.instance != null) {
            OrderActivity.instance.finish();
        }
        if (ChooseRoomActivity.instance != null) {
            ChooseRoomActivity.instance.finish();
        }
    }
}
