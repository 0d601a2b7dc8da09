/*
 * Immutable holder for the URL of the video that a share sends.
 */
package com.brirator.framework.share.media;

public class VideoMedia {

    private final String mVideoUrl;

    public VideoMedia(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

}
