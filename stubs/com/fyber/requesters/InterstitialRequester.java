// Stand-in for the Fyber SDK's interstitial requests.
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.interstitials.InterstitialAdCloseReason;

public class InterstitialRequester extends Requester {
    private InterstitialRequester(RequestCallback callback) {
        super(callback);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    @Override
    Intent adIntent() {
        return new Intent("com.fyber.ads.INTERSTITIAL")
                .putExtra("AD_STATUS", InterstitialAdCloseReason.ReasonUserClosedAd);
    }
}
