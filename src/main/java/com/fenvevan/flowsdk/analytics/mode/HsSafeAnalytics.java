/*
 * Forwards device-detection results to the SDK server as "hs_safe" events, tagging each with the
 * device and install ids stored by initSDK; until initSDK has run, uploads are logged and dropped.
 */
package com.fenvevan.flowsdk.analytics.mode;

import android.app.Activity;

import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.network.MyRequestManager;

import java.util.HashMap;

/**
 * HsSafe 设备检测: detection data sent to the SDK server with AppLog's device and install ids.
 */
public class HsSafeAnalytics {

    private static final String TAG = "[HsSafeAnalytics]";
    private static HsSafeAnalytics instance = new HsSafeAnalytics();

    private boolean isInit = false;
    private String did, iid;

    public static HsSafeAnalytics getInstance(){
        return instance;
    }

    public void initSDK(Activity activity, String did, String iid){
        this.did = did;
        this.iid = iid;
        isInit = true;
    }

    public void onHsSafeToDoSomething(Activity activity, String key, String key2, String json){
        if (!isInit) {
            LogUtil.d(TAG + "not init");
            return;
        }
        // The empty map adds no base fields, so the body is just the five pairs plus the event
        // name, e.g. {key, key2, data, did, iid, event:"hs_safe"}.
        MyRequestManager.getInstance().uploadEvent(activity, "hs_safe", new HashMap<String, Object>(),
                "key", key, "key2", key2, "data", json, "did", did, "iid", iid);
    }
}
