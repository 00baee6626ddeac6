package com.brasafen.plugin.facebookad;

import android.util.Log;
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

/**
 * Bridges Facebook Audience Network banner, interstitial and rewarded video ads to the plugin
 * layer, reporting every ad callback through notify(mAdEvent, ...).
 */
public class FBADHelper extends PluginAdListener {
    /**
     * Static, so all instances share one ad object per type; a second instance sees and replaces
     * the first's ads.
     */
    private static RewardedVideoAd rewardedVideo = null;
    private static InterstitialAd interstitialAd = null;
    private static AdView bannerAdView = null;
    private static String TAG = "FBADHelper";
    /**
     * Each callback sends a map with "type" and "event"; error callbacks also add "msg" with the
     * SDK error text.
     */
    public InterstitialAdListener interstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_INTERSTITIAL);
                    put("event", "displayed");
                }
            });
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_INTERSTITIAL);
                    put("event", "dismissed");
                }
            });
        }

        @Override
        public void onError(Ad ad, final AdError adError) {
            Log.e(FBADHelper.TAG, "adError" + adError.getErrorMessage());
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_INTERSTITIAL);
                    put("msg", adError.getErrorMessage());
                    put("event", "error");
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_INTERSTITIAL);
                    put("event", "loaded");
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_INTERSTITIAL);
                    put("event", "clicked");
                }
            });
        }

        // Impressions are not forwarded, so the game gets no event for them.
        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    public AdListener bannerListener = new AdListener() {
        @Override
        public void onError(Ad ad, final AdError adError) {
            Log.e(FBADHelper.TAG, "Error: " + adError.getErrorMessage());
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_BANNER);
                    put("msg", adError.getErrorMessage());
                    put("event", "error");
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_BANNER);
                    put("event", "loaded");
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_BANNER);
                    put("event", "clicked");
                }
            });
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    /**
     * "complete" fires when playback finishes and "closed" when the player is dismissed; they are
     * separate events, and the reward should hang on "complete".
     */
    public RewardedVideoAdListener rewardVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted() {
            Log.e(FBADHelper.TAG, "视频播放完毕: ");
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_VIEDO);
                    put("event", "complete");
                }
            });
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            Log.e(FBADHelper.TAG, "视频onLoggingImpression");
        }

        @Override
        public void onRewardedVideoClosed() {
            Log.e(FBADHelper.TAG, "视频onRewardedVideoClosed");
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_VIEDO);
                    put("event", "closed");
                }
            });
        }

        @Override
        public void onError(Ad ad, final AdError adError) {
            Log.e(FBADHelper.TAG, "onError" + adError.getErrorMessage());
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_VIEDO);
                    put("msg", adError.getErrorMessage());
                    put("event", "error");
                }
            });
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Log.e(FBADHelper.TAG, "视频加载完成: " + ad.toString());
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_VIEDO);
                    put("event", "loaded");
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            FBADHelper.this.notify(FBADHelper.this.mAdEvent, new HashMap<String, String>() {
                {
                    put("type", FBADHelper.this.AD_VIEDO);
                    put("event", "clicked");
                }
            });
        }
    };

    /**
     * Runs on the UI thread because the ad views and ad objects are created there.
     */
    @Override
    public void loadAd(final JSONObject params) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String placement_id = "YOUR_PLACEMENT_ID";
                    if (params.has("placement_id")) {
                        placement_id = params.getString("placement_id");
                    }
                    // A missing "type" throws JSONException, which is only printed, so nothing
                    // loads and no event is sent.
                    FBADHelper.this.loadAdImpl(params.getString("type"), placement_id, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and returns false for a missing or unknown type.
     */
    @Override
    public boolean isAdVaild(JSONObject params) {
        try {
            String type = params.getString("type");
            // A banner counts as valid once its view exists, even before it has loaded; the other
            // types also need isAdLoaded().
            if (type.equals(this.AD_BANNER)) {
                if (bannerAdView != null) {
                    return true;
                }
            } else if (type.equals(this.AD_INTERSTITIAL)) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    return true;
                }
            } else if (type.equals(this.AD_VIEDO) && rewardedVideo != null && rewardedVideo.isAdLoaded()) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showAd(final JSONObject params) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = params.getString("type");
                    if (type.equals(FBADHelper.this.AD_BANNER)) {
                        // A view that already has a parent cannot be added again (Android throws
                        // IllegalStateException), so a repeated show of a banner that is already
                        // on screen does nothing.
                        if (FBADHelper.bannerAdView != null && FBADHelper.bannerAdView.getParent() == null) {
                            LinearLayout adContainer = new LinearLayout(FBADHelper.this.mActivity);
                            adContainer.addView(FBADHelper.bannerAdView);
                            // 80 = Gravity.BOTTOM: keep the banner at the bottom of the screen
                            adContainer.setGravity(80);
                            FBADHelper.this.mActivity.getFrameLayout().addView(adContainer);
                        }
                    } else if (type.equals(FBADHelper.this.AD_INTERSTITIAL)) {
                        if (FBADHelper.interstitialAd != null && FBADHelper.interstitialAd.isAdLoaded()) {
                            FBADHelper.interstitialAd.show();
                        }
                    } else if (type.equals(FBADHelper.this.AD_VIEDO) && FBADHelper.rewardedVideo != null && FBADHelper.rewardedVideo.isAdLoaded()) {
                        FBADHelper.rewardedVideo.show();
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
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    FBADHelper.this.destroyAdImpl(params.getString("type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the other entry points, this runs on the calling thread, not via runOnUiThread.
     */
    @Override
    public void onDestroy() {
        destroyAdImpl(this.AD_BANNER);
        destroyAdImpl(this.AD_INTERSTITIAL);
        destroyAdImpl(this.AD_VIEDO);
    }

    /**
     * An existing ad object is reused, so the placement is taken only when the object is first
     * created; a different placement_id has no effect until that type is destroyed.
     */
    private void loadAdImpl(String type, String placement, JSONObject object) {
        if (type.equals(this.AD_BANNER)) {
            if (bannerAdView == null) {
                bannerAdView = new AdView(this.mActivity, placement, AdSize.BANNER_HEIGHT_50);
                bannerAdView.setAdListener(this.bannerListener);
            }
            bannerAdView.loadAd();
        } else if (type.equals(this.AD_INTERSTITIAL)) {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(this.mActivity, placement);
                interstitialAd.setAdListener(this.interstitialListener);
            }
            interstitialAd.loadAd();
        } else if (type.equals(this.AD_VIEDO)) {
            if (rewardedVideo == null) {
                rewardedVideo = new RewardedVideoAd(this.mActivity, placement);
                rewardedVideo.setAdListener(this.rewardVideoListener);
            }
            rewardedVideo.loadAd();
        }
    }

    /**
     * Nulling the field after destroy lets the next load build a new object with the placement
     * passed to it, and makes repeated destroys harmless.
     */
    private void destroyAdImpl(String type) {
        if (type.equals(this.AD_BANNER)) {
            if (bannerAdView != null) {
                bannerAdView.destroy();
                this.mActivity.getFrameLayout().removeView((View) bannerAdView.getParent());
                bannerAdView = null;
            }
        } else if (type.equals(this.AD_INTERSTITIAL)) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        } else if (type.equals(this.AD_VIEDO) && rewardedVideo != null) {
            rewardedVideo.destroy();
            rewardedVideo = null;
        }
    }
}
