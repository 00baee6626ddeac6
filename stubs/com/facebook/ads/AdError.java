// Stand-in for Facebook Audience Network: the error handed to a listener's onError.
package com.facebook.ads;

public class AdError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public String getErrorMessage() {
        // Prefixes the code and a colon, unlike Audience Network, whose getErrorMessage gives the
        // message alone.
        return mErrorCode + ": " + mErrorMessage;
    }
}
