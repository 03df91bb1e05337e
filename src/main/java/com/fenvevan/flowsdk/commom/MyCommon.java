/*
 * Reads channel settings from the game's manifest meta-data and shows the two detection dialogs.
 * One is a plain risk notice; the other is a failure notice whose button can start the device
 * detection again.
 */
package com.fenvevan.flowsdk.commom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvevan.flowsdk.analytics.AnalyticsUtils;

public class MyCommon {

    /**
     * The channel setting of that name: a meta-data entry of the game's manifest, "" when absent.
     */
    public static String getChannelXml(Context context, String key){
        try {
            // PackageManager fills metaData only when asked with GET_META_DATA, and it is null
            // when the application declares no meta-data.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Bundle.get keeps the parsed type, so a numeric entry such as 2 arrives as an Integer
            // and comes back as "2".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 风险设备提示
     */
    public static void showRetFragment(Activity act){
        // The button has no listener, so clicking it only closes the dialog.
        new AlertDialog.Builder(act)
                .setTitle("通知")
                .setMessage("检测到当前设备存在风险")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * 请求失败提示; when retryDetect is set, the button sends the device detection again with authCode.
     */
    public static void showReFragment(final Activity act, String title, String message, String button,
                                      boolean cancelable, final boolean retryDetect, final String authCode){
        // With cancelable false, neither back nor an outside touch can close the dialog, so the
        // button is the only way out.
        new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only authCode is kept from the failed attempt; the other three arguments
                        // are sent empty, as in a first detection call.
                        if (retryDetect) {
                            AnalyticsUtils.getInstance().uploadDetect(act, "", "", "", authCode);
                        }
                    }
                })
                .show();
    }
}
