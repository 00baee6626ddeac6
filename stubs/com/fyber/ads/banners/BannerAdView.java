// Stand-in for the Fyber SDK's banner view: with loadOnAttach it answers onAdLoaded once it is
// attached to the screen; destroy releases the ad and leaves the view where it is. Nothing is
// contacted.
package com.fyber.ads.banners;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.fyber.mediation.admob.banner.AdMobNetworkBannerSizes;

public class BannerAdView extends FrameLayout implements BannerAd {
    private BannerAdListener mListener;
    private boolean mLoadOnAttach = false;

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public BannerAdView withListener(BannerAdListener listener) {
        mListener = listener;
        return this;
    }

    public BannerAdView withNetworkSize(AdMobNetworkBannerSizes size) {
        Log.i("Fyber", "BannerAdView.withNetworkSize: " + size);
        return this;
    }

    public BannerAdView loadOnAttach() {
        mLoadOnAttach = true;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadOnAttach) {
            mListener.onAdLoaded(this);
        }
    }

    public void destroy() {
        Log.i("Fyber", "BannerAdView.destroy");
    }
}
