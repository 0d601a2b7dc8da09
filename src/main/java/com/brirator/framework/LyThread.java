package com.brirator.framework;

import android.os.Handler;
import android.os.Looper;

public class LyThread {

    /**
     * Always posts to the main looper, so this returns before the runnable runs, even on the UI
     * thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }

}
