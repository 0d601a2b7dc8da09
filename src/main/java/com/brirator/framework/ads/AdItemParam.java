/*
 * Holds one ad placement's fixed identity (native id, plugin agent name, type and network
 * placement id) and its current status. The stored status changes only through the setStatus*
 * methods, each of which reports the new value. Open results and clicks are reported without
 * touching the stored status.
 */
package com.brirator.framework.ads;

/**
 * One ad placement of the game. Every status change, open result and click is reported to the
 * native side under the item's id.
 */
public class AdItemParam {

    /**
     * The type picks which plugin hook AdsManager calls. A value outside these four matches no
     * case there, so loadAd only reports STATUS_LOADING for it.
     */
    public static final int TYPE_SPLASH = 1;          //开屏广告
    public static final int TYPE_INTERSTITIAL = 2;    //插屏广告
    public static final int TYPE_VIDEO = 3;           //视频广告
    public static final int TYPE_BANNER = 4;          //横幅广告

    /**
     * STATUS_NONE is only the starting value, and no setter reports it.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAIL = 3;
    public static final int STATUS_OPENED = 4;
    public static final int STATUS_CLOSED = 5;

    private final int mId;
    private final String mAgentName;
    private final int mType;
    private final String mAdId;
    private int mStatus = STATUS_NONE;

    public AdItemParam(int id, String agentName, int type, String adId) {
        mId = id;
        mAgentName = agentName;
        mType = type;
        mAdId = adId;
    }

    public int getId() {
        return mId;
    }

    public String getAgentName() {
        return mAgentName;
    }

    public int getType() {
        return mType;
    }

    /**
     * The ad network's placement id.
     */
    public String getAdId() {
        return mAdId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatusLoading() {
        setStatus(STATUS_LOADING);
    }

    public void setStatusLoadSuccess() {
        setStatus(STATUS_LOAD_SUCCESS);
    }

    public void setStatusLoadFail() {
        setStatus(STATUS_LOAD_FAIL);
    }

    public void setStatusOpened() {
        setStatus(STATUS_OPENED);
    }

    public void setStatusClosed() {
        setStatus(STATUS_CLOSED);
    }

    private void setStatus(int status) {
        mStatus = status;
        AdsNative.nativeOnAdStatusChanged(mId, status);
    }

    /**
     * mStatus is left unchanged here, so an open result and STATUS_OPENED reach native as two
     * separate calls.
     */
    public void openSuccess() {
        AdsNative.nativeOnAdOpenResult(mId, true);
    }

    public void openFail() {
        AdsNative.nativeOnAdOpenResult(mId, false);
    }

    public void onClicked() {
        AdsNative.nativeOnAdClicked(mId);
    }

}
