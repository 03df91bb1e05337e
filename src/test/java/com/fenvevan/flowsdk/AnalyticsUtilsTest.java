/*
 * Robolectric tests of the analytics path. After WZSdkManager.init, they use AppLog's log lines to
 * check whether AppLog started and what an event carried, and a local SDK server to check what the
 * SDK's own events sent.
 */
package com.fenvevan.flowsdk;

import static com.fenvevan.flowsdk.TestSupport.idleUntil;
import static com.fenvevan.flowsdk.TestSupport.setChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilsTest {

    private Activity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // is_init is static, so each test clears it before its own init.
        WZSdkManager.is_init = false;
    }

    /**
     * Counts the log lines under tag that start with the given text.
     */
    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void startRunsAppLogOnlyWithByteDanceDataAndOnce() throws Exception {
        setChannel(game, "BYTEDANCE_APPID", "");
        WZSdkManager.getInstance().init(game);
        assertTrue(WZSdkManager.is_init);
        assertEquals(game.getApplicationContext(), WZSdkManager.getInstance().getInitContext());
        // With an empty app id, no AppLog init line is logged.
        assertEquals(0, logs("AppLog", "init"));

        // Cleared again so the two following init calls can be checked to log exactly one AppLog
        // init.
        WZSdkManager.is_init = false;
        setChannel(game, "BYTEDANCE_APPID", "app-7");
        WZSdkManager.getInstance().init(game);
        WZSdkManager.getInstance().init(game);
        assertEquals(1, logs("AppLog", "init appId=app-7"));
    }

    @Test
    public void ownEventsReachTheServerWithTheirValues() throws Exception {
        // The server listens at the address in SDK_URL, so requests the SDK sends there reach it.
        SdkServer server = new SdkServer(MyCommon.getChannelXml(game, "SDK_URL"), "none");
        try {
            WZSdkManager.getInstance().init(game);
            AnalyticsUtils.getInstance().startEvent(2);
            HashMap<String, Object> addition = new HashMap<>();
            addition.put("id", "ad-9");
            AnalyticsUtils.getInstance().adClick("开屏", "开屏", "gromore", "uni-9", "click", addition);
            // Uploads are asynchronous, so the test waits until both bodies have arrived.
            idleUntil(() -> server.received.size() >= 2);
            String received = String.join("\n", server.received);
            assertTrue(received, received.contains("/event {\"type\":2,\"event\":\"start\"}"));
            // The ad body carries addition's id plus ilrd and ad_code, the fields
            // MyAnalytics.flowAdEventGroMore adds for uni-9 and click.
            assertTrue(received, received.contains("/event {\"id\":\"ad-9\",\"ad_code\":\"click\",\"ilrd\":\"uni-9\",\"event\":\"ad\"}"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void appLogReportCarriesItsValues() {
        WZSdkManager.getInstance().init(game);
        HashMap<String, Object> addition = new HashMap<>();
        addition.put("id", "ad-3");
        AnalyticsUtils.getInstance().adEnd("激励", "reward", "slot-3", "skipped", addition);
        // addition's id comes first because TTAnalytics.onEvent copies addition before putting the
        // pairs.
        assertEquals(1, logs("AppLog",
                "ad_end {\"id\":\"ad-3\",\"ad_type\":\"激励\",\"ad_name\":\"reward\",\"ad_id\":\"slot-3\",\"error_msg\":\"skipped\"}"));
    }
}
