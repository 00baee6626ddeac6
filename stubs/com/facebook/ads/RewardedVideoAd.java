// Stand-in for Facebook Audience Network's rewarded video: show answers completed, then closed.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends FullscreenAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    /**
     * Returns nothing here, unlike Audience Network, where show returns a boolean.
     */
    public void show() {
        mLoaded = false;
        RewardedVideoAdListener listener = (RewardedVideoAdListener) mListener;
        mHandler.post(() -> {
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
    }
}
