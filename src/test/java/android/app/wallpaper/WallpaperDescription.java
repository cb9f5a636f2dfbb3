// Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
// methods, which SDK 35's android-all lacks, so WallpaperManager fails to load without it.
package android.app.wallpaper;

/**
 * Only the type's presence matters; no test creates or reads one.
 */
public final class WallpaperDescription {
}
