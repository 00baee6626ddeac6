// Stand-in for the Fyber SDK: a request answers on the main thread, with the ad's Intent once the
// SDK was started and with an error before. The Intent carries what the ad reports when it is
// played through. Nothing is contacted.
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fyber.Fyber;

abstract class Requester {
    private final RequestCallback mCallback;

    Requester(RequestCallback callback) {
        mCallback = callback;
    }

    abstract Intent adIntent();

    public void request(Context context) {
        Log.i("Fyber", getClass().getSimpleName() + ".request");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Fyber.isStarted()) {
                mCallback.onAdAvailable(adIntent());
            } else {
                mCallback.onRequestError(RequestError.SDK_NOT_STARTED);
            }
        });
    }
}
