/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api;

public class AdError {
    public static final int ERROR_CODE_NOT_INIT = 40000;
    public static final int ERROR_CODE_NO_FILL = 20005;

    public final int code;
    public final String message;
    public final int thirdSdkErrorCode;
    public final String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
        // A copy of code here; the real SDK gives the network's own code.
        this.thirdSdkErrorCode = code;
        this.thirdSdkErrorMessage = message;
    }
}
