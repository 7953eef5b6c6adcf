/*
 * Holds the setting key that AliLogManager checks before posting a log record; only the value "1"
 * turns posting on.
 */
package com.norrovex.ad.helper;

/**
 * Settings of the helper's log records.
 */
public class ALiLogConfig {

    public static final String ENABLE_ALI_LOG = "enable_ali_log";

    /**
     * Settings that are kept out of the posted form.
     */
    public static final String[] KEYS = {ENABLE_ALI_LOG};
}
