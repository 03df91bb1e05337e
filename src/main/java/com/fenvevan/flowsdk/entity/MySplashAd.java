/*
 * Holds one loaded splash ad (GMSplashAd) with its ids for the splash activity. The ad, state, id
 * and uniId are fixed at construction, while the click flag, gtdBd and the three r-prefixed
 * strings start false or null and are set afterwards.
 */
package com.fenvevan.flowsdk.entity;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

/**
 * A prepared splash ad, handed to SDKSplashActivity.
 */
public class MySplashAd {

    /**
     * May be null; SDKSplashActivityTest expects the splash then to finish at once.
     */
    private GMSplashAd mTTSplashAd;
    private int state;
    private String id;
    /**
     * Key of this ad's entry in the view and click counts stored under adTjData.
     */
    private String uniId;
    private boolean clicked;
    private boolean gtdBd;
    private String runion;
    private String rcode;
    private String recpm;

    public MySplashAd(GMSplashAd mTTSplashAd, int state, String id, String uniId) {
        this.mTTSplashAd = mTTSplashAd;
        this.state = state;
        this.id = id;
        this.uniId = uniId;
    }

    public GMSplashAd getmTTSplashAd() {
        return mTTSplashAd;
    }

    public int getState() {
        return state;
    }

    public String getId() {
        return id;
    }

    public String getUniId() {
        return uniId;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isGtdBd() {
        return gtdBd;
    }

    public void setGtdBd(boolean gtdBd) {
        this.gtdBd = gtdBd;
    }

    public String getRunion() {
        return runion;
    }

    public void setRunion(String runion) {
        this.runion = runion;
    }

    public String getRcode() {
        return rcode;
    }

    public void setRcode(String rcode) {
        this.rcode = rcode;
    }

    public String getRecpm() {
        return recpm;
    }

    public void setRecpm(String recpm) {
        this.recpm = recpm;
    }
}
