/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.nativeAd;

import android.view.View;

public interface TTNativeExpressAdListener {
    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float widthDp, float heightDp);

    void onAdClick();

    void onAdShow();
}
