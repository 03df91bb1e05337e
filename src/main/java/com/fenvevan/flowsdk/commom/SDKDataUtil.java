package com.fenvevan.flowsdk.commom;

import android.app.Activity;

/**
 * 渠道数据
 */
public class SDKDataUtil {

    private static SDKDataUtil instance = new SDKDataUtil();

    public static SDKDataUtil getInstance(){
        return instance;
    }

    /**
     * The game's ByteDance (AppLog) app id, "" when the game has none.
     */
    public String getByteDanceData(Activity activity){
        return MyCommon.getChannelXml(activity, "BYTEDANCE_APPID");
    }
}
