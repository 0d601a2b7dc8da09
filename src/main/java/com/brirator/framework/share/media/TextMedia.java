/*
 * Immutable holder for the plain text that a share sends.
 */
package com.brirator.framework.share.media;

public class TextMedia {

    private final String mText;

    public TextMedia(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

}
