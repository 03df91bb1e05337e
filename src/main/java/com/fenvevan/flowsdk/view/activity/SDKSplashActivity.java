/*
 * Shows a splash ad that a caller placed in the static mySplashAd before starting this activity,
 * then finishes with result code 110001. onCreate lays out a full-screen container and defers
 * loadAd, which attaches the listener and calls showAd. Listener callbacks set retCode, copy
 * network details onto mySplashAd, report analytics and update the shared view and click counters
 * that tjClickOrView saves. Skip, show failure, dismissal, a 10-second timer and lifecycle checks
 * lead to goMainActivity, which returns retCode and the recorded network details to the caller.
 */
package com.fenvevan.flowsdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.google.gson.Gson;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.entity.AdTjEntity;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.manager.ad.TTAdUtils;
import com.fenvevan.flowsdk.ui.UIManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKSplashActivity extends Activity {

    private static final String TAG = "[SDKSplashActivity]";
    /**
     * Static, so it must be set before launch; when it is null, loadAd finishes at once with ret
     * 0.
     */
    public static MySplashAd mySplashAd;

    private FrameLayout splashContainer;             //splashView的容器

    //穿山甲
    private GMSplashAd mTTSplashAd;
    /**
     * Used with onPaused and mySplashAd.isGtdBd() to decide whether onAdDismiss or onResume
     * finishes the activity.
     */
    private boolean splashAdClicked = false;

    /**
     * Sent back as the "ret" extra; it also stops the 10-second timer from acting once any of
     * those callbacks has run.
     */
    private int retCode = 0;//返回值 1有效  0无效
    /**
     * Set in onStop, so coming back to the foreground after the activity was hidden finishes it at
     * once.
     */
    private boolean mForceGoMain;
    private boolean onPaused = false;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIManager.getLayout(this, "sdk_splash_acticity"));
        splashContainer = findViewById(UIManager.getID(this, "fl_sdk_splash_container"));
        FullScreen();

        // Posting delays loadAd until the container has been attached and laid out, so showAd gets
        // a real view to draw into.
        splashContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    /**
     * 展示穿山甲开屏广告
     */
    private void loadAd() {
        LogUtil.d(TAG + "load start");
        if (mySplashAd == null) {
            LogUtil.d(TAG + "load start mySplashAd is null");
            goMainActivity();
            return;
        } else {
            mTTSplashAd = mySplashAd.getmTTSplashAd();
            if (mTTSplashAd != null) {
                LogUtil.d(TAG + "load start mTTSplashAd not null");
                // The listener is set before showAd so callbacks raised while the ad is showing
                // are not missed.
                mTTSplashAd.setAdSplashListener(mGMSplashAdListener);
                try {
                    LogUtil.d(TAG + "show mTTSplashAd mySplashAd state:" + mySplashAd.getState());
                    mTTSplashAd.showAd(splashContainer);
                    LogUtil.d(TAG + "show");
                    int pid = mTTSplashAd.getAdNetworkPlatformId();                      //平台id
                    String runionName = mTTSplashAd.getAdNetworkRitId();                 //渠道广告位id
                    String ecpm = mTTSplashAd.getPreEcpm();                              //实时ecpm

                    LogUtil.d(TAG + "Splash pid:" + pid + ",runionName:" + runionName + ",ecpm:" + ecpm);
                    // For platform ids 6 and 3 the gtdBd flag is set; a dismissal after a click
                    // and a pause then waits for onResume instead of finishing at once.
                    if (pid == 6 || pid == 3) {
                        mySplashAd.setGtdBd(true);
                    }
                    // The timer is armed only after showAd returned without throwing.
                    setSplashCallback();
                } catch (Throwable throwable) {
                    LogUtil.d(TAG + "show mTTSplashAd throwable msg:" + throwable.getMessage());
                    throwable.printStackTrace();
                    retCode = 0;
                    goMainActivity();
                }
                return;
            } else {
                LogUtil.d(TAG + "show mTTSplashAd mySplashAd state:" + mySplashAd.getState());
                LogUtil.d(TAG + "show mTTSplashAd is null");
                goMainActivity();
            }
        }
    }

    /**
     * 穿山甲回调
     */
    GMSplashAdListener mGMSplashAdListener = new GMSplashAdListener() {
        @Override
        public void onAdClicked() {
            splashAdClicked = true;
            LogUtil.d(TAG + "onAdClicked");
            HashMap<String, Object> hashMap = new HashMap<>();
            // Kept in a try so a failing getter still lets the click be reported with whatever
            // fields were filled.
            try {
                hashMap.put("adtype", "1");
                hashMap.put("pname", "开屏");
                hashMap.put("rcode", mTTSplashAd.getAdNetworkRitId());
                hashMap.put("id", mySplashAd.getId());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AnalyticsUtils.getInstance().adClick("开屏", "开屏", "开屏", mySplashAd.getUniId(), "click", hashMap);
            retCode = 1;
            if (gson == null) {
                gson = new Gson();
            }
            // isClicked lets the stored click counter grow at most once per ad object, while views
            // are counted on every onAdShow.
            if (!mySplashAd.isClicked()) {
                tjClickOrView(mySplashAd.getUniId(), "1", false);
                mySplashAd.setClicked(true);
            }
        }

        @Override
        public void onAdShow() {
            LogUtil.d(TAG + "onAdShow");
            retCode = 1;
            // Stored on mySplashAd so goMainActivity can return runion, rcode and recpm to the
            // caller.
            mySplashAd.setRunion("" + mySplashAd.getmTTSplashAd().getAdNetworkPlatformId());
            mySplashAd.setRcode(mySplashAd.getmTTSplashAd().getAdNetworkRitId());
            mySplashAd.setRecpm("" + getEcpm(mySplashAd.getmTTSplashAd().getPreEcpm()));
            HashMap<String, Object> hashMap = new HashMap<>();
            try {
                hashMap.put("adtype", "1");
                hashMap.put("pname", "开屏");
                hashMap.put("rcode", mTTSplashAd.getAdNetworkRitId());
                hashMap.put("runion", "" + mTTSplashAd.getAdNetworkPlatformId());
                hashMap.put("recpm", getEcpm(mTTSplashAd.getPreEcpm()));
                hashMap.put("id", mySplashAd.getId());
                AnalyticsUtils.getInstance().adShow("开屏", "开屏", "开屏", mySplashAd.getUniId(), "view", hashMap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (gson == null) {
                gson = new Gson();
            }
            tjClickOrView(mySplashAd.getUniId(), "1", true);
        }

        @Override
        public void onAdShowFail(AdError adError) {
            LogUtil.d(TAG + "onAdShowFail adError:" + adError.toString());
            goMainActivity();
        }

        @Override
        public void onAdSkip() {
            LogUtil.d(TAG + "onAdSkip");
            retCode = 1;
            goMainActivity();
        }

        @Override
        public void onAdDismiss() {
            Log.d(TAG, "onAdDismiss");
            // The empty branch leaves a clicked, paused gtdBd ad open here; onResume finishes it
            // when the user comes back.
            if (mySplashAd.isGtdBd() && onPaused && splashAdClicked) {

            } else {
                retCode = 1;
                goMainActivity();
            }
        }
    };

    /**
     * 展示10秒后仍无有效回调且平台为3时，直接返回
     */
    private void setSplashCallback() {
        // Posted on the main looper so goMainActivity runs on the UI thread; the delay is 10000
        // ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer acts only if no show, click, skip or dismiss callback set retCode
                // within 10 seconds, only for platform 3, and only before onDestroy.
                if (retCode == 0 && mTTSplashAd != null && mTTSplashAd.getAdNetworkPlatformId() == 3) {
                    LogUtil.d(TAG + "白屏了");
                    goMainActivity();
                }
            }
        }, 10000);
    }

    /**
     * Counts one view or click for uniId in the shared map from TTAdUtils. It then saves the whole
     * map as JSON under the "adTjData" key. Example: the first view of "u" creates an entry with
     * v=1 and t="1"; a later click parses that entry and adds one to c.
     */
    private void tjClickOrView(String uniId, String pname, boolean isView) {
        HashMap<String, Object> tjMap = TTAdUtils.getAdTjMap();
        try {
            AdTjEntity ate;
            if (tjMap.containsKey(uniId)) {//标识已有记录
                // Entries are held as JSONObject, so String.valueOf gives their JSON text for Gson
                // to parse.
                ate = gson.fromJson(String.valueOf(tjMap.get(uniId)), AdTjEntity.class);
                if (isView) {
                    ate.setV(ate.getV() + 1);
                } else {
                    ate.setC(ate.getC() + 1);
                }
            } else {
                ate = new AdTjEntity();
                if (isView) {
                    ate.setV(1);
                } else {
                    ate.setC(1);
                }
            }
            ate.setT(pname);
            // Putting a JSONObject rather than a string makes new JSONObject(tjMap) nest each
            // entry as an object.
            tjMap.put(uniId, new JSONObject(gson.toJson(ate)));
            LogUtil.d(TAG + "tjClickRoView:" + new JSONObject(tjMap).toString());
            SpUtil.getInstance().saveSp(WZSdkManager.getInstance().getInitContext(), "adTjData", "adTjData", new JSONObject(tjMap).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否允许全屏显示
     */
    private void FullScreen() {
        // The display cutout mode only exists from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//Build.VERSION_CODES.P==28
            LogUtil.d("phone is Full screen , open LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //设置延伸到刘海区
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Turns the price string into an int: the float is truncated, then divided by 100 with integer
     * division when it is not negative. Example: "1234.5" gives 1234, then 12. Negative values
     * pass through unchanged. Null or unparsable text is caught and gives "0".
     */
    private String getEcpm(String priceE) {
        int priceInt = 0;
        try {
            priceInt = (int) Float.parseFloat(priceE);
            if (priceInt >= 0) {
                priceInt = priceInt / 100;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return "" + priceInt;
    }

    /**
     * Result code 110001 carries retCode plus the network details that onAdShow stored, when
     * mySplashAd exists.
     */
    private void goMainActivity() {
        Intent intent = new Intent();
        intent.putExtra("ret", retCode);
        if (mySplashAd != null) {
            intent.putExtra("runion", mySplashAd.getRunion());
            intent.putExtra("rcode", mySplashAd.getRcode());
            intent.putExtra("recpm", mySplashAd.getRecpm());
        }
        setResult(110001, intent);

        finish();
        // Called after finish to remove the exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Left empty so the back key cannot leave the splash early.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG + "onPause");
        onPaused = true;
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG + "onResume");
        if (mForceGoMain) {
            goMainActivity();
        }
        // Finishes when the user returns from a clicked gtdBd ad, the case onAdDismiss left open.
        if (mySplashAd != null && mySplashAd.isGtdBd() && onPaused && splashAdClicked) {
            goMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG + "onStop");
        mForceGoMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG + "onDestroy");
        // Destroying the ad and nulling mTTSplashAd also makes a pending timer check fail.
        if (mySplashAd != null && mySplashAd.getmTTSplashAd() != null) {
            mySplashAd.getmTTSplashAd().destroy();
            mTTSplashAd = null;
        }
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
    }

}
