package com.brirator.framework;

import android.app.Activity;
import android.app.Application;

/**
 * Entry point of the SDK. The game's main activity calls init in onCreate, before it uses any
 * manager.
 */
public class LySdk {

    public static LySdk getInstance() {
        if (LySdk.mInstance == null) {
            LySdk.mInstance = new LySdk();
        }

        return mInstance;
    }

    private static LySdk mInstance = null;

    private Activity mActivity = null;

    /**
     * 初始化，在主Activity的onCreate中调用
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mActivity.getApplication();
    }

}
