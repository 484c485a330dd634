/*
 * Broadcast receiver that only logs JPush intents through DLog and changes no state. It first
 * writes the action and all extras, then a line specific to the action. That covers registration,
 * custom message, notification received or opened, rich push and connection change, with an
 * 'Unhandled' line for anything else. Any exception while reading the intent, for example from a
 * null extras bundle, is caught and dropped.
 */
package com.kw13.lib.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlenix.app.DLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush接收类
 */
public class JPushReceiver extends BroadcastReceiver {
    public final String tag="JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {


        try {
            Bundle bundle = intent.getExtras();
            // describeBundle runs before the action check, so the extras appear in the log for
            // every action, including unhandled ones.
            DLog.e(tag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                DLog.e(tag, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));


            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                DLog.e(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                DLog.e(tag, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the id extra is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                DLog.e(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                DLog.e(tag, "[MyReceiver] 用户点击打开了通知");

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                DLog.e(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                DLog.e(tag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                DLog.e(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private String describeBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection flag are read with their typed getters, and the
            // EXTRA JSON is expanded key by key. Every other key goes through the generic get().
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA logs a note and adds nothing to the description.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    DLog.e(tag, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each JSON key becomes its own line under the EXTRA key, so {"a":1} adds
                    // 'key:cn.jpush.android.EXTRA, value: [a - 1]'. Invalid JSON logs an error and
                    // the loop moves on to the next bundle key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    DLog.e(tag, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


}
