/*
 * Routes the game's ad requests to ad plugins. The first getInstance call loads the plugins listed
 * under the ads package meta-data. After that, each load, open or close request is queued to the
 * main looper and then handed to every plugin that has finished init and whose agent name equals
 * the request's. The item's type chooses which plugin hook runs. The plugins are filtered when the
 * queued runnable runs, not when the request is made, so a plugin that finishes init in between
 * still receives the request.
 */
package com.brirator.framework.ads;

import android.app.Activity;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that sends each ad request, later on the UI thread, to every initialised plugin whose
 * name matches the request's agent name.
 */
public class AdsManager extends BaseManager {

    /**
     * Creates and initialises the instance on the first call; later calls return that same
     * instance.
     */
    public static AdsManager getInstance() {
        if (AdsManager.mInstance == null) {
            AdsManager.mInstance = new AdsManager();
            // Plugin loading reads LySdk's activity and application, so LySdk.init must have run
            // first. Otherwise getApplication dereferences a null activity.
            AdsManager.mInstance.init();
        }

        return mInstance;
    }

    private static AdsManager mInstance = null;

    @Override
    public void init() {
        // Clearing the list first means a repeated init reloads from the current meta-data instead
        // of adding duplicates.
        super.init();

        // 初始化插件路径
        initSetPluginsPackagePath("com.brirator.plugins.ads", BaseAdAgent.class);
    }

    /**
     * 加载广告源
     */
    public void loadAdSource(final AdSourceParam adSourceParam) {
        // The activity and the plugin list are read when the runnable runs, so this returns at
        // once and queued requests reach the plugins in posting order.
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAdAgent adAgent : getAdAgents(adSourceParam.getAgentName())) {
                    adAgent.loadAdSource(LySdk.getInstance().getActivity(), adSourceParam);
                }
            }
        });
    }

    /**
     * 加载广告
     */
    public void loadAd(final AdItemParam adItemParam) {
        // This status is set and reported synchronously, before any plugin sees the request, so
        // native gets STATUS_LOADING even when no plugin matches or answers.
        adItemParam.setStatusLoading();
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LySdk.getInstance().getActivity();
                for (BaseAdAgent adAgent : getAdAgents(adItemParam.getAgentName())) {
                    // A type outside the four constants matches no case, so the request is dropped
                    // after the loading status was already reported.
                    switch (adItemParam.getType()) {
                        case AdItemParam.TYPE_SPLASH:
                            adAgent.loadSplash(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_INTERSTITIAL:
                            adAgent.loadInterstitial(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_VIDEO:
                            adAgent.loadVideo(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_BANNER:
                            adAgent.loadBanner(activity, adItemParam);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 打开广告
     */
    public void openAd(final AdItemParam adItemParam) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LySdk.getInstance().getActivity();
                // The manager reports no result here; open results and status changes come only
                // from the plugin.
                for (BaseAdAgent adAgent : getAdAgents(adItemParam.getAgentName())) {
                    switch (adItemParam.getType()) {
                        case AdItemParam.TYPE_SPLASH:
                            adAgent.openSplash(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_INTERSTITIAL:
                            adAgent.openInterstitial(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_VIDEO:
                            adAgent.openVideo(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_BANNER:
                            adAgent.openBanner(activity, adItemParam);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 关闭广告，开屏广告不能关闭
     */
    public void closeAd(final AdItemParam adItemParam) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = LySdk.getInstance().getActivity();
                for (BaseAdAgent adAgent : getAdAgents(adItemParam.getAgentName())) {
                    // TYPE_SPLASH has no case, so closing a splash item does nothing.
                    switch (adItemParam.getType()) {
                        case AdItemParam.TYPE_INTERSTITIAL:
                            adAgent.closeInterstitial(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_VIDEO:
                            adAgent.closeVideo(activity, adItemParam);
                            break;
                        case AdItemParam.TYPE_BANNER:
                            adAgent.closeBanner(activity, adItemParam);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The agents that finished init and carry this name.
     */
    private List<BaseAdAgent> getAdAgents(String agentName) {
        List<BaseAdAgent> adAgents = new ArrayList<BaseAdAgent>();
        for (BaseAgent agent : mAgentList) {
            // The cast holds because the plugin loader admits only classes assignable to
            // BaseAdAgent, which AdsManager.init passes to it.
            BaseAdAgent adAgent = (BaseAdAgent) agent;
            if (!adAgent.isInitFinish()) {
                continue;
            }
            // A plugin whose getAdAgentName returns null throws NullPointerException here. A name
            // listed twice in meta-data gives two instances, and both get the request.
            if (!adAgent.getAdAgentName().equals(agentName)) {
                continue;
            }
            adAgents.add(adAgent);
        }
        return adAgents;
    }

}
