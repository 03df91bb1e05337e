/*
 * Runs the SDK from the game's side end to end and prints what happened instead of asserting. It
 * covers init, AppLog and SDK-server events, a detection whose risky token brings up the notice,
 * and a splash ad clicked and skipped. It then prints the result extras, the stored ad counts and
 * everything the SDK server and AppLog received.
 */
package com.fenvevan.flowsdk;

import static com.fenvevan.flowsdk.TestSupport.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/** The start: the game's part, run under Robolectric by the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // "risky-token" is both the server's risky token and the login token saved below, so the
        // detection ends in the notice dialog.
        SdkServer server = new SdkServer(MyCommon.getChannelXml(game, "SDK_URL"), "risky-token");
        try {
            WZSdkManager.getInstance().init(game);
            AnalyticsUtils analytics = AnalyticsUtils.getInstance();
            analytics.login("player1", "phone");
            analytics.signUp("player1", "phone");
            analytics.loginEvent(true, "player1", "auth-1");
            analytics.customEvent("enter_game", "{\"level\":3}");
            HashMap<String, Object> addition = new HashMap<>();
            addition.put("id", "ad-1");
            analytics.adShow("激励", "show", "gromore", "uni-1", "view", addition);
            analytics.onResume(game);
            analytics.onPause(game);

            SpUtil.getInstance().saveSp(game, "login_token", "login_token", "risky-token");
            analytics.uploadDetect(game, "", "", "", "auth-1");
            // Responses arrive on OkHttp's threads and are posted to the main looper, so the
            // looper is advanced before waiting for the dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            System.out.println("notice dialog shows: " + (ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));

            // The splash activity takes its ad from this static field, so it is set before the
            // activity is built.
            SDKSplashActivity.mySplashAd = new MySplashAd(new GMSplashAd(1, "slot-887", "1234.5"), 1, "ad-2", "uni-2");
            SDKSplashActivity splash = Robolectric.buildActivity(SDKSplashActivity.class,
                    new Intent(game, SDKSplashActivity.class)).setup().get();
            ViewGroup container = splash.findViewById(R.id.fl_sdk_splash_container);
            // Click the ad (child 0), then the skip control (child 1).
            container.getChildAt(0).performClick();
            container.getChildAt(1).performClick();
            Intent result = shadowOf(splash).getResultIntent();
            System.out.println("splash result code: " + shadowOf(splash).getResultCode() + ", extras: "
                    + result.getExtras());
            System.out.println("adTjData: " + SpUtil.getInstance().getSpData(game, "adTjData", "adTjData"));
            // Waits for six requests before stopping the server, since uploads are asynchronous
            // and any still in flight would be lost.
            idleUntil(() -> server.received.size() >= 6);
        } finally {
            server.stop();
        }
        System.out.println("SDK server received:");
        server.received.forEach(r -> System.out.println("  " + r));
        System.out.println("AppLog received:");
        ShadowLog.getLogsForTag("AppLog").forEach(l -> System.out.println("  " + l.msg));
    }
}
