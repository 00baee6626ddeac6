/*
 * Connects a game's ad plugin interface to the Fyber SDK for banners, interstitials and rewarded
 * videos. init starts the SDK with the app id and token given to the constructor and requests one
 * video and one interstitial at once. The game's show, load and hide requests arrive as JSON with
 * a "type" key and run on the UI thread. Request callbacks cache each ready ad as an Intent in a
 * static field, and the show methods launch it with startActivityForResult. onActivityResult then
 * clears that cache, requests a new ad and reports the outcome to the game through notify maps
 * with type, event and channel keys.
 */
package com.brasafen.plugin.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.banners.BannerAd;
import com.fyber.ads.banners.BannerAdListener;
import com.fyber.ads.banners.BannerAdView;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.mediation.admob.banner.AdMobNetworkBannerSizes;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.brasafen.plugins.PluginAdListener;
import org.mivefen.game.GameActivity;

public class FyberHelper extends PluginAdListener {
    private static String TAG = "FyberHelper";
    // App and token data
    private static String app_id = "";
    /**
     * Copied from mAppId and mToken in init and read inside the UI-thread runnable that starts the
     * SDK.
     */
    private static String security_token = "";


    // Context references
    public static Context mContext;
    /**
     * Set only in init. Most methods call mActivity.runOnUiThread, so calling them before init
     * throws a NullPointerException.
     */
    public static Activity mActivity;

    // Fyber request codes
    protected static final int REWARDED_VIDEO_REQUEST_CODE = 5678;
    /**
     * onActivityResult uses these codes to tell which ad activity has returned.
     */
    protected static final int INTERSTITIAL_REQUEST_CODE = 9012;

    // Monetizing intents
    private static Intent rewardedVideoIntent;
    /**
     * A non-null intent means an ad is ready to show. onAdAvailable sets it. It is cleared on no
     * fill, on a request error and after the ad is shown with RESULT_OK.
     */
    private static Intent interstitialIntent;

    private static String banner = null;
    private static String video = null;

    private static int video_callfunc;

    //Banners
    private static BannerAdView bannerAdView;


    /**
     * The values go into static fields, so a second instance replaces the app id and token for
     * every instance.
     */
    public FyberHelper(String app, String token) {
        mAppId = app;
        mToken = token;
    }

    private static String mAppId;
    private static String mToken;
   
