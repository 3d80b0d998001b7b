// Stand-in for the ad service's SDK, which is not rebuilt: it serves no ads.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/**
 * Stand-in: the interstitial ad. Loading reports it loaded at once; showing it reports it shown
 * and then closed at once.
 */
public class h implements a_2 {
    private k listener;
    private boolean loaded;

    public h(Context context, String placementId) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    public void a(EnumSet<f> cacheFlags) {
        loaded = true;
        listener.a(this);
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        loaded = false;
        listener.d(this);
        listener.e(this);
    }
}
