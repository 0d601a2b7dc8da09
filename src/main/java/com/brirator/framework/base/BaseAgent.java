package com.brirator.framework.base;

import android.app.Activity;

/**
 * Base for every plugin that a manager loads from the manifest.
 */
public abstract class BaseAgent {

    private boolean mInitFinish = false;

    /**
     * Returns false when the plugin can't run here; the manager then drops it.
     */
    public abstract boolean init(Activity mainActivity);

    /**
     * 初始化完成调用
     */
    protected void onInitFinish() {
        mInitFinish = true;
    }

    public boolean isInitFinish() {
        return mInitFinish;
    }

}
