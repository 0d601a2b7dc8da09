/*
 * Stand-in for the game's native library, which can't be had here: a Robolectric shadow that
 * takes ShareNative's native callbacks, records them in order and prints each.
 */
package com.brirator.nativehost;

import com.brirator.framework.share.ShareNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(ShareNative.class)
public class ShadowShareNative {

    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void nativeOnShareFinish(int retcode, String reason) {
        record("nativeOnShareFinish(" + retcode + ", " + reason + ")");
    }

    private static void record(String call) {
        System.out.println("native: " + call);
        calls.add(call);
    }

}
