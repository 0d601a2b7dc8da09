/*
 * Full-screen host for one Mimo splash ad. MiAdsAgent stores the AdItemParam in the static map and
 * starts this activity with the item id. onCreate takes the item out, builds a splash worker on
 * the decor view with this activity as listener, then loads and shows it. SDK callbacks report
 * open, click and failure to the item. Dismissal or failure finishes the activity, and onDestroy
 * then marks the item closed and recycles the worker.
 */
package com.brirator.plugins.ads;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brirator.framework.ads.AdItemParam;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.HashMap;

public class MiSplashActivity extends Activity implements MimoAdListener {

    private static final String TAG = "MiAdsAgent";

    /**
     * Static so the item survives the handoff from the agent to this activity. Each entry lives
     * only until initParams removes it.
     */
    private static HashMap<Integer, AdItemParam> mAdItemParams = new HashMap<Integer, AdItemParam>();

    public static void putAdItemParam(AdItemParam adItemParam) {
        mAdItemParams.put(adItemParam.getId(), adItemParam);
    }

    private IAdWorker mWorker;
    private AdItemParam mAdItemParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initParams can fail after the item was already found, so openFail is sent only when an
        // item is held.
        if (!initParams()) {
            if (mAdItemParam != null) {
                mAdItemParam.openFail();
            }

            finish();
            return;
        }

        try {
            mWorker = AdWorkerFactory.getAdWorker(this, (ViewGroup) getWindow().getDecorView(), this, AdType.AD_SPLASH);
            mWorker.loadAndShow(mAdItemParam.getAdId());
        } catch (Throwable e) {
            mAdItemParam.openFail();

            finish();
        }
    }

    private boolean initParams() {
        try {
            // A missing extra defaults to -1.
            int adItemId = getIntent().getIntExtra("id", -1);
            mAdItemParam = mAdItemParams.get(adItemId);
            // The entry is removed at once, so an activity recreated from the same intent finds
            // nothing and finishes.
            mAdItemParams.remove(adItemId);
            return mAdItemParam != null;
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming the key keeps the splash open until the ad dismisses or fails.
            case KeyEvent.KEYCODE_BACK:
                //不响应返回键
                return true;
            case KeyEvent.KEYCODE_HOME:
                //不响应Home键
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdPresent() {
        Log.d(TAG, "SplashAd:onADPresent");
        mAdItemParam.openSuccess();
        mAdItemParam.setStatusOpened();
    }

    @Override
    public void onAdClick() {
        Log.d(TAG, "SplashAd:onADClicked");
        mAdItemParam.onClicked();
    }

    @Override
    public void onAdDismissed() {
        Log.d(TAG, "SplashAd:onAdDismissed");
        closeAd();
    }

    @Override
    public void onAdFailed(String msg) {
        Log.d(TAG, "SplashAd:onAdFailed:" + msg);
        // Reports failure, then finishes. onDestroy afterwards still sets the status to closed.
        mAdItemParam.openFail();
        closeAd();
    }

    @Override
    public void onAdLoaded() {
        Log.d(TAG, "SplashAd:onAdLoaded");
    }

    @Override
    protected void onPause() {
        // Zero animations remove the transition as the splash leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // mAdItemParam is null when no item matched the id.
        if (mAdItemParam != null) {
            mAdItemParam.setStatusClosed();
        }

        try {
            // mWorker is null when onCreate finished before creating it, and the empty catch
            // absorbs that case along with any recycle error.
            mWorker.recycle();
        } catch (Throwable e) {
        }

        super.onDestroy();
    }

}
