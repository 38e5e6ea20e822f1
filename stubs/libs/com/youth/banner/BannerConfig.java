// Stand-in for youth Banner's BannerConfig (com.youth.banner.BannerConfig): banner styles.
package com.youth.banner;

public class BannerConfig {
    /** Indicator dots plus the current page's title. */
    public static final int CIRCLE_INDICATOR_TITLE = 4;
}
