package com.brirator.framework.ads;

/**
 * Callbacks implemented by the game's native library.
 */
public class AdsNative {

    /**
     * 广告状态改变回调，status为AdItemParam.STATUS_*
     */
    public static native void nativeOnAdStatusChanged(int id, int status);

    /**
     * 广告打开结果回调
     */
    public static native void nativeOnAdOpenResult(int id, boolean success);

    /**
     * 广告点击回调
     */
    public static native void nativeOnAdClicked(int id);

}
