// Stand-in for the ad service's SDK, which is not rebuilt: it serves no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Stand-in: the native banner ad. Loading reports it loaded at once; its texts are empty and it
 * has no call to action.
 */
public class q implements a_2 {
    private p listener;

    public q(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    public void i() {
        listener.a(this);
    }

    public void u() {
    }

    public String n() {
        return "";
    }

    public boolean k() {
        return false;
    }

    public String m() {
        return "";
    }

    public String o() {
        return "";
    }

    public String p() {
        return "";
    }

    public void a(View adView, AdIconView iconView, List<View> clickableViews) {
    }
}
