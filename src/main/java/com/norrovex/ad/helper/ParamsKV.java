/*
 * String constants that ParamsManager and AliLogManager use as report field names; url carries the
 * endpoint each form is posted to.
 */
package com.norrovex.ad.helper;

/**
 * Names of the report fields.
 */
public class ParamsKV {

    public static final String URL = "url";
    public static final String CID = "cid";
    public static final String SDK_LOCK_STATUS = "sdk_lock_status";
    public static final String ENABLE_APP_CID = "enable_app_cid";

    /**
     * Settings that are kept out of the posted form.
     */
    public static final String[] FILTER_KEYS = {URL, ENABLE_APP_CID};
}