    @Override
    public void init(GameActivity activity, Context context, Bundle bundle) {
        super.init(activity, context, bundle);
        mActivity = activity;
        mContext = context;
        //Authenticate with the service
        app_id = mAppId;
        security_token = mToken;
        // The SDK start and the first two requests run in one runnable, so both requests are
        // issued after start has been called.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fyber.with(app_id,mActivity).withSecurityToken(security_token).start();
                RewardedVideoRequester.create(videoRequestCallback).request(mContext);
                InterstitialRequester.create(iRequestCallback).request(mContext);
            }
        });
        
    }

    @Override
    public void showAd(JSONObject params) {
        // Types other than banner, interstitial and video are ignored. A params object without
        // "type" only prints a stack trace.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = params.getString("type");
                    Log.e("typetypetypetpetypetype",type);
                    if (type.equals(AD_BANNER)) {
                        // Any value other than "1" builds a new banner in place of the current one.
                        showBannerAd("2");
                    }else if(type.equals(AD_INTERSTITIAL)){
                        showInterstitialAd();
                    }else if(type.equals(AD_VIEDO)){
                        playVideoAd();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Banners are absent here because a banner loads itself when attached (loadOnAttach in
     * showBannerAd).
     */
    @Override
    public void loadAd(JSONObject params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = params.getString("type");
                    if (type.equals(AD_INTERSTITIAL)) {
                        InterstitialRequester.create(iRequestCallback).request(mContext);
                    } else if (type.equals(AD_VIEDO)) {
                        RewardedVideoRequester.create(videoRequestCallback).request(mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideAd(JSONObject params) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passing "1" removes the banner without building a new one.
                    if (params.getString("type").equals(AD_BANNER)) {
                        showBannerAd("1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isAdVaild(JSONObject params) {
        // Returns true for every type, whether or not an intent is cached.
        return true;
    }

    /**
     * The params string must parse as an integer, or parseInt throws on the UI thread. "1"
     * destroys the current banner and takes it off the screen. Any other number does that first,
     * then builds a full-width banner, anchors it at the bottom of the Cocos2dx frame layout and
     * replaces the stored reference. mActivity must be a Cocos2dxActivity for the cast to succeed.
     */
    public void showBannerAd(String params) {
        final String showbanner = params;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int show_id = Integer.parseInt(showbanner);
                Log.w(TAG,"banner的ID是：" + show_id);
                if (show_id == 1) {
                    if (bannerAdView != null) {
                        bannerAdView.destroy();
                        ((Cocos2dxActivity) mActivity).mFrameLayout.removeView(bannerAdView);
                    }
                } else {
                    // This already runs on the UI thread, so Activity.runOnUiThread runs the
                    // nested removal at once. The old banner is therefore destroyed and detached
                    // before the new one is built, so at most one banner is ever in the layout.
                    showBannerAd("1");
                    // The view starts loading when addView attaches it below. bannerCallback then
                    // reports loaded or error to the game.
                    bannerAdView = new BannerAdView(mActivity)
                            .withListener(bannerCallback)
                            .withNetworkSize(AdMobNetworkBannerSizes.SMART_BANNER)
                            .loadOnAttach();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                    // MATCH_PARENT width with bottom gravity puts the banner across the foot of
                    // the screen over the game view.
                    params.gravity = Gravity.BOTTOM;
                    ((Cocos2dxActivity) mActivity).mFrameLayout.addView(bannerAdView,params);
                }
            }
        });
    }

    public void playVideoAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a cached intent, this call plays nothing and only starts a request. The
                // game learns that a video is ready from the "loaded" event in
                // videoRequestCallback.
                if (rewardedVideoIntent != null) {
                    mActivity.startActivityForResult(rewardedVideoIntent, REWARDED_VIDEO_REQUEST_CODE);
                }else{
                    RewardedVideoRequester.create(videoRequestCallback).request(mContext);
                }
            }
        });
    }

    /**
     * With no cached interstitial, as after a request error, a new request is made and nothing is
     * shown on this call.
     */
    public static void showInterstitialAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialIntent != null) {
                    mActivity.startActivityForResult(interstitialIntent, INTERSTITIAL_REQUEST_CODE);
                }else{
                	Log.e(TAG,"没有插屏广告加载");
                	InterstitialRequester.create(iRequestCallback).request(mContext);
                }
            }
        });
    }

    /**
     * The field is static, so it has no enclosing instance and can't call notify. Interstitial
     * load results are only cached and logged, never reported to the game.
     */
    public static RequestCallback iRequestCallback = new RequestCallback() {
        @Override
        public void onAdAvailable(Intent intent) {
            // Store the intent to display later
            interstitialIntent = intent;
            Log.d(TAG, "插页广告Offers are available");
        }

        // An empty fill is retried at once and indefinitely. A request error below is retried by
        // the next showInterstitialAd.
        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            // With no fill, a new request goes out straight away, so this callback can run again
            // and again while the service has no offers.
            interstitialIntent = null;
            // The service has no offers available at this time for this placement
            InterstitialRequester.create(iRequestCallback).request(mContext);
        }

        @Override
        public void onRequestError(RequestError requestError) {
            interstitialIntent = null;
            Log.d(TAG, "插页广告Something went wrong with the request: " + requestError.getDescription());
        }
    };

    /**
     * Forwards banner error, loaded and clicked to the game. Leaving the application is only
     * logged.
     */
    public BannerAdListener bannerCallback = new BannerAdListener() {
        @Override
        public void onAdError(BannerAd bannerAd, String errorMessage) {
            Log.d(TAG, "横幅广告Something went wrong with the request: " + errorMessage);
            // The double-brace initializer builds an anonymous HashMap subclass. An error
            // "timeout" would send {type: AD_BANNER, msg: "timeout", event: "error", channel:
            // "fyber"}.
            FyberHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_BANNER);
                    put("msg", errorMessage);
                    put("event", "error");
                    put("channel", "fyber");
                }
            });            
        }

        @Override
        public void onAdLoaded(BannerAd bannerAd) {
            Log.d(TAG, "横幅广告Banner successfully loaded");            
            FyberHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_BANNER);
                    put("event", "loaded");
                    put("channel", "fyber");
                }
            });
        }

        @Override
        public void onAdClicked(BannerAd bannerAd) {
            Log.d(TAG, "横幅广告User clicked on banner");
            FyberHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_BANNER);
                    put("event", "clicked");
                    put("channel", "fyber");
                }
            });
        }

        @Override
        public void onAdLeftApplication(BannerAd bannerAd) {
        	Log.d(TAG, "横幅广告User directed out of app by banner");        	
        }
    };


    /**
     * Unlike the interstitial callback, this is an instance field, so each outcome can be reported
     * through notify.
     */
    public RequestCallback videoRequestCallback = new RequestCallback() {
        @Override
        public void onAdAvailable(Intent intent) {
            // Store the intent to display later
            rewardedVideoIntent = intent;
            Log.d(TAG, "视频广告Offers are available");
            // A "loaded" event is the game's cue that a later playVideoAd will open the video at
            // once.
            FyberHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("event", "loaded");
                    put("channel", "fyber");
                }
            });
            
        }

        @Override
        public void onAdNotAvailable(AdFormat adFormat) {
            // No retry here: the game gets an error with msg "No ad available" and must call
            // loadAd or playVideoAd to request again.
            rewardedVideoIntent = null;
            // The service has no offers available at this time for this placement
            FyberHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("msg", "No ad available");
                    put("event", "error");
                    put("channel", "fyber");
                }
            });
        }

        @Override
        public void onRequestError(RequestError requestError) {
            // A failed request sends "No ad error" as its msg, so the game can tell it apart from
            // an empty fill.
            rewardedVideoIntent = null;
            Log.d(TAG, "视频广告Something went wrong with the request: " + requestError.getDescription());
            FyberHelper.this.notify(mAdEvent, new HashMap<String, String>() {
                {
                    put("type", AD_VIEDO);
                    put("msg", "No ad error");
                    put("event", "error");
                    put("channel", "fyber");
                }
            });
        }

    };    

    @Override
    public void onResume() {
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes fall through. The cached intent stays set, so the next show call
        // launches the same intent again.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTERSTITIAL_REQUEST_CODE) {
                Log.d(TAG, "插页广告重新请求");
                // The intent is cleared before the new request so that a show call can't relaunch
                // the spent ad before onAdAvailable caches a fresh one.
                interstitialIntent = null;
                // Request a new interstitial every time one is displayed
                InterstitialRequester.create(iRequestCallback).request(mContext);

                // Get the result from the ad
                InterstitialAdCloseReason adStatus = (InterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");

                // The close reason is only logged. The game gets no event for interstitial closes.
                if (adStatus.equals(InterstitialAdCloseReason.ReasonUserClickedOnAd)) {
                    Log.d(TAG, "The interstitial ad was dismissed because the user clicked it");
                } else if (adStatus.equals(InterstitialAdCloseReason.ReasonUserClosedAd)) {
                    Log.d(TAG, "The interstitial ad was dismissed because the user closed it");
                } else if (adStatus.equals(InterstitialAdCloseReason.ReasonError)) {
                    Log.d(TAG, "The interstitial ad was dismissed because of an error");
                } else if (adStatus.equals(InterstitialAdCloseReason.ReasonUnknown)) {
                    Log.d(TAG, "The interstitial ad was dismissed for an unknown reason");
                }
            }
            if (requestCode == REWARDED_VIDEO_REQUEST_CODE) {
                rewardedVideoIntent = null;
	            // Request a video every time it is displayed
	            RewardedVideoRequester.create(videoRequestCallback).request(mContext);
	            Log.d(TAG, "视频广告重新请求");

                // A switch on a String needs a non-null value, so data must carry
                // ENGAGEMENT_STATUS.
                String engagementResult = data.getStringExtra("ENGAGEMENT_STATUS");

                // Handle the different return values
                switch (engagementResult) {
                    case "CLOSE_FINISHED":
                    	Log.d(TAG, "视频奖励");
                    	// "complete" marks a video watched to the end, the case the game can treat
                    	// as earning the reward.
                    	notify(mAdEvent, new HashMap<String, String>() {
                            {
                                put("type", AD_VIEDO);
                                put("event", "complete");
                                put("channel", "fyber");
                            }
                        });
                        break;
                    case "CLOSE_ABORTED":
                    	Log.d(TAG, "The video ad was dismissed because the user explicitly closed it");
                        // "closed" means the user left early, so the game gets no completion for
                        // this view.
                        notify(mAdEvent, new HashMap<String, String>() {
                            {
                                put("type", AD_VIEDO);
                                put("event", "closed");
                                put("channel", "fyber");
                            }
                        });
                        break;
                    // Playback errors and any unlisted status are only logged or ignored, so the
                    // game receives no event for them.
                    case "ERROR":
                        Log.d(TAG, "The video ad was dismissed error during playing");
                        break;
                }
            }

        }
    }    
}
