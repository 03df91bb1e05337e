/*
 * Reads and writes single string values in private SharedPreferences files named by spName.
 */
package com.fenvevan.flowsdk.commom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具类
 */
public class SpUtil {

    private static SpUtil instance = new SpUtil();

    public static SpUtil getInstance(){
        return instance;
    }

    /**
     * The stored string, or "" when absent.
     */
    public String getSpData(Context context, String spName, String key){
        // getSharedPreferences creates the file on first use, so an unknown spName also yields "".
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    public SharedPreferences saveSp(Context context, String spName, String key, String value){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getSpData right after this sees the new value.
        sp.edit().putString(key, value).apply();
        return sp;
    }
}
