/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();
}
