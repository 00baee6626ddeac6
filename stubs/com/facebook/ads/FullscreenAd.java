// Stand-in for Facebook Audience Network: what interstitial and rewarded video ads share. loadAd
// answers on the main thread, with onError for an empty placement id; nothing is contacted.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

abstract class FullscreenAd implements Ad {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected final String mPlacementId;
    protected AdListener mListener;
    protected boolean mLoaded = false;

    FullscreenAd(String placementId) {
        mPlacementId = placementId;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", getClass().getSimpleName() + ".loadAd: " + mPlacementId);
        mHandler.post(() -> {
            if (mPlacementId.isEmpty()) {
                mListener.onError(this, new AdError(1001, "No fill"));
            } else {
                mLoaded = true;
                mListener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public void destroy() {
        Log.i("AudienceNetwork", getClass().getSimpleName() + ".destroy: " + mPlacementId);
        mLoaded = false;
    }
}
