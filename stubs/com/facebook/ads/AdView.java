// Stand-in for Facebook Audience Network's banner view: loadAd answers on the main thread, with
// onError for an empty placement id; destroy releases the ad and leaves the view where it is.
// Nothing is contacted.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {
    private final String mPlacementId;
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        mPlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Log.i("AudienceNetwork", "AdView.loadAd: " + mPlacementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPlacementId.isEmpty()) {
                mListener.onError(this, new AdError(1001, "No fill"));
            } else {
                mListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        Log.i("AudienceNetwork", "AdView.destroy: " + mPlacementId);
    }
}
