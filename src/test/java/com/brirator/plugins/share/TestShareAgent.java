package com.brirator.plugins.share;

import android.app.Activity;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.share.media.MiniAppMedia;
import com.brirator.framework.share.media.MusicMedia;
import com.brirator.framework.share.media.PictureMedia;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.framework.share.media.VideoMedia;
import com.brirator.framework.share.media.WebpageMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Share plugins that the tests list in the meta-data. Each claims SampleShareAgent's platform
 * unless it says otherwise, records what reaches it and reports the media's value as its result.
 */
public class TestShareAgent extends SampleShareAgent {

    public static final List<String> received = new ArrayList<String>();
    public static Activity lastActivity = null;

    private void share(Activity activity, String value) {
        received.add(getClass().getSimpleName() + " " + value);
        lastActivity = activity;
        onShareFinish(0, value);
    }

    @Override
    protected void shareText(Activity activity, int sharePlatform, TextMedia shareMedia) {
        share(activity, shareMedia.getText());
    }

    @Override
    protected void sharePicture(Activity activity, int sharePlatform, PictureMedia shareMedia) {
        share(activity, shareMedia.getImagePath());
    }

    @Override
    protected void shareMusic(Activity activity, int sharePlatform, MusicMedia shareMedia) {
        share(activity, shareMedia.getMusicUrl());
    }

    @Override
    protected void shareVideo(Activity activity, int sharePlatform, VideoMedia shareMedia) {
        share(activity, shareMedia.getVideoUrl());
    }

    @Override
    protected void shareWebpage(Activity activity, int sharePlatform, WebpageMedia shareMedia) {
        share(activity, shareMedia.getWebpageUrl());
    }

    @Override
    protected void ShareMiniApp(Activity activity, int sharePlatform, MiniAppMedia shareMedia) {
        share(activity, shareMedia.getPath());
    }

    /** Claims platform 2. */
    public static class Other extends TestShareAgent {
        @Override
        public boolean isSupportShare(int sharePlatform) {
            return sharePlatform == 2;
        }
    }

    /** Loaded, but its init hasn't finished. */
    public static class Pending extends TestShareAgent {
        @Override
        public boolean init(Activity mainActivity) {
            return true;
        }
    }

    /** Finishes init but refuses to run, so it must not be loaded. */
    public static class Refused extends TestShareAgent {
        @Override
        public boolean init(Activity mainActivity) {
            super.init(mainActivity);
            return false;
        }
    }

    /** A plugin, but not a share plugin. */
    public static class Plain extends BaseAgent {
        @Override
        public boolean init(Activity mainActivity) {
            onInitFinish();
            return true;
        }
    }

}
