/*
 * Ad plugin for the Mimo SDK covering splash, interstitial and banner placements. init requests
 * runtime permissions on API 23+ when the target SDK is also 23+, then marks itself ready, and
 * loadAdSource initializes the SDK. Splash ads are opened by handing the AdItemParam to
 * MiSplashActivity through its static map. Interstitials are preloaded into a worker kept in
 * mInterstitialAdMap by item id and shown later. Banners are loaded and shown at open time in a
 * container tracked in mBannerAdViewMap and mBannerAdMap. Each placement reports back by changing
 * the AdItemParam status and calling openSuccess, openFail or onClicked.
 */
package com.brirator.plugins.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.ads.AdItemParam;
import com.brirator.framework.ads.AdSourceParam;
import com.brirator.framework.ads.BaseAdAgent;
import com.brirator.framework.utils.SysConfig;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MiAdsAgent extends BaseAdAgent {

    public static final String TAG = "MiAdsAgent";    //日志标签
    private static final int REQUEST_PERMISSIONS_CODE = 102;    //请求码

    /**
     * Converts density-independent pixels to pixels using the system display density, rounded to
     * the nearest integer. For example, 54 dp at density 2.75 gives 148.5, which rounds to 149.
     */
    public static int dpToPx(float dps) {
        float scaleFactor = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dps * scaleFactor);
    }

    @Override
    public String getAdAgentName() {
        return AGENTNAME;
    }

    @Override
    public boolean init(Activity mainActivity) {
            // Runtime permissions apply only when both the device and the app's target SDK are at
            // API 23 or above; otherwise no request is made. Init is marked finished right away
            // without waiting for the user's answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && SysConfig.getTargetSdkVersion() >= Build.VERSION_CODES.M) {
            checkAndRequestPermission(mainActivity);
        }

        onInitFinish();
        return true;
    }

    @Override
    protected void loadAdSource(Activity activity, AdSourceParam adSourceParam) {
        if (SysConfig.isDebug()) {
            MimoSdk.setDebugOn(); //打印log的开关，线上时务必关闭
            MimoSdk.setStageOn(); //测试环境的开关，线上时务必关闭
        }
        // Initializes the SDK with the application context rather than the passed activity, using
        // the ad source's id.
        MimoSdk.init(LySdk.getInstance().getApplication(), adSourceParam.getId(), "fake_app_key", "fake_app_token");
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(@NonNull Activity mainActivity) {
        // Requests only the permissions not yet granted, all in one batch. The answer goes to the
        // activity's permission callback under REQUEST_PERMISSIONS_CODE.
        List<String> needPermissionList = checkPermission(mainActivity);
        requestPermission(mainActivity, needPermissionList);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private List<String> checkPermission(@NonNull Activity mainActivity) {
        // Checks run in the order phone state, storage, internet. For example, if only storage is
        // already granted, the list holds phone state and internet.
        List<String> needPermissionList = new ArrayList<String>();
        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            needPermissionList.add(Manifest.permission.INTERNET);
        }
        return needPermissionList;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(@NonNull Activity mainActivity, List<String> needPermissionList) {
        // An empty list sends no request, so a fully granted app sees no dialog.
        if (needPermissionList.size() > 0) {
            String[] permissions = new String[needPermissionList.size()];
            needPermissionList.toArray(permissions);
            ActivityCompat.requestPermissions(mainActivity, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    protected void loadSplash(Activity activity, AdItemParam adItemParam) {
        // Splash ads are fetched when MiSplashActivity opens, so loading reports success at once.
        adItemParam.setStatusLoadSuccess();
    }

    @Override
    protected void openSplash(Activity activity, AdItemParam adItemParam) {
        // The item goes through MiSplashActivity's static map, keyed by item id. The intent
        // carries only the id, which the activity uses to take the item back out.
        MiSplashActivity.putAdItemParam(adItemParam);
        Intent intent = new Intent(activity, MiSplashActivity.class);
        intent.putExtra("id", adItemParam.getId());
        activity.startActivity(intent);
    }

    @Override
    protected void loadInterstitial(final Activity activity, final AdItemParam adItemParam) {
        try {
            // The worker is attached to the decor view and starts loading now; openInterstitial
            // shows it later. It is stored under the item id before load(), so a throw recycles it.
            IAdWorker worker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG, "Interstitial onAdPresent");

                    // Status is set to opened before openSuccess, so code reacting to openSuccess
                    // already sees the opened status.
                    adItemParam.setStatusOpened();
                    adItemParam.openSuccess();
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "Interstitial onAdClick");

                    adItemParam.onClicked();
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "Interstitial onAdDismissed");

                    // The worker is recycled and removed before the status changes, so a later
                    // open for the same id finds no worker until loadInterstitial runs again.
                    removeInterstitial(adItemParam);
                    adItemParam.setStatusClosed();
                }

                @Override
                public void onAdFailed(String msg) {
                    Log.e(TAG, "Interstitial onAdFailed:" + msg);

                    // Retries only while the status is loading; any other status ends as a load
                    // failure. The old worker is removed first so the retry stores a fresh one.
                    if (adItemParam.getStatus() == AdItemParam.STATUS_LOADING) {
                        removeInterstitial(adItemParam);
                        // 加载失败后延迟3秒重新加载
                        LyThread.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // isDestroyed exists only from API 17, so older devices check
                                // isFinishing alone. Either way, a dead activity ends the retry
                                // with a load failure instead of attaching a new worker to it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (activity.isDestroyed() || activity.isFinishing()) {
                                        adItemParam.setStatusLoadFail();
                                        return;
                                    }
                                } else {
                                    if (activity.isFinishing()) {
                                        adItemParam.setStatusLoadFail();
                                        return;
                                    }
                                }
                                // The retry runs loadInterstitial again, which stores a new worker
                                // under the same item id.
                                loadInterstitial(activity, adItemParam);
                            }
                        }, 3000);
                    } else {
                        adItemParam.setStatusLoadFail();
                    }
                }

                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "Interstitial onAdLoaded");

                    adItemParam.setStatusLoadSuccess();
                }
            }, AdType.AD_INTERSTITIAL);

            mInterstitialAdMap.put(adItemParam.getId(), worker);

            worker.load(adItemParam.getAdId());
        } catch (Throwable e) {
            e.printStackTrace();
            // removeInterstitial catches its own recycle errors, so this cleanup does not throw
            // out of the catch block.
            removeInterstitial(adItemParam);

            // A throw while creating or loading recycles the stored worker and retries after 3
            // seconds, whatever the status.
            // It keeps retrying while the activity stays alive.
            LyThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity.isDestroyed() || activity.isFinishing()) {
                            adItemParam.setStatusLoadFail();
                            return;
                        }
                    } else {
                        if (activity.isFinishing()) {
                            adItemParam.setStatusLoadFail();
                            return;
                        }
                    }

                    loadInterstitial(activity, adItemParam);
                }
            }, 3000);
        }
    }

    @Override
    protected void openInterstitial(Activity activity, AdItemParam adItemParam) {
        // Shows the ad only when a stored worker reports ready. Opening before onAdLoaded, or
        // after dismissal has removed the worker, falls through to the failure path.
        IAdWorker worker = mInterstitialAdMap.get(adItemParam.getId());
        if (worker != null) {
            try {
                if (worker.isReady()) {
                    worker.show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A worker that is not ready or that threw is recycled too, so another attempt needs a
        // fresh loadInterstitial.
        removeInterstitial(adItemParam);
        adItemParam.openFail();
    }

    @Override
    protected void closeInterstitial(Activity activity, AdItemParam adItemParam) {

    }

    /**
     * Works when no worker is stored for the id. A recycle error is printed and the map entry is
     * still removed.
     */
    private void removeInterstitial(AdItemParam adItemParam) {
        try {
            IAdWorker worker = mInterstitialAdMap.get(adItemParam.getId());
            if (worker != null) {
                worker.recycle();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mInterstitialAdMap.remove(adItemParam.getId());
    }

    @Override
    protected void loadVideo(Activity activity, AdItemParam adItemParam) {

    }

    @Override
    protected void openVideo(Activity activity, AdItemParam adItemParam) {

    }

    @Override
    protected void closeVideo(Activity activity, AdItemParam adItemParam) {

    }

    /**
     * Banner container views by item id, kept so removeBanner can take them off screen.
     */
    private HashMap<Integer, View> mBannerAdViewMap = new HashMap<Integer, View>();
    /**
     * Interstitial workers by item id, held from loadInterstitial until dismissal, a failed open,
     * a load failure or a load error.
     */
    private HashMap<Integer, IAdWorker> mInterstitialAdMap = new HashMap<Integer, IAdWorker>();
    /**
     * Banner workers by item id, recycled in removeBanner.
     */
    private HashMap<Integer, IAdWorker> mBannerAdMap = new HashMap<Integer, IAdWorker>();
    @Override
    protected void loadBanner(Activity activity, AdItemParam adItemParam) {
        // Banners are fetched at open time by loadAndShow, so loading reports success at once.
        adItemParam.setStatusLoadSuccess();
    }

    @Override
    protected void openBanner(final Activity activity, final AdItemParam adItemParam) {
        FrameLayout container = new FrameLayout(activity);
        // The container is 54 dp high, and its width wraps the ad.
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(54)));
        // The container is shown and recorded before the worker exists, so removeBanner can take
        // it down even if creating the worker throws.
        showAdView(adItemParam, container);

        mBannerAdViewMap.put(adItemParam.getId(), container);

        try {
            IAdWorker worker = AdWorkerFactory.getAdWorker(activity, container, new MimoAdListener() {

                @Override
                public void onAdPresent() {
                    Log.e(TAG, "Banner onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "Banner onAdClick");

                    adItemParam.onClicked();
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "Banner onAdDismissed");

                    // 关闭广告，移除视图等操作
                    removeBanner(adItemParam);
                    adItemParam.setStatusClosed();
                }

                @Override
                public void onAdFailed(String msg) {
                    // A failure only logs. The item stays opened and the container stays on screen
                    // until closeBanner or a dismissal removes it.
                    Log.e(TAG, "Banner onAdFailed" + msg);
                }

                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "Banner onAdLoaded");
                }
            }, AdType.AD_BANNER);

            mBannerAdMap.put(adItemParam.getId(), worker);

            worker.loadAndShow(adItemParam.getAdId());

            // Opened and open success are reported as soon as loadAndShow returns, without waiting
            // for an SDK callback. onAdPresent does not change the status.
            adItemParam.setStatusOpened();
            adItemParam.openSuccess();
        } catch (Exception e) {
            e.printStackTrace();

            // Removes the container and any stored worker before reporting failure and closing.
            removeBanner(adItemParam);

            adItemParam.openFail();
            adItemParam.setStatusClosed();
        }
    }

    @Override
    protected void closeBanner(Activity activity, AdItemParam adItemParam) {
        // Closing here and an SDK dismissal both go through removeBanner, so either path removes
        // the view and recycles the worker.
        removeBanner(adItemParam);
        adItemParam.setStatusClosed();
    }

    private void removeBanner(AdItemParam adItemParam) {
        // The view comes off screen first, then the worker is recycled. Each map entry is removed
        // even when absent, so a second call finds nothing and does nothing.
        View view = mBannerAdViewMap.get(adItemParam.getId());
        if (view != null) {
            removeAdView(adItemParam, view);
        }

        mBannerAdViewMap.remove(adItemParam.getId());

        IAdWorker worker = mBannerAdMap.get(adItemParam.getId());
        if (worker != null) {
            try {
                worker.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mBannerAdMap.remove(adItemParam.getId());
    }

    public static final String AGENTNAME = "MiAd";      //小米广告名称:"MiAd"

}
