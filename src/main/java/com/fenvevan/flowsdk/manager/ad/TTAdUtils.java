package com.fenvevan.flowsdk.manager.ad;

import java.util.HashMap;

public class TTAdUtils {

    /**
     * Per-ad view and click counters, keyed by the ad's uniId.
     */
    private static HashMap<String, Object> adTjMap = new HashMap<>();

    public static HashMap<String, Object> getAdTjMap(){
        return adTjMap;
    }
}
