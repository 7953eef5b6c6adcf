/*
 * Public fields named as in the JSON, filled by Gson; the fixed serialVersionUID keeps Java
 * serialization working across compatible class changes.
 */
package com.norrovex.adbase.model;

import java.io.Serializable;

/**
 * Gson model of one remote ad id: the vendor key of builder's vendor map, the id, and its jump,
 * the percent chance of the id being taken (0 always takes it).
 */
public class ADIdModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String adType;

    public String adId;

    public int jump;
}
