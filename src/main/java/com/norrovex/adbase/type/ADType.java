/*
 * Lists each kind of ad slot a request can target, from splash and banner to preload and render
 * variants.
 */
package com.norrovex.adbase.type;

public enum ADType {
    /**
     * 广告类型
     */
    SPLASH,
    BANNER,
    REWARD_VIDEO,
    INSERT_SCREEN,
    INSERT_POP,
    DIALOG_BANNER,
    PRELOAD_DIALOG,
    RENDER_DIALOG,
    OFFERWALL_BANNER,
    PRELOAD_OFFERWALL_BANNER,
    RENDER_OFFERWALL_BANNER
}
