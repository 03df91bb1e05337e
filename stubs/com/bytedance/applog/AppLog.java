// Stand-in for ByteDance's AppLog analytics SDK, which can't be had here: init makes the device
// and install ids, and every report goes to the log under the tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

import org.json.JSONObject;

public class AppLog {

    private static final String TAG = "AppLog";
    private static String did, iid;

    public static void init(Context context, String appId) {
        did = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        Log.d(TAG, "init appId=" + appId + " did=" + did + " iid=" + iid);
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, event + " " + params);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getName());
    }
}
