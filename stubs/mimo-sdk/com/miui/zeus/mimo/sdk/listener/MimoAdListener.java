/*
 * Stand-in for the MiMo ad SDK, which no package registry serves: written from what MiAdsAgent
 * and MiSplashActivity call, not from the real SDK. It serves no real ads and reaches no server.
 */
package com.miui.zeus.mimo.sdk.listener;

/**
 * Called on the main looper by an ad worker.
 */
public interface MimoAdListener {

    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdLoaded();

}
