/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {

    /**
     * Setters here ignore their arguments; the real class stores them.
     */
    public void setAdChoicesPlacement(int placement) {
    }

    public void setRequestMultipleImages(boolean requestMultipleImages) {
    }

    public void setReturnUrlsForImageAssets(boolean returnUrls) {
    }
}
