package com.brirator.example;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brirator.framework.LySdk;
import com.brirator.framework.ads.AdItemParam;
import com.brirator.framework.ads.AdSourceParam;
import com.brirator.framework.ads.AdsManager;
import com.brirator.framework.share.ShareManager;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.nativehost.ShadowAdsNative;
import com.brirator.nativehost.ShadowShareNative;
import com.brirator.plugins.share.SampleShareAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part: start the SDK, share a text, open a banner. What reaches the game's native
 * side is printed as "native: ...". Run with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowShareNative.class, ShadowAdsNative.class},
        instrumentedPackages = {"com.brirator.framework.share", "com.brirator.framework.ads"})
public class GameExample {

    @Test
    public void run() {
        // The game's main activity starts the SDK in onCreate.
        Activity mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        LySdk.getInstance().init(mainActivity);

        // A game lists its share plugins in its manifest; the example adds its sample plugin.
        Application app = mainActivity.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("com.brirator.plugins.share", "SampleShareAgent");

        ShareManager.getInstance().shareText(SampleShareAgent.PLATFORM, new TextMedia("Hello from the game"));

        // MiAdsAgent is listed in the shipped manifest.
        AdsManager.getInstance().loadAdSource(new AdSourceParam("MiAd", "example-app-id"));
        AdItemParam banner = new AdItemParam(1, "MiAd", AdItemParam.TYPE_BANNER, "example-banner");
        AdsManager.getInstance().loadAd(banner);
        AdsManager.getInstance().openAd(banner);

        // The game's UI thread runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
