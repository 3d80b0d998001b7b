// Stand-in for the ad service's SDK, which is not rebuilt: it serves no ads.
package com.facebook.ads;

/** Stand-in: an ad, as its listeners receive it. */
public interface Ad {
}
