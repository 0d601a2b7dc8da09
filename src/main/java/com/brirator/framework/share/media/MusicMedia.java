/*
 * Immutable holder for the URL of the music that a share sends.
 */
package com.brirator.framework.share.media;

public class MusicMedia {

    private final String mMusicUrl;

    public MusicMedia(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public String getMusicUrl() {
        return mMusicUrl;
    }

}
