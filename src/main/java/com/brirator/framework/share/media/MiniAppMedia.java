/*
 * Immutable holder for the page path of a mini app to share.
 */
package com.brirator.framework.share.media;

public class MiniAppMedia {

    private final String mPath;

    public MiniAppMedia(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

}
