/*
 * Shows a swipeable photo gallery whose pages come from string-array resources listing image
 * assets, titles and captions. A fragment-state pager adapter builds one viewer fragment per page
 * and keeps weak references to live fragments by position, so a caption toggle from the menu can
 * reach the current page and any cached pages. Share copies the current asset into the app's
 * private files directory and sends it through a file provider. Set-as-wallpaper first checks
 * storage permission, then copies the asset to a public pictures folder, finds or adds its media
 * store entry, and opens an attach-data chooser. A receiver registered in onCreate shows a toast
 * on wallpaper change only while this activity has a direct wallpaper set pending, and caption
 * visibility survives recreation under the "CaptionState" key.
 */
package com.mivorio.dev733677.app866340;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1595983720_a068c16044_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity shares it; here it only decides whether ads are
     * enabled.
     */
    private static MivorioActivity.ActivityHelper sharedHelper = new MivorioActivity.ActivityHelper();
    /**
     * The same receiver object must be passed to registerReceiver in onCreate and to
     * unregisterReceiver in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;
    int lastPosition = -1;
    /**
     * When true, onCreate opens the page given by the "index_position" intent extra.
     */
    private boolean shouldRestorePosition = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu items are removed and
     * the wallpaper methods do nothing.
     */
    private boolean wallpaperSupported = !DeviceCapabilities.isRestricted();
    private boolean shareEnabled = true;
    /**
     * Set just before a direct setStream call and cleared on failure or when the receiver reacts,
     * so the receiver can tell this activity's change from wallpaper changes made elsewhere.
     */
    private boolean wallpaperPending = false;
    private boolean captionsAvailable = true;
    private boolean captionsShown = captionsAvailable;
    /**
     * Obtained in onCreate before the adapter exists, so every fragment the adapter creates
     * receives the same cache.
     */
    private ImageCache imageCache = null;
    /**
     * Set to 2 in setAsWallpaper and read by the rationale dialog's listener;
     * onRequestPermissionsResult only acts on code 2.
     */
    private int permissionRequestCode;

    @Override
    protected final boolean isAdsEnabled() {
        return sharedHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isFullscreenAdEnabled() {
        return true;
    }

    // Gallery pages always use the pinned variants of the detail styles.
    @Override
    protected final int getDetailThemeStyle() {
        // Only the two unpinned styles are remapped; any other style returned by the base class
        // passes through unchanged.
        int result = super.getDetailThemeStyle();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Photogallery_1595983720_a068c16044_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActivityTitle(R.string.Photogallery_1595983720_a068c16044_activity_title);
        if (savedInstanceState != null) {
            // A bundle without the key falls back to showing captions.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsAvailable;
        }

        // Must come before the adapter is created, because getItem passes this cache to each new
        // fragment.
        this.imageCache = ImageCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, filter);

        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) this.findViewById(R.id.pager);
        // 16dp becomes pixels for this screen, e.g. 32px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.viewPager.setPageMargin(padding);
        // The adapter is attached before setCurrentItem below, since the pager has no pages to
        // jump to before that.
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.shouldRestorePosition) {
            int targetPosition = -1;
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                targetPosition = extras.getInt("index_position", -1);
            }

            if (targetPosition != -1) {
                // Jumps without animation, e.g. an extra of 4 opens the fifth photo directly; -1
                // or a missing extra keeps the first page.
                this.viewPager.setCurrentItem(targetPosition, false);
            }
        }

        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        // refreshAds repeats this same load into the same layout.
        AdHelper.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; Android throws if a receiver is unregistered
        // without being registered.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
    }

    // Copies the asset into the app's files dir so it can be shared through the file provider.
    private Intent createShareIntent(int item) {
        // Returns null when sharing is off, the index has no asset, or any step of the copy fails;
        // both callers check for null.
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String imagePath = this.getPhotoPath(item);
            if (imagePath != "") {
                // The extension keeps its dot, e.g. "a.jpg" gives ".jpg".
                String extension = imagePath.substring(imagePath.lastIndexOf("."));
                // Current milliseconds plus the extension give each share its own file name, so
                // earlier copies are not overwritten.
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), fileName);
                InputStream input = null;
                FileOutputStream fos = null;

                try {
                    input = this.getAssets().open(imagePath);
                    byte[] buffer = new byte[1024];

                    int length;
                    fos = new FileOutputStream(file);
                    // Copies in 1 KB chunks until read reports no more bytes.
                    while ((length = input.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, length);
                    }

                    // Both streams are closed before the uri is built so the receiving app sees a
                    // complete file.
                    fos.close();
                    input.close();

                    // FileProvider requires this authority to match a declared provider with a
                    // path covering the files directory; if not, it throws, which lands in the
                    // catch below and yields null.
                    Uri uri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // Lets the receiving app read the content uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception copyError) {
                    // Closes whichever stream was opened before the failure; errors while closing
                    // are ignored and null is still returned.
                    try {
                        if (input != null) {
                            input.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException closeError) {
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; a null share intent gives a
     * null chooser.
     */
    private Intent createChooserIntent(int selectedItem) {
        if (this.shareEnabled) {
            Intent intent = this.createShareIntent(selectedItem);
            if (intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Builds the asset-relative path for a page, or returns "" when the index is outside the array
     * or its entry is empty. E.g. index 0 with entry "a.jpg" gives the gallery_0 folder path
     * followed by "a.jpg".
     */
    private String getPhotoPath(int index) {
        String assetRoot = "Photogallery_1595983720_a068c16044/gallery_0/";
        String[] imagePaths = this.getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_files);
        String uri = "";
        if (index >= 0 && index < imagePaths.length && imagePaths[index] != "") {
            uri = assetRoot + imagePaths[index];
        }

        return uri;
    }

    /**
     * Positions outside the adapter range are ignored, e.g. position + 1 while on the last page.
     */
    private void refreshFragment(int position, boolean captionsShown, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already held for this position or creates one,
            // and in both cases records it in fragmentCache.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(captionsShown, animate);
            }

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page being left and the next page are visible, e.g. scrolling
        // from page 2 toward 3 updates both 2 and 3.
        this.refreshFragment(position, this.captionsShown, false);
        this.refreshFragment(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Repeats the caption state on the newly selected page without animation.
        this.refreshFragment(position, this.captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items that depend on a disabled feature are removed from the inflated menu.
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperSupported) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added here rather than in the menu resource, always shown in the action bar.
        if (this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag first, since refreshFragment and newly built fragments
                // both read it.
                this.captionsShown = !this.captionsShown;
                int currentPosition = this.viewPager.getCurrentItem();
                // Only the visible page animates its caption change.
                this.refreshFragment(currentPosition, this.captionsShown, true);

                for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    // A reference is absent for pages never created and empty after destroyItem
                    // clears it or its fragment is collected; such pages are skipped and will pick
                    // up captionsShown when getItem rebuilds them.
                    WeakReference<Fragment> cacheItem = this.pagerAdapter.fragmentCache.get(i);
                    if (cacheItem != null) {
                        cached = cacheItem.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    // The current page is skipped here because it was already updated with
                    // animation above.
                    if (i != currentPosition && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsShown, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                this.setAsWallpaper();
                return true;
            case R.id.share:
                // Shares the page currently shown; if the chooser could not be built nothing
                // happens.
                Intent chooser = this.createChooserIntent(this.viewPager.getCurrentItem());
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setAsWallpaper() {
        // onRequestPermissionsResult matches on this same value.
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The platform returns true here after the user has already declined the permission
            // once, so an explanation is shown before asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one closes the dialog without asking.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1595983720_a068c16044_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1595983720_a068c16044_Content.this.permissionRequestCode);
                        }

                    }
                });
            } else {
                // Uses the same request code 2 that the result handler checks.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Permission is already granted, so the wallpaper is set at once for the page now
            // shown.
            this.setWallpaperFromAssets(this.viewPager.getCurrentItem());
        }

    }

    private void showPermissionRationale(String text, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both buttons use the same listener, which tells them apart by the button id.
        builder.setMessage(text).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener);
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage request made by setAsWallpaper is handled here; other codes go to the
        // base class.
        switch(requestCode) {
            case 2:
                // Index 0 is the storage permission. A denial or a cancelled request does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setWallpaperFromAssets(this.viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Both items share item id 0, so they are told apart by group id: 1 for wallpaper, 3 for
        // share.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperSupported) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem != -1) {
            Intent intent;
            // Group 2 is accepted and consumed without any action.
            switch(item.getGroupId()) {
                case 1:
                    if (this.wallpaperSupported) {
                        this.setAsWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (this.shareEnabled) {
                        intent = this.createChooserIntent(currentItem);
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            // Returning true marks the selection as handled.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    // Old devices set the wallpaper directly; otherwise the system "set as" chooser is used.
    private void setWallpaperFromAssets(int selectedItem) {
        // The direct path below runs only when the SDK is below 9 and WallpaperSupport reports no
        // support.
        if (this.wallpaperSupported) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.isSupported()) {
                this.setWallpaperViaChooser(selectedItem);
                return;
            }

            String assetPath = this.getPhotoPath(selectedItem);
            if (assetPath != "") {
                try {
                    // Set before setStream so the change broadcast that follows is recognised by
                    // the receiver.
                    this.wallpaperPending = true;
                    InputStream stream = this.getResources().getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(stream);
                } catch (IOException ioError) {
                    // Cleared on failure so a later wallpaper change made elsewhere does not show
                    // a success toast.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }

    }

    /**
     * Saves the page to the pictures folder, gets a media store content uri for it, and lets the
     * user pick an app to use the image as wallpaper.
     */
    private void setWallpaperViaChooser(int selectedItem) {
        if (this.wallpaperSupported) {
            String assetPath = this.getPhotoPath(selectedItem);
            if (assetPath != "") {
                Uri uri = this.saveImageToPictures(selectedItem, this.wallpaperSupported);
                uri = findMediaStoreUri(this, new File(uri.getPath()));
                // A null uri, when the file neither exists nor has a media store entry, ends the
                // attempt without feedback.
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write uri permission grants are for the app that takes the image.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // Starts the chooser in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException notFound) {
                        // No activity handles the chooser: fall back to setting the wallpaper directly.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Marked pending so the resulting change broadcast shows
                                        // the success toast.
                                        this.wallpaperPending = true;
                                        InputStream wallpaperStream = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(wallpaperStream);
                                        wallpaperStream.close();
                                    } catch (IOException ioError) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Looks up the image's media store row by its absolute path. An existing row gives a content
     * uri ending in its id, e.g. id 57 gives the images uri followed by "/57"; a file with no row
     * gets a new row holding only its path; a missing file gives null. The cursor is closed on
     * each branch.
     */
    private static Uri findMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Only the _ID column is fetched, matching the DATA column exactly against the path.
        Cursor resultSet = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (resultSet != null && resultSet.moveToFirst()) {
            int id = resultSet.getInt(resultSet.getColumnIndex(MediaStore.Images.Media._ID));
            resultSet.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            if (resultSet != null) {
                resultSet.close();
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (resultSet != null) {
                resultSet.close();
            }
            return null;
        }
    }

    // Copies the asset into the public pictures folder and returns its file:// uri.
    private Uri saveImageToPictures(int selectedItem, boolean wallpaper) {
        String imagePath = this.getPhotoPath(selectedItem);
        File targetFile = null;
        if (imagePath != "") {
            Uri baseUri = Uri.parse(imagePath);
            if (baseUri != null) {
                String fileName = baseUri.getLastPathSegment();
                String ext = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }

                File saveDirectory;
                // Both branches point at the same named subfolder of the public pictures
                // directory; API 8 and later ask the platform for that directory.
                if (Build.VERSION.SDK_INT >= 8) {
                    saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kaligrafi Wallpaper HD");
                } else {
                    saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kaligrafi Wallpaper HD");
                }

                if (!saveDirectory.exists()) {
                    // The folder is created on the first save.
                    saveDirectory.mkdirs();
                }

                String uriPath = saveDirectory.getAbsolutePath();
                if (uriPath != null) {
                    // Picks a name that does not clash with an existing file in the folder.
                    uriPath = uniqueFileUri(uriPath, fileName, ext);
                }

                Uri savedUri;
                if (uriPath != null) {
                    savedUri = Uri.parse(uriPath);
                    if (savedUri != null) {
                        targetFile = new File(savedUri.getPath());
                    }
                } else {
                    savedUri = null;
                }

                if (targetFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch deletes the target file.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(imagePath);
                        copyStream(descriptor, targetFile);
                        // Asks the media scanner to index the new file so it can appear in the
                        // media store.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
                        this.sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                    }
                }

                return savedUri;
            }
        }

        return null;
    }

    private static String uniqueFileUri(String path, String name, String ext) {
        String fileName = name + ext;
        File f = new File(path, fileName);

        for(int i = 0; f.exists(); f = new File(path, fileName)) {
            ++i;
            fileName = name + i + ext;
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset into the target file through buffered streams with an 8 KB buffer. Copy
     * errors are logged and rethrown to the caller, and both streams are closed in the finally
     * block; an error while closing is also rethrown, and in Java it replaces any exception
     * already in flight.
     */
    private static void copyStream(AssetFileDescriptor afd, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int c;
            while((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
        } catch (IOException copyError) {
            copyError.printStackTrace();
            throw copyError;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }

        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key that both onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionsShown);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same value onCreate already took from this bundle, so both reads agree.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Page count is the length of the photo files array, and getItem reads the title and caption
     * arrays at the same index, so those arrays must be at least as long.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a position to a weak reference to the fragment last instantiated there, so the
         * caption loop can reach live pages without keeping destroyed fragments alive. Entries are
         * replaced or cleared but not removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The resource array is read again on every call.
            return Photogallery_1595983720_a068c16044_Content.this.getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;
            Resources res = Photogallery_1595983720_a068c16044_Content.this.getResources();
            if (res != null) {
                String[] imageFiles = res.getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_titles);
                String[] photoDescriptions = res.getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_captions);
                if (imageFiles != null && photoTitles != null && photoDescriptions != null) {
                    String assetRoot = "Photogallery_1595983720_a068c16044/gallery_0/";
                    String assetPath = assetRoot + imageFiles[position];
                    String title = photoTitles[position];
                    String description = photoDescriptions[position];
                    // A newly built page takes the current caption state, so pages created after a
                    // toggle already match it.
                    fragment = PhotoViewerFragment.newInstance(assetPath, title, description, Photogallery_1595983720_a068c16044_Content.this.captionsShown, Photogallery_1595983720_a068c16044_Content.this.imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears this position's reference so the caption loop skips the destroyed fragment.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> cacheItem = this.fragmentCache.get(position);
            if (cacheItem != null) {
                cacheItem.clear();
            }

        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment still held for this position or builds a new
            // one; any older reference is cleared and replaced with one to the returned fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> cacheItem = this.fragmentCache.get(position);
                if (cacheItem != null) {
                    cacheItem.clear();
                }

                this.fragmentCache.put(position, new WeakReference<>(fragment));
            }

            return object;
        }
    }

    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change this activity started directly shows the toast, and clearing the flag
            // limits it to one toast per attempt.
            if (Photogallery_1595983720_a068c16044_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1595983720_a068c16044_Content.this.wallpaperPending = false;
            }

        }
    }
}
