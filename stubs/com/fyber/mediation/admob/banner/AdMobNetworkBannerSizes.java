// Stand-in for the Fyber SDK's AdMob banner sizes.
package com.fyber.mediation.admob.banner;

public enum AdMobNetworkBannerSizes {
    SMART_BANNER
}
