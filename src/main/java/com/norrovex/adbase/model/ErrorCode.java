/*
 * Numeric codes naming ad error cases: missing params, missing ad, no permission, timeout, SDK
 * init failure, unsupported, and abort.
 */
package com.norrovex.adbase.model;

public class ErrorCode {

    public static int CODE_PARAMS_NULL = 99903;

    public static int CODE_AD_NULL = 99904;

    public static int CODE_NO_PERMISSION = 99901;

    public static int CODE_TIMEOUT = 99902;

    public static int CODE_SDK_INIT_ERROR = 1090000;

    public static int CODE_NOT_SUPPORT = 99999;

    public static int CODE_ABORT = 98765;
}
