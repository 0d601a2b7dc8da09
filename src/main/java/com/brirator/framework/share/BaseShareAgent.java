/*
 * Base class for share plugins. Each subclass reports which platform codes it handles through
 * isSupportShare and overrides the share methods for the media kinds it supports. ShareManager
 * calls these methods on the UI thread. An implementation reports its outcome by calling
 * onShareFinish, which forwards the code and reason through the ShareManager singleton to native
 * code.
 */
package com.brirator.framework.share;

import android.app.Activity;

import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.share.media.MiniAppMedia;
import com.brirator.framework.share.media.MusicMedia;
import com.brirator.framework.share.media.PictureMedia;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.framework.share.media.VideoMedia;
import com.brirator.framework.share.media.WebpageMedia;

public abstract class BaseShareAgent extends BaseAgent {

    /**
     * 是否支持该分享平台
     */
    public abstract boolean isSupportShare(int sharePlatform);

    /**
     * The default ignores the request and never calls onShareFinish, so a plugin that claims a
     * platform must override the method for each media kind it accepts, or callers receive no
     * result.
     */
    protected void shareText(Activity activity, int sharePlatform, TextMedia shareMedia) {
        // 分享完毕调用：onShareFinish(int retcode, String reason)
    }

    protected void sharePicture(Activity activity, int sharePlatform, PictureMedia shareMedia) {
        // 分享完毕调用：onShareFinish(int retcode, String reason)
    }

    protected void shareMusic(Activity activity, int sharePlatform, MusicMedia shareMedia) {
        // 分享完毕调用：onShareFinish(int retcode, String reason)
    }

    protected void shareVideo(Activity activity, int sharePlatform, VideoMedia shareMedia) {
        // 分享完毕调用：onShareFinish(int retcode, String reason)
    }

    protected void shareWebpage(Activity activity, int sharePlatform, WebpageMedia shareMedia) {
        // 分享完毕调用：onShareFinish(int retcode, String reason)
    }

    protected void ShareMiniApp(Activity activity, int sharePlatform, MiniAppMedia shareMedia) {
        // 分享完毕调用：onShareFinish(int retcode, String reason)
    }

    /**
     * 分享完毕调用
     */
    protected final void onShareFinish(int retcode, String reason) {
        // Final, so every plugin reports through this one path into the manager and on to native
        // code.
        ShareManager.getInstance().onShareFinish(this, retcode, reason);
    }

}
