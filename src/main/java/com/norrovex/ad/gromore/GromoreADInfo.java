/*
 * Mutable holder read by GromoreLogEntry.newLogEntry, where platformId becomes the log's position
 * id and adNetworkRitId its platform id.
 */
package com.norrovex.ad.gromore;

/**
 * What the adapter knows of one ad for its log: the id requested, the error of a failure, and the
 * network that served it.
 */
public class GromoreADInfo {
    public String platformId;
    public int code;
    public String msg;
    public int adNetworkPlatformId;
    public String adNetworkRitId;
    public String preEcpm;
}
