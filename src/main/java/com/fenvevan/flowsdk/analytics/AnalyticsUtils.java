/*
 * Routes the game's analytics calls to several reporting back ends, each reached through its own
 * singleton. MyAnalytics receives startup, login and custom events, plus ad request, fill, click,
 * show and error events. TTAnalytics receives account, ad button, ad show, ad end and lifecycle
 * events. init must run first with the host Activity: it always initialises MyAnalytics, and it
 * starts TTAnalytics and one device detector chosen by the channel setting DETECT_TYPE only when
 * the ByteDance data is non-empty and WZSdkManager.is_init is false. Most forwarders wrap their
 * call in try/catch, so a failing back end prints a stack trace instead of throwing to the caller.
 */
package com.fenvevan.flowsdk.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.fenvevan.flowsdk.analytics.mode.AliCloudDeviceAnalytics;
import com.fenvevan.flowsdk.analytics.mode.HsSafeAnalytics;
import com.fenvevan.flowsdk.analytics.mode.MyAnalytics;
import com.fenvevan.flowsdk.analytics.mode.TTAnalytics;
import com.fenvevan.flowsdk.commom.LogUtil;
import com.fenvevan.flowsdk.commom.MyCommon;
import com.fenvevan.flowsdk.commom.SDKDataUtil;
import com.fenvevan.flowsdk.commom.SpUtil;
import com.fenvevan.flowsdk.manager.WZSdkManager;

import java.util.HashMap;

/**
 * 数据分析工具类
 */
public class AnalyticsUtils {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one object.
     */
    private static AnalyticsUtils instance = new AnalyticsUtils();

    private final String TAG = "[AnalyticsUtils]";
    public static AnalyticsUtils getInstance(){
        return instance;
    }

    private Activity mActivity = null;
    /**
     * 初始化
     */
    public void init(Activity activity){
        try {
            mActivity = activity;
            MyAnalytics.getInstance().init(activity);

            // A null or empty result skips TTAnalytics and device detection entirely, while
            // MyAnalytics, initialised just above, stays active.
            String data= SDKDataUtil.getInstance().getByteDanceData(activity);
            if(!TextUtils.isEmpty(data)){
                // When WZSdkManager.is_init is already true, the third-party trackers and
                // detectors are not initialised from here.
                if(!WZSdkManager.is_init){
                	TTAnalytics.getInstance().init(activity);
                    //DETECT_TYPE为1时使用阿里设备检测，否则使用HsSafe
                    if(MyCommon.getChannelXml(activity,"DETECT_TYPE").equals("1")){
                        AliCloudDeviceAnalytics.getInstance().initSDK(activity);
                    }else{
                        // HsSafe is given the device and install ids read from AppLog, so
                        // TTAnalytics is initialised first. It then immediately sends an
                        // UPLOAD_EVENT with value "start" and empty data.
                        HsSafeAnalytics.getInstance().initSDK(activity,AppLog.getDid(),AppLog.getIid());
                        HsSafeAnalytics.getInstance().onHsSafeToDoSomething(activity,"UPLOAD_EVENT","start","");
                    }
                }
            }
        }catch (Throwable e){
            // Catching Throwable means any failure in a back end's init, Errors included, leaves
            // the host app running, though later steps in the block are skipped.
            e.printStackTrace();
        }
    }

    public void startEvent(int type){
    	// Unlike the other forwarders this call has no try/catch, so any exception from
    	// MyAnalytics reaches the caller.
    	MyAnalytics.getInstance().startEvent(type);
    }

