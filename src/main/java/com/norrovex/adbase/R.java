package com.norrovex.adbase;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static final int ratioHeightLayout = 2130837701;
        public static final int ratioType = 2130837702;
        public static final int ratioWidthLayout = 2130837703;
    }
    public static final class id {
        private id() {}
        public static final int byHeight = 2131165256;
        public static final int byWidth = 2131165257;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] RatioLayout = {
                2130837701, 2130837702, 2130837703
        };
        public static final int RatioLayout_ratioHeightLayout = 0;
        public static final int RatioLayout_ratioType = 1;
        public static final int RatioLayout_ratioWidthLayout = 2;
    }
}
