// Stand-in for Facebook Audience Network's interstitial: show answers displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullscreenAd {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Returns nothing here, unlike Audience Network, where show returns a boolean.
     */
    public void show() {
        mLoaded = false;
        InterstitialAdListener listener = (InterstitialAdListener) mListener;
        mHandler.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
    }
}
