/*
 * Robolectric tests of the device detection. Each saves a login token, calls uploadDetect against
 * a local SDK server and checks the outcome: the risk notice for the server's risky token, no
 * dialog for other tokens, a non-cancelable retry dialog when no server runs, or hs_safe uploads
 * carrying AppLog's ids when DETECT_TYPE is 2.
 */
package com.fenvevan.flowsdk;

import static com.fenvevan.flowsdk.TestSupport.idleUntil;
import static com.fenvevan.flowsdk.TestSupport.setChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import java.time.Duration;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DetectTest {

    private Activity game;
    private SdkServer server;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        WZSdkManager.is_init = false;
    }

    @After
    public void tearDown() {
        // null only when a test never started a server.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        // The second argument is the token whose detection these tests expect to end in the risk
        // notice.
        server = new SdkServer(MyCommon.getChannelXml(game, "SDK_URL"), "risky-token");
    }

    /** Logs in with token, runs the Ali detection and waits for the dialog or the answer's log. */
    private void detect(String token, String authCode, int normalEntries) throws Exception {
        // The token goes into the "login_token" preferences file, under the same key, before the
        // detection runs.
        SpUtil.getInstance().saveSp(game, "login_token", "login_token", token);
        AnalyticsUtils.getInstance().uploadDetect(game, "", "", "", authCode);
        // Five seconds of main-looper time lets posted callbacks and delayed steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // normalEntries counts all "正常进入游戏" log lines of the test so far, so a second detect in
        // one test waits for 2.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null || ShadowLog.getLogsForTag("flowsdk").stream()
                .filter(l -> l.msg.endsWith("正常进入游戏")).count() >= normalEntries);
    }

    /** The body of the request that the server got with that key. */
    private JSONObject hsSafe(String key) throws Exception {
        for (String request : server.received) {
            // Each record is the path, a space and the JSON body, so the body starts after the
            // first space.
            JSONObject body = new JSONObject(request.substring(request.indexOf(' ') + 1));
            if (key.equals(body.optString("key"))) {
                return body;
            }
        }
        // An empty object makes the caller's getString throw, which fails the test when no request
        // had that key.
        return new JSONObject();
    }

    private String received() {
        return String.join("\n", server.received);
    }

    @Test
    public void riskyTokenShowsTheNotice() throws Exception {
        startServer();
        WZSdkManager.getInstance().init(game);
        detect("risky-token", "auth-r", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // This is the message MyCommon.showRetFragment shows.
        assertEquals("检测到当前设备存在风险", shadowOf(dialog).getMessage());
    }

    @Test
    public void normalTokenShowsNothingAndEachUploadSendsItsOwnValues() throws Exception {
        startServer();
        WZSdkManager.getInstance().init(game);
        detect("token-1", "auth-1", 1);
        detect("token-2", "auth-2", 2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(received(), received().contains("\"authCode\":\"auth-1\""));
        // (?s) lets .* cross the newlines between records, so auth-2 only has to appear somewhere
        // before token-2 in the joined text.
        assertTrue(received(), received().matches("(?s).*\"authCode\":\"auth-2\".*\"token\":\"token-2\".*"));
    }

    @Test
    public void serverDownOffersARetryWithTheSameAuthCode() throws Exception {
        // No server is started yet, so the detection request fails.
        WZSdkManager.getInstance().init(game);
        detect("token-3", "auth-3", 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务器请求失败,请重试", shadowOf(dialog).getMessage());
        assertFalse(shadowOf(dialog).isCancelable());

        // Started before the click so the retried detection reaches a server.
        startServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleUntil(() -> !server.received.isEmpty());
        // The retry sends the same authCode, since MyCommon.showReFragment passes it on.
        assertTrue(received(), received().contains("\"authCode\":\"auth-3\""));
    }

    @Test
    public void otherDetectTypeSendsHsSafeDataWithAppLogIds() throws Exception {
        startServer();
        setChannel(game, "DETECT_TYPE", "2");
        WZSdkManager.getInstance().init(game);
        AnalyticsUtils.getInstance().uploadDetect(game, "pay", "check", "{\"n\":1}", "auth-4");
        // Two requests are expected: one keyed UPLOAD_EVENT with key2 "start", and the upload's
        // own with key "pay".
        idleUntil(() -> server.received.size() >= 2);
        JSONObject first = hsSafe("UPLOAD_EVENT");
        JSONObject upload = hsSafe("pay");
        assertEquals("start", first.getString("key2"));
        assertEquals("check", upload.getString("key2"));
        assertEquals("{\"n\":1}", upload.getString("data"));
        for (JSONObject body : new JSONObject[] {first, upload}) {
            // Both carry the device and install ids that AppLog reports.
            assertEquals(AppLog.getDid(), body.getString("did"));
            assertEquals(AppLog.getIid(), body.getString("iid"));
        }
    }
}
