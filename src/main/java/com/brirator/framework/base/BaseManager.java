/*
 * Reads a comma-separated list of class names from the app's manifest meta-data under a key equal
 * to a plugin package, creates each class reflectively in that package, and keeps those whose init
 * on the main activity returns true. Subclasses call init and then initSetPluginsPackagePath, then
 * filter mAgentList.
 */
package com.brirator.framework.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.brirator.framework.LySdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the plugins that the app's manifest lists in the meta-data named by their package.
 */
public abstract class BaseManager {

    private static final String TAG = "BaseManager";

    /**
     * Holds each plugin whose init returned true, including those that have not finished init yet.
     */
    protected List<BaseAgent> mAgentList = new ArrayList<BaseAgent>();

    public void init() {
        mAgentList.clear();
    }

    /**
     * 初始化插件路径：meta-data packagePath holds comma-separated class names in that package.
     */
    protected void initSetPluginsPackagePath(String packagePath, Class<? extends BaseAgent> agentClass) {
        String agentNames = null;
        try {
            Application application = LySdk.getInstance().getApplication();
            Bundle metaData = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                agentNames = metaData.getString(packagePath);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no application info", e);
        }
        // A missing key or meta-data bundle leaves the list empty.
        if (agentNames == null) {
            return;
        }

        // Names are trimmed, so "A, B" loads both. For example, "Missing" under the share key
        // tries the class com.brirator.plugins.share.Missing.
        for (String agentName : agentNames.split(",")) {
            try {
                Class<?> cls = Class.forName(packagePath + "." + agentName.trim());
                if (!agentClass.isAssignableFrom(cls)) {
                    Log.e(TAG, cls.getName() + " is not a " + agentClass.getName());
                    continue;
                }
                // Needs an accessible no-argument constructor. Any exception for one entry is
                // logged, and the loop goes on to the next.
                BaseAgent agent = (BaseAgent) cls.newInstance();
                if (agent.init(LySdk.getInstance().getActivity())) {
                    mAgentList.add(agent);
                }
            } catch (Exception e) {
                Log.e(TAG, "can't create plugin " + agentName, e);
            }
        }
    }

}
