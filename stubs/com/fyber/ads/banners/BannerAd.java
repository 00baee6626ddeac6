// Stand-in for the Fyber SDK: the banner handed to the listener.
package com.fyber.ads.banners;

public interface BannerAd {
}
