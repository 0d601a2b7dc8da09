/*
 * Reads build properties of the running app through LySdk's activity, so LySdk.init must have run
 * before either method is called.
 */
package com.brirator.framework.utils;

import android.content.pm.ApplicationInfo;

import com.brirator.framework.LySdk;

public class SysConfig {

    /**
     * Whether the app is a debug build.
     */
    public static boolean isDebug() {
        return (LySdk.getInstance().getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static int getTargetSdkVersion() {
        return LySdk.getInstance().getApplication().getApplicationInfo().targetSdkVersion;
    }

}
