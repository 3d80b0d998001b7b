// Stand-in for the ad service's SDK, which is not rebuilt: it serves no ads.
package com.facebook.ads;

/** Stand-in: why an ad failed to load. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
