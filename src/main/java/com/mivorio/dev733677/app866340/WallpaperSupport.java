/*
 * Holds a settable fallback screen and the checks callers use to choose how a wallpaper is set.
 */
package com.mivorio.dev733677.app866340;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** How a wallpaper is set where API level 9's "set as" chooser can't be relied on. */
final class WallpaperSupport {
    /** A screen of the app that sets wallpapers when no app takes ATTACH_DATA; none registers one. */
    static Class<? extends Activity> fallbackActivity;

    private WallpaperSupport() {
    }

    /** Below API 9 the chooser is not used: the wallpaper is set straight from the asset. */
    static boolean isSupported() {
        return false;
    }

    static boolean hasFallback() {
        return fallbackActivity != null;
    }

    static void showFallback(Context context) {
        // Call only after hasFallback is true; the intent targets whatever class fallbackActivity
        // holds.
        context.startActivity(new Intent(context, fallbackActivity));
    }
}
