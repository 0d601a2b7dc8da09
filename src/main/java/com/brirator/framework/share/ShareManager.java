/*
 * Routes share requests to share plugins and sends their results to native code. The singleton's
 * init passes the plugin package path and the BaseShareAgent type to the inherited
 * initSetPluginsPackagePath. The query and share methods then read the inherited mAgentList. Each
 * share method posts a task to the UI thread. That task gives the media to every agent that has
 * finished init and supports the platform, using the SDK's current activity. Results come back
 * through BaseShareAgent.onShareFinish to onShareFinish here, which hands them to ShareNative.
 */
package com.brirator.framework.share;

import com.brirator.framework.LySdk;
import com.brirator.framework.LyThread;
import com.brirator.framework.base.BaseAgent;
import com.brirator.framework.base.BaseManager;
import com.brirator.framework.share.media.MiniAppMedia;
import com.brirator.framework.share.media.MusicMedia;
import com.brirator.framework.share.media.PictureMedia;
import com.brirator.framework.share.media.TextMedia;
import com.brirator.framework.share.media.VideoMedia;
import com.brirator.framework.share.media.WebpageMedia;

public class ShareManager extends BaseManager {

    private static final String TAG = "ShareManager";

    /**
     * Creates the instance on the first call and runs init before returning it, so init runs once
     * as long as mInstance is not reset.
     */
    public static ShareManager getInstance() {
        if (ShareManager.mInstance == null) {
            ShareManager.mInstance = new ShareManager();
            ShareManager.mInstance.init();
        }

        return mInstance;
    }

    private static ShareManager mInstance = null;

    @Override
    public void init() {
        super.init();

        // 初始化插件路径
        initSetPluginsPackagePath("com.brirator.plugins.share", BaseShareAgent.class);
    }

    /**
     * 是否存在分享插件
     */
    public boolean isSupportShare() {
        // Returns true as soon as one agent has finished init, whatever platforms it supports. An
        // empty list, or one holding only unfinished agents, gives false.
        for (BaseAgent agent : mAgentList) {
            // The cast relies on every entry in mAgentList being a BaseShareAgent, which is the
            // plugin type this manager registers in init.
            BaseShareAgent shareAgent = (BaseShareAgent) agent;
            if (!shareAgent.isInitFinish()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 是否存在支持该分享平台的分享插件
     */
    public boolean isSupportShare(int sharePlatform) {
        // Same walk as isSupportShare() but also asks each ready agent about the platform. For
        // example, if initialized agent A supports platform 1 and B supports platform 2, a query
        // for 2 skips A and returns true, while a query for 3 returns false.
        for (BaseAgent agent : mAgentList) {
            BaseShareAgent shareAgent = (BaseShareAgent) agent;
            if (!shareAgent.isInitFinish()) {
                continue;
            }
            if (!shareAgent.isSupportShare(sharePlatform)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * 分享文本
     */
    public void shareText(final int sharePlatform, final TextMedia shareMedia) {
        // The work is posted to the UI thread, so this returns before any agent runs. Its result
        // arrives only later, through onShareFinish.
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loop does not stop at the first match. Every initialized agent that supports
                // the platform gets the same media, so two matching plugins mean two shares, and
                // each may report its own result.
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (!shareAgent.isInitFinish()) {
                        continue;
                    }
                    if (!shareAgent.isSupportShare(sharePlatform)) {
                        continue;
                    }
                    // The activity is looked up when the task runs, not when the share was
                    // requested.
                    shareAgent.shareText(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
                }
            }
        });
    }

    /**
     * 分享图片
     */
    public void sharePicture(final int sharePlatform, final PictureMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (!shareAgent.isInitFinish()) {
                        continue;
                    }
                    if (!shareAgent.isSupportShare(sharePlatform)) {
                        continue;
                    }
                    shareAgent.sharePicture(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
                }
            }
        });
    }

    /**
     * 分享音频
     */
    public void shareMusic(final int sharePlatform, final MusicMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (!shareAgent.isInitFinish()) {
                        continue;
                    }
                    if (!shareAgent.isSupportShare(sharePlatform)) {
                        continue;
                    }
                    shareAgent.shareMusic(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
                }
            }
        });
    }

    /**
     * 分享视频
     */
    public void shareVideo(final int sharePlatform, final VideoMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (!shareAgent.isInitFinish()) {
                        continue;
                    }
                    if (!shareAgent.isSupportShare(sharePlatform)) {
                        continue;
                    }
                    shareAgent.shareVideo(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
                }
            }
        });
    }

    /**
     * 分享网页
     */
    public void shareWebpage(final int sharePlatform, final WebpageMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (!shareAgent.isInitFinish()) {
                        continue;
                    }
                    if (!shareAgent.isSupportShare(sharePlatform)) {
                        continue;
                    }
                    shareAgent.shareWebpage(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
                }
            }
        });
    }

    /**
     * 分享小程序
     */
    public void ShareMiniApp(final int sharePlatform, final MiniAppMedia shareMedia) {
        LyThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseAgent agent : mAgentList) {
                    BaseShareAgent shareAgent = (BaseShareAgent) agent;
                    if (!shareAgent.isInitFinish()) {
                        continue;
                    }
                    if (!shareAgent.isSupportShare(sharePlatform)) {
                        continue;
                    }
                    shareAgent.ShareMiniApp(LySdk.getInstance().getActivity(), sharePlatform, shareMedia);
                }
            }
        });
    }

    /**
     * 分享完毕调用
     */
    public void onShareFinish(BaseShareAgent shareAgent, int retcode, String reason) {
        // Only the return code and reason go to native code. Which agent sent them is not passed
        // further.
        ShareNative.nativeOnShareFinish(retcode, reason);
    }

}
