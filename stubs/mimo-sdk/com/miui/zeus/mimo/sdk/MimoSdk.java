/*
 * Stand-in for the MiMo ad SDK, which no package registry serves: written from what MiAdsAgent
 * and MiSplashActivity call, not from the real SDK. It serves no real ads and reaches no server.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {

    private static boolean sInit = false;
    private static boolean sDebugOn = false;
    private static boolean sStageOn = false;

    /**
     * Until this runs, every ad load fails.
     */
    public static void init(Context context, String appId, String appKey, String appToken) {
        sInit = true;
        debug("init appId=" + appId);
    }

    /**
     * Logs every ad event.
     */
    public static void setDebugOn() {
        sDebugOn = true;
    }

    /**
     * Test environment: ads are marked as test ads.
     */
    public static void setStageOn() {
        sStageOn = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    public static boolean isStageOn() {
        return sStageOn;
    }

    public static void debug(String msg) {
        if (sDebugOn) {
            Log.d("MimoSdk", msg);
        }
    }

}
