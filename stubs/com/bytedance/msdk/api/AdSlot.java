/*
 * Stand-in for the GroMore mediation SDK, which no registry serves: only the members that the
 * adapter calls, serving placeholder ads on this machine.
 */
package com.bytedance.msdk.api;

/**
 * What a load asks for. The size is the image size, else the banner size's template.
 */
public class AdSlot {
    private static final int[][] BANNER_SIZES = {{320, 50}, {320, 100}, {300, 250}, {468, 60}, {728, 90}};

    private int width;
    private int height;
    private int bannerSize;
    private int adCount = 1;

    private int[] size() {
        if (width > 0 && height > 0 || bannerSize < 1 || bannerSize > BANNER_SIZES.length) {
            return new int[]{width, height};
        }
        return BANNER_SIZES[bannerSize - 1];
    }

    public int getWidth() {
        return size()[0];
    }

    public int getHeight() {
        return size()[1];
    }

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setBannerSize(int bannerSize) {
            slot.bannerSize = bannerSize;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        /**
         * Ignored here, as are the next four setters; the real AdSlot keeps them for the request.
         */
        public Builder setAdStyleType(int adStyleType) {
            return this;
        }

        public Builder setTTVideoOption(TTVideoOption videoOption) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setAdmobNativeAdOptions(AdmobNativeAdOptions options) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
