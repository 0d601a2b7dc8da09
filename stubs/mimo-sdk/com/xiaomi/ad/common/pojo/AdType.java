/*
 * Stand-in for the MiMo ad SDK, which no package registry serves: written from what MiAdsAgent
 * and MiSplashActivity call, not from the real SDK. It serves no real ads and reaches no server.
 */
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_SPLASH,
    AD_INTERSTITIAL,
    AD_BANNER
}
