package com.brirator.framework.ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.LySdk;
import com.brirator.framework.base.BaseAgent;

/**
 * Base for ad plugins registered by AdsManager. The manager calls the hooks of the agent whose
 * name matches the item's agent name, by the item's type.
 */
public abstract class BaseAdAgent extends BaseAgent {

    /**
     * 广告插件名称，与AdSourceParam和AdItemParam的agentName对应
     */
    public abstract String getAdAgentName();

    protected abstract void loadAdSource(Activity activity, AdSourceParam adSourceParam);

    protected abstract void loadSplash(Activity activity, AdItemParam adItemParam);

    protected abstract void openSplash(Activity activity, AdItemParam adItemParam);

    protected abstract void loadInterstitial(Activity activity, AdItemParam adItemParam);

    protected abstract void openInterstitial(Activity activity, AdItemParam adItemParam);

    protected abstract void closeInterstitial(Activity activity, AdItemParam adItemParam);

    protected abstract void loadVideo(Activity activity, AdItemParam adItemParam);

    protected abstract void openVideo(Activity activity, AdItemParam adItemParam);

    protected abstract void closeVideo(Activity activity, AdItemParam adItemParam);

    protected abstract void loadBanner(Activity activity, AdItemParam adItemParam);

    protected abstract void openBanner(Activity activity, AdItemParam adItemParam);

    protected abstract void closeBanner(Activity activity, AdItemParam adItemParam);

    /**
     * Adds the view at the bottom centre of the current activity's content, keeping its width
     * and height.
     */
    protected void showAdView(AdItemParam adItemParam, View view) {
        ViewGroup content = LySdk.getInstance().getActivity().findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        content.addView(view, new FrameLayout.LayoutParams(params.width, params.height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    protected void removeAdView(AdItemParam adItemParam, View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

}
