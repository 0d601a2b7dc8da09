package com.brirator.framework.share;

/**
 * Callbacks implemented by the game's native library.
 */
public class ShareNative {

    /**
     * 分享完毕回调
     */
    public static native void nativeOnShareFinish(int retcode, String reason);

}
