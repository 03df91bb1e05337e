// Stand-in for the GroMore ad SDK's splash ad, which can't be had here: showAd puts a plain
// placeholder ad with a "跳过" (skip) control in the container and reports the show; a click on
// the ad, the skip control and the end of a 5 s countdown report the click, skip and dismiss.
package com.bytedance.msdk.api.v2.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GMSplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int adNetworkPlatformId;
    private final String adNetworkRitId, preEcpm;
    private GMSplashAdListener listener;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onAdDismiss();
        }
    };

    public GMSplashAd(int adNetworkPlatformId, String adNetworkRitId, String preEcpm) {
        this.adNetworkPlatformId = adNetworkPlatformId;
        this.adNetworkRitId = adNetworkRitId;
        this.preEcpm = preEcpm;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        Context context = container.getContext();
        TextView ad = label(context, "广告", Color.rgb(25, 118, 210));
        ad.setTextSize(32);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView skip = label(context, "跳过", Color.rgb(66, 66, 66));
        skip.setPadding(32, 16, 32, 16);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdSkip();
            }
        });
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        container.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        listener.onAdShow();
        handler.postDelayed(dismiss, 5000);
    }

    private static TextView label(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public void destroy() {
        handler.removeCallbacks(dismiss);
    }
}
