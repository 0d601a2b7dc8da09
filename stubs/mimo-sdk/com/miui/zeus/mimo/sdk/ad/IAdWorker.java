/*
 * Stand-in for the MiMo ad SDK, which no package registry serves: written from what MiAdsAgent
 * and MiSplashActivity call, not from the real SDK. It serves no real ads and reaches no server.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {

    void load(String adId);

    boolean isReady();

    void show();

    void loadAndShow(String adId);

    void recycle();

}
