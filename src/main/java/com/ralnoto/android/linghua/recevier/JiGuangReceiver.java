/*
 * Turns an opened push notification into a JiGuangActivity launch, copying three string values out
 * of the push's JSON payload into the new intent.
 */
package com.ralnoto.android.linghua.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnoto.android.linghua.activity.JiGuangActivity;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's "notification opened" broadcast and opens JiGuangActivity with the
 * page the push's extras name.
 */
public class JiGuangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other push broadcast that reaches this receiver is ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try {
                // optString gives "" for a key the payload lacks, so a missing field reaches
                // JiGuangActivity as an empty string; a payload that isn't valid JSON ends in the
                // catch and opens nothing.
                JSONObject extras = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                Intent it = new Intent(context, JiGuangActivity.class);
                it.putExtra("web_url", extras.optString("web_url"));
                it.putExtra("web_headertitle", extras.optString("web_headertitle"));
                it.putExtra("web_isneedheader", extras.optString("web_isneedheader"));
                // A receiver's context is not an activity, so starting a screen from it needs a
                // new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
