/*
 * Decides from the running API level alone whether setting a wallpaper is out of reach.
 */
package com.mivorio.dev733677.app866340;

import android.os.Build;

final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True where the device has no WallpaperManager (before API 5) and so takes no wallpaper. */
    static boolean isRestricted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