    public void login(String account, String loginType) {
    	try {
			TTAnalytics.getInstance().login(account, loginType);
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }

    public void signUp(String account, String registerMethod) {
    	try {
			TTAnalytics.getInstance().signUp(account, registerMethod);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    public void loginEvent(boolean success,String userID,String authCode){

            try {
                TTAnalytics.getInstance().loginEvent(success,userID,authCode);
                // The nested try lets a failure in the MyAnalytics "login" event be swallowed on
                // its own. A failure in TTAnalytics.loginEvent above skips this event as well.
                try{
                	MyAnalytics.getInstance().customEvent("login","");
                }catch (Throwable e){
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
    	
    }
    /**
     * 创建角色
     * @param roleName  角色名称
     */
    public void creatRole( String roleName) {
    }

    /**
     * 角色等级
     * @param level  角色等级
     */
    public void levelUp(int level) {

    }

    /**
     * 申请支付
     */
    public void orderStrat() {
    }

    /**
     * 分享成功
     * @param type  成功
     */
    public void shareSuccess(String type) {
        
    }

    /**
     * 分享开始
     * @param type  开始
     */
    public void startShare(String type) {

    }


    public void uploadDetect(Activity act,String detectKey,String detectKey2,String jsonData,String authCode){
        // Uses the same DETECT_TYPE choice as init. With "1", the value SpUtil returns for
        // login_token and authCode go to the Aliyun detector. Otherwise detectKey, detectKey2 and
        // jsonData go to HsSafe. No try/catch is used here.
        if(MyCommon.getChannelXml(act,"DETECT_TYPE").equals("1")){
            String loginToken= SpUtil.getInstance().getSpData(act,"login_token","login_token");
            AliCloudDeviceAnalytics.getInstance().pushAliSessionCode(act,loginToken,authCode);
        }else{
            HsSafeAnalytics.getInstance().onHsSafeToDoSomething(act,detectKey,detectKey2,jsonData);
        }
    }

    /**
     * 退出游戏
     */
    public void exitGame(Activity activity) {
        
    }



    /**
     * 自定义事件
     * @param event  事件名词
     * @param data   上报数据
     */
    public void customEvent(String event, String data) {
    	try {
			MyAnalytics.getInstance().customEvent(event, data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

    /**
     * 广告按钮点击
     */
    public void adButtonClick(String ad_type, String ad_name, String ad_id,HashMap<String,Object> addition) {
    	try {
			 // Button clicks go to TTAnalytics.adClick, whereas adClick below reports only to
			 // MyAnalytics.
			 TTAnalytics.getInstance().adClick(ad_type, ad_name, ad_id, addition);
		}catch (Throwable e){
    		e.printStackTrace();
		}
    	

    }

    /**
     * 广告点击
     */
    public void adClick(String ad_type,String ad_status, String sdk, String ilrd,String ad_code,  HashMap<String,Object> addition) {
    	try {
    		// ilrd fills the first argument of flowAdEventGroMore, the slot that adErr, requestAd
    		// and stuffAd fill with sdk.
    		MyAnalytics.getInstance().flowAdEventGroMore(ilrd, ad_code, addition);
    	}catch (Throwable e){
    		e.printStackTrace();
		}
    }

    /**
     * 广告显示监控
     */
    public void adShow( String ad_type,String ad_status, String sdk, String ilrd,String ad_code,HashMap<String,Object> addition) {
    	try {
			TTAnalytics.getInstance().adShow(ad_type,ad_status,sdk,addition);
		}catch (Throwable e){
        	e.printStackTrace();
		}
    	
    	// A separate try block means a TTAnalytics failure above does not stop this MyAnalytics
    	// report.
    	try {
    		MyAnalytics.getInstance().flowAdEventGroMore(ilrd, ad_code, addition);
    	}catch (Throwable e){
        	e.printStackTrace();
		}
    }

    /**
     * 激励视频跳过
     */
    public void adEnd(String ad_type, String ad_name, String ad_id, String error_msg, HashMap<String,Object> addition) {
    	try { 
    		 TTAnalytics.getInstance().adEnd(ad_type, ad_name, ad_id, error_msg, addition);
    	}catch (Throwable e){
        	e.printStackTrace();
		}
    }

    /**
     * 广告失败
     */
    public void adErr(String sdk, String ad_code, HashMap<String,Object> addition) {
    	try {
    		// adErr, requestAd and stuffAd make the identical call, so nothing here tells these
    		// events apart beyond ad_code and addition.
    		MyAnalytics.getInstance().flowAdEventGroMore(sdk, ad_code, addition);
    	}catch (Throwable e){
        	e.printStackTrace();
		}
    }
    
    /**
     * 请求广告
     */
    public void requestAd(String sdk, String ad_code, HashMap<String,Object> addition) {
    	try {
    		MyAnalytics.getInstance().flowAdEventGroMore(sdk, ad_code, addition);
    	}catch (Throwable e){
        	e.printStackTrace();
		}
    }
    
    /**
     * 广告填充
     */
    public void stuffAd(String sdk, String ad_code, HashMap<String,Object> addition) {
    	try {
    		MyAnalytics.getInstance().flowAdEventGroMore(sdk, ad_code, addition);
    	}catch (Throwable e){
    		e.printStackTrace();
		}
    }      


    public void onResume(Activity activity){
    	
        try {
        	LogUtil.d(TAG+"onResume event");
            // The host should call this from its own onResume and call onPause from its own
            // onPause, so TTAnalytics sees the activity lifecycle. Failures are printed and also
            // logged through LogUtil.
            TTAnalytics.getInstance().onResume(activity);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG+"onResume err msg:"+e.getMessage());
        }
    	
        
    }

    public void onPause(Activity activity){
    	
        try {
        	LogUtil.d(TAG+"onPause event");
             TTAnalytics.getInstance().onPause(activity);
        }catch (Throwable e){
            e.printStackTrace();
            LogUtil.d(TAG+"onPause err msg:"+e.getMessage());
        }
       
        
        
    }
}
