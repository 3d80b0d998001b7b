// Stand-in for the ad service's SDK, which is not rebuilt: it serves no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in: the ad-choices view, a plain view. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeBannerAd ad, boolean expandable) {
        super(context);
    }
}
