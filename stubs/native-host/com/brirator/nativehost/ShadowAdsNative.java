/*
 * Stand-in for the game's native library, which can't be had here: a Robolectric shadow that
 * takes AdsNative's native callbacks, records them in order and prints each.
 */
package com.brirator.nativehost;

import com.brirator.framework.ads.AdsNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(AdsNative.class)
public class ShadowAdsNative {

    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void nativeOnAdStatusChanged(int id, int status) {
        record("nativeOnAdStatusChanged(" + id + ", " + status + ")");
    }

    @Implementation
    protected static void nativeOnAdOpenResult(int id, boolean success) {
        record("nativeOnAdOpenResult(" + id + ", " + success + ")");
    }

    @Implementation
    protected static void nativeOnAdClicked(int id) {
        record("nativeOnAdClicked(" + id + ")");
    }

    private static void record(String call) {
        System.out.println("native: " + call);
        calls.add(call);
    }

}
