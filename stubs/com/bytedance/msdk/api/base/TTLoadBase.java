/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTMediationAdSdk;

import java.util.function.Consumer;

/**
 * One ad of the stand-in. It is served by no network, so its network platform id is 0 and its
 * network position id is its own id.
 */
public class TTLoadBase {
    /**
     * How long a full-screen ad or a splash plays, on the main looper's clock.
     */
    public static final long PLAY_MILLIS = 3000;

    protected final Context context;
    protected final String adUnitId;

    protected TTLoadBase(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    /**
     * Always "0" here; the real call gives the shown ad's eCPM.
     */
    public String getPreEcpm() {
        return "0";
    }

    /**
     * Answers a load on the main looper, as the network's answer arrives.
     */
    protected final void load(Runnable onLoaded, Consumer<AdError> onFailed) {
        AdError error = TTMediationAdSdk.loadError(adUnitId);
        post(() -> {
            if (error == null) {
                onLoaded.run();
            } else {
                onFailed.accept(error);
            }
        });
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * The ad's view: one solid colour block with the word AD and the ad's id; a size of 0 wraps
     * the text.
     */
    protected final TextView placeholder(Context context, int color, int width, int height) {
        TextView view = new TextView(context);
        view.setText("AD " + adUnitId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
        return view;
    }

    /**
     * Shows a full-screen placeholder over the activity until the returned view is removed.
     */
    protected final View showFullScreen(Activity activity, int color) {
        View view = placeholder(activity, color, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(view, view.getLayoutParams());
        return view;
    }

    protected static void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
