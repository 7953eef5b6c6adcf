/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.adapter.pangle;

/**
 * A fallback request of the Pangle network.
 */
public class PangleNetworkRequestInfo {
    private final String appId;
    private final String rit;

    public PangleNetworkRequestInfo(String appId, String rit) {
        this.appId = appId;
        this.rit = rit;
    }
}
