/*
 * Checks ShareManager against nested test plugins named in the share package meta-data. It covers
 * which plugins count as support, which unloadable entries are skipped, and whether each share
 * reaches the matching finished plugin and the native finish callback once the main looper runs.
 */
package com.brirator.framework.share;

import com.brirator.framework.SdkTestCase;
import com.brirator.framework.share.media.MiniAppMedia;
import com.brirator.framework.share.media.MusicMedia;
import com.brirator.framework.share.media.PictureMedia;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.framework.share.media.VideoMedia;
import com.brirator.framework.share.media.WebpageMedia;
import com.brirator.nativehost.ShadowShareNative;
import com.brirator.plugins.share.TestShareAgent;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ShareManagerTest extends SdkTestCase {

    private static final String PLUGINS = "com.brirator.plugins.share";

    @Before
    public void clearReceived() {
        // The received list is static and survives between tests, so it is cleared for each test.
        TestShareAgent.received.clear();
    }

    @Test
    public void isSupportShareNeedsAPluginThatFinishedInit() {
        // With no meta-data key there are no plugins, so share is unsupported.
        assertFalse(ShareManager.getInstance().isSupportShare());

        putMetaData(PLUGINS, "TestShareAgent$Pending");
        // The singleton already loaded plugins before the meta-data changed, so init is called
        // again to reload them.
        ShareManager.getInstance().init();
        assertFalse(ShareManager.getInstance().isSupportShare());

        putMetaData(PLUGINS, "TestShareAgent$Pending, TestShareAgent$Other");
        ShareManager.getInstance().init();
        // The space after the comma is harmless because names are trimmed.
        assertTrue(ShareManager.getInstance().isSupportShare());
    }

    @Test
    public void pluginsThatCantBeLoadedAreSkipped() {
        // Each of these entries fails to load, fails the type check or refuses in init, so no
        // plugin remains.
        putMetaData(PLUGINS, "Missing,TestShareAgent$Plain,TestShareAgent$Refused");
        assertFalse(ShareManager.getInstance().isSupportShare());
    }

    @Test
    public void isSupportSharePlatformNeedsAFinishedPluginThatClaimsIt() {
        putMetaData(PLUGINS, "TestShareAgent$Pending,TestShareAgent$Other");
        ShareManager shareManager = ShareManager.getInstance();
        // A platform counts only when a plugin has both finished init and claims it.
        assertTrue(shareManager.isSupportShare(2));
        assertFalse(shareManager.isSupportShare(1));
        assertFalse(shareManager.isSupportShare(3));
    }

    @Test
    public void eachShareReachesTheFinishedPluginsOfItsPlatformAndTheNativeSide() {
        putMetaData(PLUGINS, "TestShareAgent,TestShareAgent$Other,TestShareAgent$Pending");
        ShareManager shareManager = ShareManager.getInstance();
        shareManager.shareText(1, new TextMedia("text"));
        shareManager.sharePicture(1, new PictureMedia("picture.png"));
        shareManager.shareMusic(1, new MusicMedia("music.mp3"));
        shareManager.shareVideo(1, new VideoMedia("video.mp4"));
        shareManager.shareWebpage(2, new WebpageMedia("http://localhost/page"));
        shareManager.ShareMiniApp(1, new MiniAppMedia("pages/index"));
        // Share calls are only queued, so nothing arrives before idle.
        assertTrue(TestShareAgent.received.isEmpty());

        idle();
        // Each share reaches only the finished plugin of its platform, and the pending plugin
        // receives nothing.
        assertEquals(Arrays.asList("TestShareAgent text", "TestShareAgent picture.png",
                "TestShareAgent music.mp3", "TestShareAgent video.mp4",
                "Other http://localhost/page", "TestShareAgent pages/index"),
                TestShareAgent.received);
        assertSame(mainActivity, TestShareAgent.lastActivity);
        // For each share in call order, native gets retcode 0 with the media's value as the
        // reason.
        assertEquals(Arrays.asList("nativeOnShareFinish(0, text)", "nativeOnShareFinish(0, picture.png)",
                "nativeOnShareFinish(0, music.mp3)", "nativeOnShareFinish(0, video.mp4)",
                "nativeOnShareFinish(0, http://localhost/page)", "nativeOnShareFinish(0, pages/index)"),
                ShadowShareNative.calls);
    }

}
