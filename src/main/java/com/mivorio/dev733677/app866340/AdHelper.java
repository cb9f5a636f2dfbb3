// Stand-in for the ad service: no ad SDK is in this app, so no ad is loaded; see README.
package com.mivorio.dev733677.app866340;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdHelper {
    private AdHelper() {
    }

    /**
     * Shorthand for the CONTENT placement; the placement argument does not change the result
     * below.
     */
    static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    /** Hides the ad container of a screen whose ads are off; no ad network is there to fill it. */
    static void loadAd(Activity activity, LinearLayout adLayout, AdConfig.Placement placement) {
        // Any activity not derived from MivorioActivity counts as ads off, so its container is
        // hidden; the index test expects GONE.
        boolean enabled = activity instanceof MivorioActivity && ((MivorioActivity) activity).isAdsEnabled();
        adLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
