/*
 * Sends JSON POST requests to the SDK server. uploadAliSession and uploadEvent build a parameter
 * map; post appends the path to the SDK_URL setting, serialises the map and enqueues the call on
 * one shared OkHttpClient. Results are logged from OkHttp's thread, and any callback given is
 * invoked on the main thread.
 */
package com.fenvevan.flowsdk.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Requests to the SDK server, whose address is the channel setting SDK_URL.
 */
public class MyRequestManager {

    private static final String TAG = "[MyRequestManager]";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static MyRequestManager instance = new MyRequestManager();

    private final OkHttpClient client = new OkHttpClient();

    public static MyRequestManager getInstance(){
        return instance;
    }

    /**
     * 上传阿里设备检测 session
     */
    public void uploadAliSession(Activity act, String token, String sessionCode, String authCode, OkHttpInterface.CallBack callBack){
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("session", sessionCode);
        params.put("authCode", authCode);
        post(act, "/ali_session", params, callBack);
    }

    /**
     * 上报事件: the params, plus each key and value pair given after them, and the event name.
     */
    public void uploadEvent(Context context, String event, HashMap<String, Object> params, Object... keyValues){
        // Copying params leaves the caller's map untouched. The pairs then override its keys, and
        // "event" is written last, so an "event" key in params or in the pairs is replaced by the
        // event name.
        HashMap<String, Object> body = new HashMap<>(params);
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        body.put("event", event);
        // With no callback, the outcome is only logged.
        post(context, "/event", body, null);
    }

    private void post(Context context, final String path, HashMap<String, Object> params, final OkHttpInterface.CallBack callBack){
        // Built on the main looper so the callbacks below, which run on OkHttp's worker thread,
        // are handed back to the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The base URL is read from the manifest on each call and the path appended as is, e.g.
        // base X plus "/event" gives X/event.
        Request request = new Request.Builder()
                .url(MyCommon.getChannelXml(context, "SDK_URL") + path)
                .post(RequestBody.create(JSON, new JSONObject(params).toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.e(TAG + path + " fail:" + e.getMessage());
                if (callBack != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Failures carry code -1, since no HTTP status exists.
                            callBack.onFailure(-1, call, e.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // The body can be read only once and must not be read on the main thread, so it is
                // turned into a string here before posting.
                final String body = response.body().string();
                LogUtil.d(TAG + path + " " + response.code() + ":" + body);
                // OkHttp calls onResponse for any HTTP status, so onSuccess also receives 4xx and
                // 5xx codes.
                if (callBack != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(response.code(), call, response, body);
                        }
                    });
                }
            }
        });
    }
}
