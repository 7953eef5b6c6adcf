/*
 * Read-only view of one ad vendor's settings, as stored in ADSDKBuilder's vendors array. It
 * exposes the vendor class name, app id, multi-process flag, and width and height per ad format,
 * with landscape variants for banner and dialog.
 */
package com.norrovex.adbase.builder;

public interface IVendor {

    /**
     * 厂商实现类的类名
     *
     * @return String
     */
    String getADVendorClassName();

    String getAppId();

    /**
     * 是否支持多进程
     *
     * @return boolean
     */
    boolean getSupportMultiProcess();

    int getBannerWidth();

    int getBannerHeight();

    int getDialogWidth();

    int getDialogHeight();

    int getOfferWallWidth();

    int getOfferWallHeight();

    int getInsertScreenPopWidth();

    int getInsertScreenPopHeight();

    int getBannerLandscapeWidth();

    int getBannerLandscapeHeight();

    int getDialogLandscapeWidth();

    int getDialogLandscapeHeight();


}
