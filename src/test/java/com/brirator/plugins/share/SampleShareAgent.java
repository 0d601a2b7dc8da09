package com.brirator.plugins.share;

import android.app.Activity;

import com.brirator.framework.share.BaseShareAgent;
import com.brirator.framework.share.media.TextMedia;

/**
 * The example's share plugin: it claims one platform and reports each text as shared.
 */
public class SampleShareAgent extends BaseShareAgent {

    public static final int PLATFORM = 1;

    @Override
    public boolean init(Activity mainActivity) {
        onInitFinish();
        return true;
    }

    @Override
    public boolean isSupportShare(int sharePlatform) {
        return sharePlatform == PLATFORM;
    }

    @Override
    protected void shareText(Activity activity, int sharePlatform, TextMedia shareMedia) {
        onShareFinish(0, shareMedia.getText());
    }

}
