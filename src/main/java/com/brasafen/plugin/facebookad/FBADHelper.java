/*
 * Connects the Facebook ads SDK to the game's plugin layer for three ad kinds: banner,
 * interstitial and rewarded video. The loadAd, showAd and hideAd requests each read a "type" from
 * a JSON object and run on the UI thread, passing on to loadAdImpl or destroyAdImpl or showing the
 * ad directly. One ad object per kind is kept in a static field, created on first load and cleared
 * on destroy. The three listeners turn SDK callbacks into notify calls carrying a map with "type",
 * "event" and, on errors, "msg".
 */
package com.brasafen.plugin.facebookad;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.PluginAdListener;

public class FBADHelper extends PluginAdListener {
    /**
     * The ad objects are static, so every FBADHelper instance shares one banner, one interstitial
     * and one rewarded video; null means none has been created yet or the last one was destroyed.
     */
    private static RewardedVideoAd rewardedVideo = null;
    private static InterstitialAd interstitialAd = null;
    private static AdView bannerAdView = null;
    private static String TAG = "FBADHelper";
    /**
     * Passes interstitial callbacks on as notify events of type AD_INTERSTITIAL; displayed,
     * dismissed, loaded and clicked carry only the type and event keys.
     */
    public InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_INTERSTITIAL);
                    put("event", "displayed");
                }
            });
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_INTERSTITIAL);
                    put("event", "dismissed");
                }
            });
        }

        // Errors are logged and also add the SDK's message under "msg" beside the usual type and
        // event keys.
        @Override
        public void onError(Ad ad, final AdError adError) {
            Log.e(TAG, "adError" + adError.getErrorMessage());
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_INTERSTITIAL);
                    put("msg", adError.getErrorMessage());
                    put("event", "error");
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_INTERSTITIAL);
                    put("event", "loaded");
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_INTERSTITIAL);
                    put("event", "clicked");
                }
            });
        }

        // Impressions are not reported to the plugin layer.
        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    /**
     * Banner callbacks report only error, loaded and clicked; a banner sends no displayed or
     * dismissed event.
     */
    public AdListener bannerListener = new AdListener() {
        @Override
        public void onError(Ad ad, final AdError adError) {
            Log.e(TAG, "Error: " + adError.getErrorMessage());
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_BANNER);
                    put("msg", adError.getErrorMessage());
                    put("event", "error");
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_BANNER);
                    put("event", "loaded");
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_BANNER);
                    put("event", "clicked");
                }
            });
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    /**
     * Rewarded video callbacks use type AD_VIEDO; "complete" is sent when playback finishes,
     * separately from "closed" when the ad is dismissed.
     */
    public RewardedVideoAdListener rewardVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            Log.e(TAG, "视频播放完毕: ");
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("event", "complete");
                }
            });
        }

        // Impressions are only logged, not notified.
        @Override
        public void onLoggingImpression(Ad ad) {
            Log.e(TAG, "视频onLoggingImpression");
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.e(TAG, "视频onRewardedVideoClosed");
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("event", "closed");
                }
            });
        }

        @Override
        public void onError(Ad ad, final AdError adError) {
            Log.e(TAG, "onError" + adError.getErrorMessage());
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("msg", adError.getErrorMessage());
                    put("event", "error");
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e(TAG, "视频加载完成: " + ad.toString());
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("event", "loaded");
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBADHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("event", "clicked");
                }
            });
        }
    };

    /**
     * Posts the work to the UI thread so the SDK ad objects are created and loaded there; this
     * method returns before loading starts.
     */
    @Override
    public void loadAd(final JSONObject params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Used when params has no placement_id; the value only matters the first time
                    // an ad of that type is created.
                    String placement_id = "YOUR_PLACEMENT_ID";
                    if (params.has("placement_id")) {
                        placement_id = params.getString("placement_id");
                    }
                    // A missing "type" throws JSONException, which is printed and nothing is
                    // loaded; an unrecognised type matches no branch in loadAdImpl and also loads
                    // nothing.
                    loadAdImpl(params.getString("type"), placement_id, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true for a banner as soon as its view exists, even before loading finishes, but for
     * interstitial and video only once the SDK reports the ad loaded; a missing or unknown type
     * gives false.
     */
    @Override
    public boolean isAdVaild(JSONObject params) {
        try {
            String type = params.getString("type");
            if (type.equals(AD_BANNER)) {
                if (bannerAdView != null) {
                    return true;
                }
            } else if (type.equals(AD_INTERSTITIAL)) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    return true;
                }
            } else if (type.equals(AD_VIEDO) && rewardedVideo != null && rewardedVideo.isAdLoaded()) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Interstitial and video are shown only when already loaded; otherwise the call does nothing
     * and sends no event.
     */
    @Override
    public void showAd(final JSONObject params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = params.getString("type");
                    if (type.equals(AD_BANNER)) {
                        // A view that already has a parent is on screen, so calling showAd twice
                        // for the same banner adds only one container.
                        if (bannerAdView != null && bannerAdView.getParent() == null) {
                            // The banner is wrapped in a new LinearLayout with bottom gravity and
                            // added to the activity's frame layout, so hiding later removes this
                            // container.
                            LinearLayout adContainer = new LinearLayout(mActivity);
                            adContainer.addView(bannerAdView);
                            adContainer.setGravity(Gravity.BOTTOM);
                            mActivity.getFrameLayout().addView(adContainer);
                        }
                    } else if (type.equals(AD_INTERSTITIAL)) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    } else if (type.equals(AD_VIEDO) && rewardedVideo != null && rewardedVideo.isAdLoaded()) {
                        rewardedVideo.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hiding destroys the ad, and takes a banner's container off the screen; it must be loaded
     * again before it can be shown.
     */
    @Override
    public void hideAd(final JSONObject params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    destroyAdImpl(params.getString("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Destroys all three kinds in turn; each destroyAdImpl call does nothing for a kind whose ad
     * was never created.
     */
    @Override
    public void onDestroy() {
        destroyAdImpl(AD_BANNER);
        destroyAdImpl(AD_INTERSTITIAL);
        destroyAdImpl(AD_VIEDO);
    }

    /**
     * An existing ad object is reused, so the placement argument is ignored until that ad is
     * destroyed; each call still starts a new loadAd on it, and the JSON object is not read.
     */
    private void loadAdImpl(String type, String placement, JSONObject object) {
        if (type.equals(AD_BANNER)) {
            if (bannerAdView == null) {
                bannerAdView = new AdView(mActivity, placement, AdSize.BANNER_HEIGHT_50);
                bannerAdView.setAdListener(bannerListener);
            }
            bannerAdView.loadAd();
        } else if (type.equals(AD_INTERSTITIAL)) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(mActivity, placement);
                interstitialAd.setAdListener(interstitialListener);
            }
            interstitialAd.loadAd();
        } else if (type.equals(AD_VIEDO)) {
            if (rewardedVideo == null) {
                rewardedVideo = new RewardedVideoAd(mActivity, placement);
                rewardedVideo.setAdListener(rewardVideoListener);
            }
            rewardedVideo.loadAd();
        }
    }

    /**
     * Releases the SDK object and clears its static field so the next loadAdImpl for that type
     * creates a new one with whatever placement is then given.
     */
    private void destroyAdImpl(String type) {
        if (type.equals(AD_BANNER)) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                // The banner's parent is the container added by showAd; removing it from the frame
                // layout takes the banner off screen.
                mActivity.getFrameLayout().removeView((View) bannerAdView.getParent());
                bannerAdView = null;
            }
        } else if (type.equals(AD_INTERSTITIAL)) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } else if (type.equals(AD_VIEDO) && rewardedVideo != null) {
            rewardedVideo.destroy();
            rewardedVideo = null;
        }
    }
}
