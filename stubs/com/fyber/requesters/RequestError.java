// Stand-in for the Fyber SDK: why a request failed.
package com.fyber.requesters;

public enum RequestError {
    SDK_NOT_STARTED("The SDK was not started");

    private final String mDescription;

    RequestError(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
