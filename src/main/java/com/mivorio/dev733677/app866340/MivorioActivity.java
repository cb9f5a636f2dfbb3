/*
 * onCreate applies a theme, creates the activity, then calls setContentLayout, leaving ads, titles
 * and the layout to subclasses; AdHelper reads isAdsEnabled to show or hide a screen's ad
 * container.
 */
package com.mivorio.dev733677.app866340;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the detail theme, sets the screen's layout and title.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isAdsEnabled();

    protected abstract boolean isFullscreenAdEnabled();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    public abstract String[] getActivityClasses();

    /**
     * The theme must be set before super.onCreate so the window and the layout inflated next use
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getDetailThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected int getDetailThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    public void refreshAds() {
    }

    public static class ActivityHelper {
        /** Ads show only for a named ad network; "none" turns them off. */
        public boolean isEnabled(Context context, String adNetwork) {
            // The context is unused; null and "none" give false, and the match is case-sensitive,
            // so "NONE" gives true.
            return adNetwork != null && !"none".equals(adNetwork);
        }
    }
}
