// Stand-in for the Fyber SDK: ad formats.
package com.fyber.ads;

public enum AdFormat {
    INTERSTITIAL, REWARDED_VIDEO
}
