/*
 * Pairs a vendor type with the position id that follows it in a combined "vendor~id" string;
 * PosIdUtils.fetchEntry builds one by splitting at the separator.
 */
package com.norrovex.adbase.model;

public class ADVendorEntry {

    private String vendorType;

    private String posId;

    public ADVendorEntry(String vendorType, String posId) {
        this.vendorType = vendorType;
        this.posId = posId;
    }

    public String getPosId() {
        return posId;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }
}
