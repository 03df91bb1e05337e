/*
 * Writes every SDK debug and error message under the single log tag "flowsdk"; callers put their
 * own tag at the start of the message.
 */
package com.fenvevan.flowsdk.commom;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    private static final String TAG = "flowsdk";

    public static void d(String msg){
        Log.d(TAG, msg);
    }

    public static void e(String msg){
        Log.e(TAG, msg);
    }
}
