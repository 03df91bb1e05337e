/*
 * Runs the Aliyun device-security check. initSDK starts SecurityDevice with the channel's
 * ALI_DETECT_KEY, and pushAliSessionCode later fetches a session token and uploads it to the
 * server. The static isInit flag links the two: only the init callback sets it, and a push that
 * finds it false just logs and stops. A push waits five seconds on the main thread, then fetches
 * the session on a worker thread and returns to the UI thread to upload it. The server's reply
 * decides whether MyCommon.showRetFragment shows the risk screen. A failed request reports an
 * error event and opens a retry dialog that carries authCode.
 */
package com.fenvevan.flowsdk.analytics.mode;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.ibingniao.bnnative.BnFmdsz;
import com.fenvevan.flowsdk.analytics.AnalyticsUtils;
import com.fenvevan.flowsdk.api.OkHttpInterface;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.network.MyRequestManager;

import java.util.HashMap;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *  阿里云设备安全检测
 */
public class AliCloudDeviceAnalytics {

    private static final String TAG = "[AliCloudDeviceAnalytics]";
    /**
     * Created eagerly at class load and shared by every caller through getInstance.
     */
    private static AliCloudDeviceAnalytics instance = new AliCloudDeviceAnalytics();


    public static AliCloudDeviceAnalytics getInstance(){
        return instance;
    }
    //风险设备检测结果
    private final String RISK_CODE = "1";




    /**
     * 初始化
      */
    private static  boolean isInit = false;
    public void initSDK(Context context){
        // A null context logs and returns before the channel config is read.
        if (context == null){
            LogUtil.d(TAG+"context is null");
            return;
        }
        try {
            if(!isInit){
                String ali_detect_key = MyCommon.getChannelXml(context,"ALI_DETECT_KEY");
                LogUtil.d(TAG+"AliSecurityDevice start init key:"+ali_detect_key);
                SecurityDevice.getInstance().init(context, ali_detect_key, new SecurityInitListener()
                {
                    @Override
                    public void onInitFinish(int code)
                    {
                        LogUtil.d(TAG+"SecurityDevice init:"+code);
                        // Only code 10000 sets isInit. Any other code is logged and leaves the
                        // flag false, so later pushes are dropped.
                        if (code == 10000)
                        {
                            isInit = true;
                            LogUtil.d(TAG+"SecurityDevice 初始化 成功");
                        }
                    }
                });
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void pushAliSessionCode(final Context context, final String loginToken, final String authCode){
        // The check on isInit runs when the delayed runnable fires, 5000 ms after posting, not at
        // the moment of the call. This gives an init started shortly before some time to finish.
        new  Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isInit){
                    LogUtil.d(TAG+"SecurityDevice not init");
                }else{
                    // The context is cast to Activity, so callers must pass an Activity, which is
                    // needed later for runOnUiThread.
                    getAliCloudSessionCode((Activity) context,loginToken,authCode);
                }
            }
        },5000);

    }


    private void getAliCloudSessionCode(Activity act, String loginToken, String authCode){
        try{
            // Each push starts a new thread, so repeated pushes can fetch and upload sessions
            // concurrently.
            new AliAnalyticsSessionThread(act,loginToken,authCode).start();
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    private class AliAnalyticsSessionThread extends Thread{

        private Activity act;
        private String loginToken,authCode;
        public AliAnalyticsSessionThread(Activity activity, String loginToken, String authCode){
            act = activity;
            this.loginToken = loginToken;
            this.authCode = authCode;
        }
        @Override
        public void run() {
            try{
                // getSession is called on this worker thread rather than on the main thread that
                // posted the push.
                final SecuritySession securitySession = SecurityDevice.getInstance().getSession();
                if (securitySession != null) {
                    // The same 10000 code is required here. Any other code is logged and nothing
                    // is uploaded.
                    if (10000 == securitySession.code) {
                        LogUtil.d(TAG+"AliyunDevice session: " + securitySession.session);
                        // The upload is started back on the UI thread. securitySession is final so
                        // this runnable can capture it.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //将返回的Session值传给服务器
                                String sessionCode = securitySession.session;
                                uploadSession(act, loginToken,sessionCode,authCode);
                            }
                        });
                    } else {
                        LogUtil.e(TAG+"AliyunDevice getSession error, code: " + securitySession.code);
                    }
                } else {
                    LogUtil.e(TAG+"AliyunDevice getSession is null.");
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            super.run();
        }
    }

    /**
     *
     * @param token 接口请求token
     * @param sessionCode 风险码
     * @param authCode 接口传入数据
     */
    private void uploadSession(final Activity act, String token, String sessionCode,final String authCode){
        LogUtil.d(TAG+"uploadSession start ");
        MyRequestManager.getInstance().uploadAliSession(act, token, sessionCode,authCode, new OkHttpInterface.CallBack() {
            @Override
            public void onSuccess(int code, Call call, Response response, Object body) {
                try{
                    // A null body becomes the text "null", which passes the empty check and then
                    // fails in the JSONObject parse, ending in the catch below.
                    String dataStr = String.valueOf(body);
                    if(!TextUtils.isEmpty(dataStr)){
                        JSONObject object = new JSONObject(dataStr);
                        int ret = object.optInt("ret");
                        String msg = object.optString("msg");

                        // Only ret 1 is processed. A missing ret reads as 0 through optInt and is
                        // logged with msg like any other failure.
                        if(ret == 1){
                            JSONObject content = object.optJSONObject("content");
                            if(content!=null) {
                                String result = content.optString("result");
                                BnFmdsz bnFmdsz = new BnFmdsz();
                                String back_decode = bnFmdsz.textDecode(act, result);
                                // The result is first passed through textDecode, then
                                // Base64-decoded without line wrapping, then split on a literal
                                // "|" (escaped because split takes a regex). For example, decoded
                                // text "1|abc" yields "1" and shows the risk screen, while "0|abc"
                                // only logs a normal entry.
                                String RET_CODE = new String(Base64.decode(back_decode, Base64.NO_WRAP)).split("\\|")[0];
                                if (RET_CODE.equals(RISK_CODE)) {
                                    MyCommon.showRetFragment(act);
                                } else {
                                    LogUtil.d(TAG+"正常进入游戏");
                                }
                            }else{
                                LogUtil.d(TAG+"uploadSession content is null");
                            }
                        }else{
                            LogUtil.d(TAG+"uploadSession is err msg:"+msg);
                        }
                    }else{
                        LogUtil.d(TAG+"dataStr is empty");
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                    LogUtil.d(TAG+"uploadSession is err msg:"+e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, Call call, String message) {
                LogUtil.d(TAG+"uploadSession err message:"+message);
                try {
                    HashMap<String, Object> addition = new HashMap<>();
                    // The failure is reported through AnalyticsUtils.adErr with an empty sdk and
                    // ad_code "err". The server message is prefixed so the event can be told
                    // apart.
                    addition.put("msg", "gsdk_ali_detect_fail msg:"+message);
                    AnalyticsUtils.getInstance().adErr("","err",addition);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // This call sits outside the try above, so the retry dialog appears even if
                // reporting fails. It carries authCode for the retry.
                MyCommon.showReFragment(act,"通知","服务器请求失败,请重试","重试",false,true,authCode);
            }
        });
    }

}
