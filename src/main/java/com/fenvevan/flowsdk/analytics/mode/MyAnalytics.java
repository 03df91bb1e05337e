/*
 * Sends the SDK's own events (a start type, a named custom event and an ad record) to the SDK
 * server through MyRequestManager. Each uses the application context saved by init, so init must
 * run before any event.
 */
package com.fenvevan.flowsdk.analytics.mode;

import android.app.Activity;
import android.content.Context;

import com.fenvevan.flowsdk.network.MyRequestManager;

import java.util.HashMap;

/**
 * SDK 自有事件, sent to the SDK server.
 */
public class MyAnalytics {

    private static MyAnalytics instance = new MyAnalytics();

    private Context mContext;

    public static MyAnalytics getInstance(){
        return instance;
    }

    public void init(Activity activity){
        // The application context outlives the activity passed in, so events can still be sent
        // after that activity is gone.
        mContext = activity.getApplicationContext();
    }

    public void startEvent(int type){
        MyRequestManager.getInstance().uploadEvent(mContext, "start", new HashMap<String, Object>(), "type", type);
    }

    public void customEvent(String event, String data){
        MyRequestManager.getInstance().uploadEvent(mContext, event, new HashMap<String, Object>(), "data", data);
    }

    public void flowAdEventGroMore(String ilrd, String adCode, HashMap<String, Object> addition){
        // ilrd and ad_code overwrite same-named keys in addition, and the event name overwrites
        // any "event" key.
        MyRequestManager.getInstance().uploadEvent(mContext, "ad", addition, "ilrd", ilrd, "ad_code", adCode);
    }
}
