// Stand-in for the Fyber SDK: banner events.
package com.fyber.ads.banners;

public interface BannerAdListener {
    void onAdError(BannerAd bannerAd, String error);
    void onAdLoaded(BannerAd bannerAd);
    void onAdClicked(BannerAd bannerAd);
    void onAdLeftApplication(BannerAd bannerAd);
}
