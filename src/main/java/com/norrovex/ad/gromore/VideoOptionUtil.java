/*
 * Builds the two TTVideoOption presets handed to ad slots, which differ only in the mute flag and
 * app volume.
 */
package com.norrovex.ad.gromore;

import com.bytedance.msdk.api.TTVideoOption;

/**
 * Video options of the adapter's slots.
 */
public class VideoOptionUtil {

    /**
     * Muted playback, for full-screen and native ads.
     */
    public static TTVideoOption getTTVideoOption() {
        // The app volume follows the mute flag: 0 when muted here, 1 with sound below.
        return new TTVideoOption.Builder()
                .setMuted(true)
                .setAdmobAppVolume(0)
                .build();
    }

    /**
     * Playback with sound, for reward videos that the player chose to watch.
     */
    public static TTVideoOption getTTVideoOptionWithSound() {
        return new TTVideoOption.Builder()
                .setMuted(false)
                .setAdmobAppVolume(1)
                .build();
    }
}
