package com.brirator.framework.ads;

/**
 * An ad network to set up: the plugin's agent name and the network's app id.
 */
public class AdSourceParam {

    private final String mAgentName;
    private final String mId;

    public AdSourceParam(String agentName, String id) {
        mAgentName = agentName;
        mId = id;
    }

    public String getAgentName() {
        return mAgentName;
    }

    public String getId() {
        return mId;
    }

}
