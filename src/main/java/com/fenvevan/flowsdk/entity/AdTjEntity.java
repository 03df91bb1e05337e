package com.fenvevan.flowsdk.entity;

/**
 * 广告统计: views, clicks and the ad type, stored as JSON.
 */
public class AdTjEntity {

    private int v;
    private int c;
    private String t;

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }
}
