/*
 * Stand-in for the MiMo ad SDK, which no package registry serves: written from what MiAdsAgent
 * and MiSplashActivity call, not from the real SDK. It serves no real ads and reaches no server.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    /**
     * The worker shows its ad in container and answers on the main looper, later, as a network
     * SDK does.
     */
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
        return new AdWorker(context, container, listener, adType);
    }

    private static class AdWorker implements IAdWorker {

        private final Context mContext;
        private final ViewGroup mContainer;
        private final MimoAdListener mListener;
        private final AdType mAdType;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private String mLoadedAdId = null;
        private View mAdView = null;

        AdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType adType) {
            mContext = context;
            mContainer = container;
            mListener = listener;
            mAdType = adType;
        }

        @Override
        public void load(final String adId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doLoad(adId);
                }
            });
        }

        @Override
        public boolean isReady() {
            return mLoadedAdId != null;
        }

        @Override
        public void show() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doShow();
                }
            });
        }

        @Override
        public void loadAndShow(final String adId) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (doLoad(adId)) {
                        doShow();
                    }
                }
            });
        }

        /**
         * Takes the ad view away and drops every answer not yet given.
         */
        @Override
        public void recycle() {
            mHandler.removeCallbacksAndMessages(null);
            if (mAdView != null) {
                mContainer.removeView(mAdView);
            }
            mAdView = null;
            mLoadedAdId = null;
        }

        private boolean doLoad(String adId) {
            if (!MimoSdk.isInit() || TextUtils.isEmpty(adId)) {
                MimoSdk.debug(mAdType + " onAdFailed " + adId);
                mListener.onAdFailed(MimoSdk.isInit() ? "empty ad id" : "MimoSdk is not initialised");
                return false;
            }
            mLoadedAdId = adId;
            MimoSdk.debug(mAdType + " onAdLoaded " + adId);
            mListener.onAdLoaded();
            return true;
        }

        /**
         * The ad view reads the placement id; a click on it is an ad click, and its close view
         * dismisses the ad.
         */
        private void doShow() {
            if (!isReady()) {
                mListener.onAdFailed("ad is not loaded");
                return;
            }
            LinearLayout adView = new LinearLayout(mContext);
            TextView text = new TextView(mContext);
            text.setText((MimoSdk.isStageOn() ? "Test ad " : "Ad ") + mLoadedAdId);
            adView.addView(text);
            TextView close = new TextView(mContext);
            close.setText("Close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MimoSdk.debug(mAdType + " onAdDismissed");
                    mListener.onAdDismissed();
                }
            });
            adView.addView(close);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MimoSdk.debug(mAdType + " onAdClick");
                    mListener.onAdClick();
                }
            });
            mContainer.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mAdView = adView;
            MimoSdk.debug(mAdType + " onAdPresent");
            mListener.onAdPresent();
        }

    }

}
