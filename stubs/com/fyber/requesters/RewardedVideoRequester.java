// Stand-in for the Fyber SDK's rewarded video requests.
package com.fyber.requesters;

import android.content.Intent;

public class RewardedVideoRequester extends Requester {
    private RewardedVideoRequester(RequestCallback callback) {
        super(callback);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    @Override
    Intent adIntent() {
        return new Intent("com.fyber.ads.REWARDED_VIDEO").putExtra("ENGAGEMENT_STATUS", "CLOSE_FINISHED");
    }
}
