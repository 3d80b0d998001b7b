// Stand-in for the ad service's SDK, which is not rebuilt: it serves no ads.
package com.facebook.ads;

/** Stand-in: what an ad request asks to have cached. */
public enum CacheFlag {
    VIDEO
}
