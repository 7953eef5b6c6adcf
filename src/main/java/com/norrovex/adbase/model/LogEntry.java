/*
 * Event record built per ad event: vendor, code, message and logKey stay public and writable,
 * while the two ids are fixed at construction.
 */
package com.norrovex.adbase.model;

/**
 * One ad event as a vendor reports it: which vendor, the ad id requested, the id of the network
 * that served it, and the error code and message of a failure.
 */
public class LogEntry {

    public String vendorType;

    public int code;

    public String msg;

    public LogKey logKey;

    private final String posId;

    private final String platformId;

    /**
     * Argument order is vendor, position id, platform id, key; both ids are Strings, so the
     * compiler does not catch a swap.
     */
    public LogEntry(String vendorType, String posId, String platformId, LogKey logKey) {
        this.vendorType = vendorType;
        this.posId = posId;
        this.platformId = platformId;
        this.logKey = logKey;
    }

    public String getPosId() {
        return posId;
    }

    public String getPlatformId() {
        return platformId;
    }
}
