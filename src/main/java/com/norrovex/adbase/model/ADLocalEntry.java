/*
 * Holds one ADStratifiedEntry per ad type in final fields set by the constructor; the entries' own
 * lists stay mutable and are shared, not copied.
 */
package com.norrovex.adbase.model;

/**
 * The local ids of every ad type, built by PosIdUtils.generateLocalIdsEntry.
 */
public class ADLocalEntry {

    /**
     * Any of these may be null; the constructor does no checking.
     */
    private final ADStratifiedEntry splashEntry, bannerEntry, videoEntry, dialogEntry, insertScreenEntry, insertPopEntry, offerWallEntry;

    /**
     * Argument order is splash, banner, video, dialog, insert screen, insert pop, offer wall; all
     * seven share one type, so swapped arguments still compile.
     */
    public ADLocalEntry(ADStratifiedEntry splash, ADStratifiedEntry banner, ADStratifiedEntry video, ADStratifiedEntry dialog,
                        ADStratifiedEntry insertScreen, ADStratifiedEntry insertPop, ADStratifiedEntry offerWall) {
        this.splashEntry = splash;
        this.bannerEntry = banner;
        this.videoEntry = video;
        this.dialogEntry = dialog;
        this.insertScreenEntry = insertScreen;
        this.insertPopEntry = insertPop;
        this.offerWallEntry = offerWall;
    }

    public ADStratifiedEntry getSplashEntry() {
        return splashEntry;
    }

    public ADStratifiedEntry getBannerEntry() {
        return bannerEntry;
    }

    public ADStratifiedEntry getVideoEntry() {
        return videoEntry;
    }

    public ADStratifiedEntry getDialogEntry() {
        return dialogEntry;
    }

    public ADStratifiedEntry getInsertScreenEntry() {
        return insertScreenEntry;
    }

    public ADStratifiedEntry getInsertPopEntry() {
        return insertPopEntry;
    }

    public ADStratifiedEntry getOfferWallEntry() {
        return offerWallEntry;
    }
}
