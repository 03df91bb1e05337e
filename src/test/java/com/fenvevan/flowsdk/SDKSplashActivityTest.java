/*
 * Robolectric tests of SDKSplashActivity. Each puts a MySplashAd in the activity's static field,
 * starts the activity and drives clicks, the skip control or lifecycle steps. It then checks
 * whether the activity finished, its result code 110001 with the ret, runion, rcode and recpm
 * extras, and the per-uniId view and click counts in the adTjData preferences.
 */
package com.fenvevan.flowsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.entity.MySplashAd;
import com.fenvevan.flowsdk.manager.WZSdkManager;
import com.fenvevan.flowsdk.view.activity.SDKSplashActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SDKSplashActivityTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        WZSdkManager.getInstance().init(game);
    }

    private ActivityController<SDKSplashActivity> start(MySplashAd ad) {
        // The activity gets its ad from this static field; the intent carries none.
        SDKSplashActivity.mySplashAd = ad;
        return Robolectric.buildActivity(SDKSplashActivity.class, new Intent(game, SDKSplashActivity.class)).setup();
    }

    /** Clicks the placeholder ad twice, then its skip control. */
    private SDKSplashActivity clickAndSkip(MySplashAd ad) {
        SDKSplashActivity splash = start(ad).get();
        // As this helper uses it, child 0 of the container is the ad view and child 1 the skip
        // control.
        ViewGroup container = splash.findViewById(R.id.fl_sdk_splash_container);
        container.getChildAt(0).performClick();
        container.getChildAt(0).performClick();
        container.getChildAt(1).performClick();
        return splash;
    }

    @Test
    public void shownClickedAndSkippedAdReturnsItsResultAndCounts() throws Exception {
        // Constructed with 1, "slot-1" and "1234.5", which the result extras below report as
        // runion "1", rcode "slot-1" and recpm "12".
        MySplashAd ad = new MySplashAd(new GMSplashAd(1, "slot-1", "1234.5"), 1, "ad-1", "uni-shown");
        SDKSplashActivity splash = clickAndSkip(ad);
        assertTrue(splash.isFinishing());
        assertEquals(110001, shadowOf(splash).getResultCode());
        Intent result = shadowOf(splash).getResultIntent();
        assertEquals(1, result.getIntExtra("ret", -1));
        assertEquals("1", result.getStringExtra("runion"));
        assertEquals("slot-1", result.getStringExtra("rcode"));
        assertEquals("12", result.getStringExtra("recpm"));
        // Two clicks on one showing count once: one view, one click, and type "1".
        assertEquals("{\"v\":1,\"c\":1,\"t\":\"1\"}", adTjData("uni-shown"));

        // Shown again with the same object and uniId, the entry gets a second view while the click
        // count stays 1.
        clickAndSkip(ad);
        assertEquals("{\"v\":2,\"c\":1,\"t\":\"1\"}", adTjData("uni-shown"));
    }

    private String adTjData(String uniId) throws Exception {
        // The preferences file and its key are both "adTjData"; the JSON maps each uniId to its
        // counts.
        return new JSONObject(SpUtil.getInstance().getSpData(game, "adTjData", "adTjData")).getString(uniId);
    }

    @Test
    public void nullAdEndsAtOnceWithRetZero() {
        // With no ad, the splash finishes during setup with ret 0 and no runion extra.
        SDKSplashActivity splash = start(null).get();
        assertTrue(splash.isFinishing());
        assertEquals(110001, shadowOf(splash).getResultCode());
        assertEquals(0, shadowOf(splash).getResultIntent().getIntExtra("ret", -1));
        assertNull(shadowOf(splash).getResultIntent().getStringExtra("runion"));
    }

    @Test
    public void network6ClickReturnsOnResumeNotOnDismiss() {
        ActivityController<SDKSplashActivity> controller = start(new MySplashAd(new GMSplashAd(6, "slot-6", "500"), 1, "ad-6", "uni-6"));
        ViewGroup container = controller.get().findViewById(R.id.fl_sdk_splash_container);
        container.getChildAt(0).performClick();
        // For network 6 the click alone does not end the splash: six seconds paused leave it
        // running.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(controller.get().isFinishing());
        // Returning to the activity ends it with ret 1.
        controller.resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(1, shadowOf(controller.get()).getResultIntent().getIntExtra("ret", -1));
    }

    /** An ad of that network that shows nothing, and reports a failed show when fail is set. */
    private static MySplashAd blankAd(int platformId, boolean fail) {
        // The subclass keeps the listener the activity registers, so showAd can report a failure
        // through it.
        return new MySplashAd(new GMSplashAd(platformId, "slot-b", "0") {
            private GMSplashAdListener listener;

            @Override
            public void setAdSplashListener(GMSplashAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void showAd(ViewGroup container) {
                if (fail) {
                    listener.onAdShowFail(new AdError());
                }
            }
        }, 1, "ad-b", "uni-b");
    }

    @Test
    public void splashWithoutAShownAdEndsAndIsDestroyedCleanly() {
        // A MySplashAd without a GMSplashAd ends at once; destroy then checks tear-down when
        // nothing was shown.
        ActivityController<SDKSplashActivity> empty = start(new MySplashAd(null, 1, "ad-0", "uni-0"));
        assertTrue(empty.get().isFinishing());
        empty.destroy();

        // A reported show failure ends the splash with ret 0.
        ActivityController<SDKSplashActivity> failed = start(blankAd(1, true));
        assertTrue(failed.get().isFinishing());
        assertEquals(0, shadowOf(failed.get()).getResultIntent().getIntExtra("ret", -1));

        // Leaving and coming back before any callback ends the splash; its 10 s timer then runs.
        ActivityController<SDKSplashActivity> left = start(blankAd(3, false));
        left.pause().stop().restart().resume();
        assertTrue(left.get().isFinishing());
        left.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
