/*
 * Entry point the game calls first: init keeps the application context for later use, starts
 * analytics, then marks the SDK initialised.
 */
package com.fenvevan.flowsdk.manager;

import android.app.Activity;
import android.content.Context;

import com.fenvevan.flowsdk.analytics.AnalyticsUtils;

/**
 * SDK 入口: the game calls init(activity) first.
 */
public class WZSdkManager {

    public static boolean is_init = false;

    private static WZSdkManager instance = new WZSdkManager();

    private Context initContext;

    public static WZSdkManager getInstance(){
        return instance;
    }

    public Context getInitContext(){
        return initContext;
    }

    public void init(Activity activity){
        initContext = activity.getApplicationContext();
        AnalyticsUtils.getInstance().init(activity);
        // Set only after AnalyticsUtils.init returns, so code run during that call still sees
        // false.
        is_init = true;
    }
}
