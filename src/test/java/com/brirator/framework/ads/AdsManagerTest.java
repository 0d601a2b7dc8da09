/*
 * Drives AdsManager with the MiAd plugin from the manifest through each ad type. It checks the
 * exact order of the native callbacks recorded by ShadowAdsNative, plus the views and activities
 * the plugin creates. Requests only queue work, so each test idles the main looper or advances its
 * clock before asserting.
 */
package com.brirator.framework.ads;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirator.framework.SdkTestCase;
import com.brirator.nativehost.ShadowAdsNative;
import com.brirator.plugins.ads.MiAdsAgent;
import com.brirator.plugins.ads.MiSplashActivity;
import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.brirator.framework.ads.AdItemParam.STATUS_CLOSED;
import static com.brirator.framework.ads.AdItemParam.STATUS_LOADING;
import static com.brirator.framework.ads.AdItemParam.STATUS_LOAD_FAIL;
import static com.brirator.framework.ads.AdItemParam.STATUS_LOAD_SUCCESS;
import static com.brirator.framework.ads.AdItemParam.STATUS_OPENED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsManagerTest extends SdkTestCase {

    @Test
    public void pluginInitRequestsOnlyMissingPermissions() throws Exception {
        // With only READ_PHONE_STATE granted, the plugin's init requests the remaining two
        // permissions in this order.
        shadowOf(mainActivity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertInitFinished();
        PermissionsRequest request = shadowOf(mainActivity).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET},
                request.requestedPermissions);

        // Calling startSdk again resets the singleton and builds a fresh activity, so the plugin's
        // init runs anew against the new grants.
        startSdk();
        shadowOf(mainActivity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        assertInitFinished();
        assertNull(shadowOf(mainActivity).getLastRequestedPermission());
    }

    @Test
    public void adSourceInitialisesTheAdSdkSoAFailedLoadSucceeds() {
        AdItemParam item = new AdItemParam(2, "MiAd", AdItemParam.TYPE_INTERSTITIAL, "interstitial");
        // Before any ad source is loaded, the load neither succeeds nor fails, and only
        // STATUS_LOADING is seen.
        AdsManager.getInstance().loadAd(item);
        idle();
        assertEquals(Collections.singletonList(status(2, STATUS_LOADING)), ShadowAdsNative.calls);

        AdsManager.getInstance().loadAdSource(new AdSourceParam("MiAd", "app-id"));
        // Advancing the clock lets delayed work run, and once the ad source has set up the ad SDK
        // the earlier load succeeds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(status(2, STATUS_LOADING), status(2, STATUS_LOAD_SUCCESS)), ShadowAdsNative.calls);
        assertFalse(MimoSdk.isStageOn());

        // A debuggable flag makes SysConfig.isDebug true, and the next ad source load then turns
        // stage mode on.
        mainActivity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AdsManager.getInstance().loadAdSource(new AdSourceParam("MiAd", "app-id"));
        idle();
        assertTrue(MimoSdk.isStageOn());
    }

    @Test
    public void splashShowsInItsOwnActivity() {
        loadAdSource();
        AdItemParam item = new AdItemParam(1, "MiAd", AdItemParam.TYPE_SPLASH, "splash");
        AdsManager.getInstance().loadAd(item);
        // Load and open are queued back to back, and runnables run in posting order, so the open
        // reaches the plugin after the load.
        AdsManager.getInstance().openAd(item);
        idle();
        // The splash starts a separate activity that carries the item's id as the int extra "id".
        Intent intent = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(MiSplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", -1));

        ActivityController<MiSplashActivity> splash = Robolectric.buildActivity(MiSplashActivity.class, intent).setup();
        idle();
        // The last child of the decor view is the ad's container, and its child at index 1 closes
        // the splash.
        ViewGroup adView = lastChild((ViewGroup) splash.get().getWindow().getDecorView());
        adView.performClick();
        assertTrue(splash.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.get().onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        adView.getChildAt(1).performClick();
        assertTrue(splash.get().isFinishing());
        splash.destroy();
        // For a splash the open result comes before STATUS_OPENED. The banner test below sees the
        // reverse order.
        assertEquals(Arrays.asList(status(1, STATUS_LOADING), status(1, STATUS_LOAD_SUCCESS), open(1, true),
                status(1, STATUS_OPENED), "nativeOnAdClicked(1)", status(1, STATUS_CLOSED)), ShadowAdsNative.calls);

        // The item was taken on the first launch, so the id is now unknown.
        ShadowAdsNative.calls.clear();
        assertTrue(Robolectric.buildActivity(MiSplashActivity.class, intent).setup().get().isFinishing());
        assertTrue(ShadowAdsNative.calls.isEmpty());
    }

    @Test
    public void interstitialOpensOnlyWhenLoaded() {
        loadAdSource();
        AdItemParam item = new AdItemParam(3, "MiAd", AdItemParam.TYPE_INTERSTITIAL, "interstitial");
        // Opening before any load reports only a failed open result, with no status change.
        AdsManager.getInstance().openAd(item);
        idle();
        AdsManager.getInstance().loadAd(item);
        idle();
        AdsManager.getInstance().openAd(item);
        idle();
        // The interstitial is added to the main activity's window rather than a new activity, and
        // its child at index 1 removes it.
        ViewGroup adView = lastChild((ViewGroup) mainActivity.getWindow().getDecorView());
        adView.performClick();
        adView.getChildAt(1).performClick();
        assertNull(adView.getParent());
        assertEquals(Arrays.asList(open(3, false), status(3, STATUS_LOADING), status(3, STATUS_LOAD_SUCCESS),
                status(3, STATUS_OPENED), open(3, true), "nativeOnAdClicked(3)", status(3, STATUS_CLOSED)),
                ShadowAdsNative.calls);
    }

    @Test
    public void interstitialLoadRetriesUntilTheActivityFinishes() {
        loadAdSource();
        // An empty placement id never loads. For seven seconds only STATUS_LOADING is seen while
        // the activity is alive.
        AdsManager.getInstance().loadAd(new AdItemParam(4, "MiAd", AdItemParam.TYPE_INTERSTITIAL, ""));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(Collections.singletonList(status(4, STATUS_LOADING)), ShadowAdsNative.calls);

        // Once the main activity is finishing, the pending load gives up within three seconds and
        // reports STATUS_LOAD_FAIL.
        mainActivity.finish();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(status(4, STATUS_LOADING), status(4, STATUS_LOAD_FAIL)), ShadowAdsNative.calls);
    }

    @Test
    public void bannerShowsAtTheBottomUntilClosed() {
        loadAdSource();
        ViewGroup content = mainActivity.findViewById(android.R.id.content);
        // No plugin carries the name "OtherAd", so nothing is added and nothing is reported for id
        // 6.
        AdsManager.getInstance().openAd(new AdItemParam(6, "OtherAd", AdItemParam.TYPE_BANNER, "banner"));
        idle();
        assertEquals(0, content.getChildCount());

        AdItemParam item = new AdItemParam(5, "MiAd", AdItemParam.TYPE_BANNER, "banner");
        AdsManager.getInstance().loadAd(item);
        AdsManager.getInstance().openAd(item);
        idle();
        ViewGroup container = lastChild(content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(MiAdsAgent.dpToPx(54), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(1, container.getChildCount());

        AdsManager.getInstance().closeAd(item);
        idle();
        assertNull(container.getParent());
        assertEquals(Arrays.asList(status(5, STATUS_LOADING), status(5, STATUS_LOAD_SUCCESS), status(5, STATUS_OPENED),
                open(5, true), status(5, STATUS_CLOSED)), ShadowAdsNative.calls);
    }

    /** Only an agent that finished init gets the load. */
    private static void assertInitFinished() {
        // If getAdAgents skipped the plugin, the status would stay at the STATUS_LOADING that
        // loadAd sets synchronously.
        AdItemParam banner = new AdItemParam(7, "MiAd", AdItemParam.TYPE_BANNER, "banner");
        AdsManager.getInstance().loadAd(banner);
        idle();
        assertEquals(STATUS_LOAD_SUCCESS, banner.getStatus());
    }

    private void loadAdSource() {
        AdsManager.getInstance().loadAdSource(new AdSourceParam("MiAd", "app-id"));
        idle();
    }

    /**
     * Returns null for an empty parent, since getChildAt(-1) gives null.
     */
    private static ViewGroup lastChild(ViewGroup parent) {
        return (ViewGroup) parent.getChildAt(parent.getChildCount() - 1);
    }

    /**
     * Builds the text that ShadowAdsNative records for a call. For example, status(5,
     * STATUS_OPENED) gives "nativeOnAdStatusChanged(5, 4)".
     */
    private static String status(int id, int status) {
        return "nativeOnAdStatusChanged(" + id + ", " + status + ")";
    }

    private static String open(int id, boolean success) {
        return "nativeOnAdOpenResult(" + id + ", " + success + ")";
    }

}
