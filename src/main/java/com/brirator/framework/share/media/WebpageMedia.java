/*
 * Immutable holder for the URL of the web page that a share sends.
 */
package com.brirator.framework.share.media;

public class WebpageMedia {

    private final String mWebpageUrl;

    public WebpageMedia(String webpageUrl) {
        mWebpageUrl = webpageUrl;
    }

    public String getWebpageUrl() {
        return mWebpageUrl;
    }

}
