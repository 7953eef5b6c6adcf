/*
 * Holds one ad's vendor type string together with its ad object, which is kept as a plain Object
 * so any vendor's view fits; both fields can be replaced through setters.
 */
package com.norrovex.adbase.model;

public class ADEntry {

    private String vendorType;

    private Object adView;

    public ADEntry(String vendorType, Object adView) {
        this.vendorType = vendorType;
        this.adView = adView;
    }

    public Object getAdView() {
        return adView;
    }

    public String getVendorType() {
        return vendorType;
    }

    public void setAdView(Object adView) {
        this.adView = adView;
    }

    public void setVendorType(String vendorType) {
        this.vendorType = vendorType;
    }
}
