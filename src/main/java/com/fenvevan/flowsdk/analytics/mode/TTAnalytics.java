/*
 * Reports login, sign-up and ad events to the ByteDance AppLog SDK. init starts AppLog with the
 * app id read from the manifest. Each event method names its event and passes its fields to
 * onEvent, which merges them into one JSONObject for AppLog.onEventV3. onResume and onPause
 * forward the activity lifecycle to AppLog.
 */
package com.fenvevan.flowsdk.analytics.mode;

import android.app.Activity;

import com.bytedance.applog.AppLog;
import com.fenvevan.flowsdk.commom.SDKDataUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 巨量引擎 AppLog 事件
 */
public class TTAnalytics {

    private static TTAnalytics instance = new TTAnalytics();

    public static TTAnalytics getInstance(){
        return instance;
    }

    public void init(Activity activity){
        // The app id comes from the BYTEDANCE_APPID meta-data entry and is "" when the manifest
        // lacks it.
        AppLog.init(activity, SDKDataUtil.getInstance().getByteDanceData(activity));
    }

    public void login(String account, String loginType) throws JSONException {
        onEvent("login", new HashMap<String, Object>(), "account", account, "login_type", loginType);
    }

    public void signUp(String account, String registerMethod) throws JSONException {
        onEvent("register", new HashMap<String, Object>(), "account", account, "register_method", registerMethod);
    }

    public void loginEvent(boolean success, String userID, String authCode) throws JSONException {
        onEvent("login_event", new HashMap<String, Object>(), "success", success, "user_id", userID, "auth_code", authCode);
    }

    public void adClick(String adType, String adName, String adId, HashMap<String, Object> addition) throws JSONException {
        onEvent("ad_click", addition, "ad_type", adType, "ad_name", adName, "ad_id", adId);
    }

    public void adShow(String adType, String adStatus, String sdk, HashMap<String, Object> addition) throws JSONException {
        onEvent("ad_show", addition, "ad_type", adType, "ad_status", adStatus, "sdk", sdk);
    }

    public void adEnd(String adType, String adName, String adId, String errorMsg, HashMap<String, Object> addition) throws JSONException {
        onEvent("ad_end", addition, "ad_type", adType, "ad_name", adName, "ad_id", adId, "error_msg", errorMsg);
    }

    public void onResume(Activity activity){
        AppLog.onResume(activity);
    }

    public void onPause(Activity activity){
        AppLog.onPause(activity);
    }

    /**
     * keyValues alternates String keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException and a non-String key throws ClassCastException.
     */
    private void onEvent(String event, HashMap<String, Object> addition, Object... keyValues) throws JSONException {
        // addition is copied first, so a pair with the same key replaces its value and addition's
        // keys lead the JSON: adEnd with {id:"ad-3"} yields {"id":"ad-3","ad_type":...}.
        JSONObject params = new JSONObject(addition);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        AppLog.onEventV3(event, params);
    }
}
