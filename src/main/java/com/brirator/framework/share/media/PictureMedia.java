/*
 * Immutable holder for the file path of an image to share.
 */
package com.brirator.framework.share.media;

public class PictureMedia {

    private final String mImagePath;

    public PictureMedia(String imagePath) {
        mImagePath = imagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }

}
