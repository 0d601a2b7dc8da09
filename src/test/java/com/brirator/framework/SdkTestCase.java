/*
 * Base class for the SDK tests. Before each test it clears both manager singletons, the ad SDK's
 * static init, debug and stage flags, and the recorded native calls. It then builds a new main
 * activity and hands it to LySdk. Subclasses add plugin names with putMetaData before first
 * touching a manager, and they call idle to run work queued on the main looper.
 */
package com.brirator.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brirator.framework.ads.AdsManager;
import com.brirator.framework.share.ShareManager;
import com.brirator.nativehost.ShadowAdsNative;
import com.brirator.nativehost.ShadowShareNative;
import com.miui.zeus.mimo.sdk.MimoSdk;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK on a fresh main activity for each test. Robolectric keeps static fields between
 * tests, so the singletons and the ad SDK stand-in are set back to their first state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowShareNative.class, ShadowAdsNative.class},
        instrumentedPackages = {"com.brirator.framework.share", "com.brirator.framework.ads"})
public abstract class SdkTestCase {

    protected Activity mainActivity;

    @Before
    public void startSdk() throws Exception {
        // With mInstance null, the next getInstance builds a new manager and reloads plugins from
        // the current meta-data.
        setStatic(ShareManager.class, "mInstance", null);
        setStatic(AdsManager.class, "mInstance", null);
        for (String flag : new String[]{"sInit", "sDebugOn", "sStageOn"}) {
            setStatic(MimoSdk.class, flag, false);
        }
        ShadowShareNative.calls.clear();
        ShadowAdsNative.calls.clear();

        mainActivity = Robolectric.buildActivity(Activity.class).setup().get();
        LySdk.getInstance().init(mainActivity);
    }

    // Must run before the manager's first getInstance, or before a repeated init, because plugins
    // are read only during init.
    protected void putMetaData(String name, String value) {
        Application app = mainActivity.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(name, value);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

}
