/*
 * Each constant carries the string sent as its log key; getValue returns it, unlike name, which
 * gives the constant's identifier.
 */
package com.norrovex.adbase.model;

/**
 * Ad events that AdLogPrinter reports to the helper; the value is the helper's log key.
 */
public enum LogKey {
    SHOW_SUCCESS("ad_show_success"),
    SHOW_FAIL("ad_show_fail"),
    CLICK_AD("ad_click");

    private final String value;

    LogKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
