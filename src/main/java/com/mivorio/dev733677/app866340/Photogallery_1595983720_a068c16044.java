/*
 * Shows the bundled gallery photos as a list or grid of square thumbnails, and lets each one be
 * opened, set as wallpaper or shared. onCreate sizes the columns from the display and picks a
 * layout manager from the stored style, then attaches PhotoAdapter, whose holders send taps to
 * onItemClick and build a context menu. In that menu the group id names the action and the item id
 * carries the adapter position, which onContextItemSelected decodes. The wallpaperPending flag
 * links applyWallpaper and launchSetAsIntent with the wallpaper-changed receiver, which shows a
 * success toast only while the flag is set.
 */
package com.mivorio.dev733677.app866340;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1595983720_a068c16044
        extends MivorioActivity
        implements ItemClickListener
{
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Static so the nested static PhotoViewHolder can read it when deciding whether to register a
     * context menu and which entries to add. It is the negation of
     * DeviceCapabilities.isRestricted(), taken once when the class loads.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isRestricted();
    private static boolean canShare = true;
    /**
     * Request code used by the rationale dialog's permission request; onRequestPermissionsResult
     * resumes the wallpaper action only for code 2, the value assigned just before each request.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper action waits on the storage permission;
     * onRequestPermissionsResult reads it back after the asynchronous grant.
     */
    private int pendingPhotoIndex;
    /**
     * -1 means the style has not been read yet, so onCreate loads it from LayoutStyleStore; any
     * other value is reused as is.
     */
    int savedLayoutStyle = -1;
    private int lastPosition = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by the receiver, so
     * the success toast follows only wallpaper changes this activity started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that is not registered throws.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    final class WallpaperChangeReceiver
            extends BroadcastReceiver
    {
        private WallpaperChangeReceiver() { }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // The broadcast arrives for any wallpaper change, so the flag limits the toast to
            // changes begun here, and clearing it keeps a later outside change from toasting
            // again.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
    
    @Override
    protected final boolean isAdsEnabled()
    {
        return activityHelper.isEnabled(this, "none");
    }

    private static MivorioActivity.ActivityHelper activityHelper = new MivorioActivity.ActivityHelper();

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Photogallery_1595983720_a068c16044_activity_title);
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_index_main);
    }

    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 0 selects a list and 1 a grid; onCreate falls back to a list for any other value.
     */
    private int layoutStyle = 1;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Listens for ACTION_WALLPAPER_CHANGED for the whole life of the activity, so a direct
        // setStream call can be confirmed with a toast.
        IntentFilter intentfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentfilter);
        if (savedLayoutStyle == -1) {
            savedLayoutStyle = LayoutStyleStore.load(this);
        }
        layoutStyle = savedLayoutStyle;
        setActivityTitle(R.string.Photogallery_1595983720_a068c16044_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter display side, so a portrait screen gets at least
            // three columns. Example: 1000x1600 gives min(333, 533) = 333, then 1000 / 333 = 3
            // columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Integer division drops the remainder, so one column is added when the exact quotient
            // has a fraction: 3 < 1000 / 333.0 = 3.003 gives 4 columns. For 1080x1920 the width is
            // 360, and 1080 / 360 = 3 is exact, so no column is added.
            if ((double) columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount++;
            }
            // Recomputed so the columns fill the display width: 1000 / 4 = 250 pixels, which the
            // adapter uses as the square thumbnail size.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            // 0 = list, 1 = grid
            switch (layoutStyle) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // columnWidth is passed in list mode too, so list rows show thumbnails of the same
            // square size.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutStyle == 1) {
                // The spacing decoration goes only with the grid layout manager chosen above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds()
    {
        super.refreshAds();
        AdHelper.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // The item id is the adapter position and the group id is the action, as set in
        // PhotoViewHolder.onCreateContextMenu. Group 1 sets a wallpaper, group 3 shares, and group
        // 2 is consumed without doing anything.
        int position = item.getItemId();
        int menuItemGroupId;
        Intent intent;
        // -1 is RecyclerView's no-position value; such an item goes to the superclass.
        if (position != -1) {
            menuItemGroupId = item.getGroupId();
            switch (menuItemGroupId) {
            case 1:
                if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    // Stored before any permission request, so the asynchronous result callback
                    // can finish the action for the same photo.
                    pendingPhotoIndex = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system asks for a rationale, a dialog explains the need first,
                        // and only its OK button requests the permission; cancel drops the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(
                                                Photogallery_1595983720_a068c16044.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        }
                        else {
                            // The literal 2 matches permissionRequestCode and the check in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    else {
                        // Permission is already granted, so the wallpaper is applied without
                        // waiting for a callback.
                        applyWallpaper(pendingPhotoIndex);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String assetPath = getPhotoAssetPath(position);
                    if (assetPath != "") {
                        // The stream URI is the app's file asset provider authority followed by
                        // the asset path, so the receiving app reads the image through that
                        // content provider.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev733677.app866340.provider.FileAssetProvider/" + assetPath));
                        // The chooser titled share_using lets the user pick the target app each
                        // time.
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    }
                    else {
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
            }
            return true;
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[])
    {
        // Only code 2 belongs to the wallpaper flow; other codes go to the superclass. Only the
        // first result is checked, because each request names a single permission. A denial does
        // nothing.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(pendingPhotoIndex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        return super.onOptionsItemSelected(menuitem);
    }

    private String getPhotoAssetPath(int position) {
        String photoFiles[];
        String asset;
        asset = "";
        // Entries come from the photo_files array indexed by adapter position and get the
        // gallery's asset folder as prefix, so entry a.jpg yields
        // Photogallery_1595983720_a068c16044/gallery_0/a.jpg.
        photoFiles = getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_files);
        if (photoFiles[position] != "") {
            asset = "Photogallery_1595983720_a068c16044/gallery_0/" + photoFiles[position];
        }
        return asset;
    }

    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            // When the SDK is at least 9 or WallpaperSupport reports support, the photo goes
            // through the Set-as chooser; otherwise the asset stream is written straight into the
            // system wallpaper.
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.isSupported()) {
                launchSetAsIntent(position);
            }
            else {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows is
                        // recognised; it is reset when opening the asset fails.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(getResources().getAssets().open(assetPath));
                    }
                    catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void launchSetAsIntent(int position) {
        if (canSetWallpaper) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // Copies the asset to a public pictures file and uses the path of the returned
                // file URI to find or create its MediaStore row. A null row URI skips the chooser.
                Uri wallpaperUri = buildWallpaperUri(position, true);
                Uri wallpaperMediaUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
                if (wallpaperMediaUri != null) {
                    // ACTION_ATTACH_DATA with an image type is the Android Set-as request. The
                    // mimeType extra repeats the type for receivers that read it.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperMediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException ex) {
                        // No app handles the chooser. A WallpaperSupport fallback is shown if one
                        // exists; otherwise the asset is streamed into WallpaperManager, with the
                        // same flag and failure toast as applyWallpaper.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        }
                        else {
                            // set system wallpaper
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        wallpaperStream.close();
                                    }
                                    catch (IOException ioex) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ex_system) {
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri getMediaStoreUri(Context context, File imageFile) {
        // Looks up the image's MediaStore row by its absolute path in the DATA column; a hit
        // yields EXTERNAL_CONTENT_URI with the row id appended, e.g. .../images/media/42.
        String path = imageFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Cursor mediaCursor = cr.query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            int id = mediaCursor.getInt(mediaCursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            mediaCursor.close();
            Uri mediauri = Uri.withAppendedPath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
            return mediauri;
        } else {
            // There is no row yet, so the cursor is closed, and if the file exists a row holding
            // only its path is inserted and its URI returned. A missing file yields null, which
            // stops the Set-as flow.
            if (mediaCursor != null) {
                mediaCursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri buildWallpaperUri(int position, boolean fileIsWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        Uri imageUri = null;

        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                File tempFile = null;
                // The extension runs from the last dot of the asset file name. For the wallpaper
                // copy the base name becomes wallpaper, so a.png is saved as wallpaper.png, or as
                // wallpaper1.png if that already exists.
                String filename = assetUri.getLastPathSegment();
                String fileExt = filename.substring(filename.lastIndexOf("."));
                String fileNameBase = filename;

                if (fileIsWallpaper) {
                    if (filename == null || "".equals(filename)) {
                        fileNameBase = "wallpaper";
                        fileExt = ".jpg";
                    }
                    else {
                        fileExt = filename.substring(filename.lastIndexOf("."));
                        fileNameBase = "wallpaper";
                    }
                }
                else {
                    if (filename == null || "".equals(filename)) {
                        fileNameBase = "image";
                        fileExt = ".jpg";
                    }
                }
                File pictureDirectory = null;
                // getExternalStoragePublicDirectory arrived in API 8; older versions build the
                // same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    pictureDirectory = new File(
                            Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kaligrafi Wallpaper HD");
                }
                else {
                    pictureDirectory = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures" + File.separator +
                                    "Kaligrafi Wallpaper HD");
                }

                // Create folder if not exist
                if (!pictureDirectory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    pictureDirectory.mkdirs();
                }

                String fileURI = pictureDirectory.getAbsolutePath();
                if (fileURI != null) {
                    fileURI = uniqueFileUri(fileURI, fileNameBase, fileExt);
                }
                if (fileURI != null) {
                    imageUri = Uri.parse(fileURI);
                    if (imageUri != null) {
                        tempFile = new File(imageUri.getPath());
                    }
                }
                if (tempFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed. Otherwise it throws
                        // FileNotFoundException, an IOException that is logged here. The URI is
                        // still returned when the copy throws, but its partial file is deleted.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), tempFile);
                        // The media scanner broadcast asks the system to index the new file so it
                        // shows up in the media database.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(intent);
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        tempFile.delete();
                    }
                }
            }
        }

        return imageUri;
    }
    
    private static String uniqueFileUri(String path, String name, String extension)
    {
        File file;
        String fileName = name + extension;
        
        int filenum = 0;
        for(file = new File(path, fileName); file.exists(); file = new File(path, fileName))
        {
            filenum++;            
            fileName = name + filenum + extension;
        }
        return "file://" + path + File.separator + fileName;
        
    }
    
    /**
     * Streams the asset through an 8192-byte buffer into the file until read returns -1. Both
     * streams are closed in finally, and any IOException is printed and rethrown so the caller can
     * delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file)
            throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte buffer[] = new byte[8192];
            int bytesread;
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while ((bytesread = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesread);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }
    
    @Override
    public final void onItemClick(int position)
    {
        try
        {
            // The viewer activity is loaded by name; if the class is absent, the tap does nothing.
            Class viewerClass = Class.forName("com.mivorio.dev733677.app866340.Photogallery_1595983720_a068c16044_Content");
            Intent intent = new Intent(this, viewerClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // index_position carries the tapped adapter position to the viewer. CLEAR_TOP removes
            // the activities above an existing viewer in the task instead of stacking another one.
            intent.putExtra("index_position", position);
            Navigator.open(this, intent);
        }
        catch (ClassNotFoundException e)
        {
        }
    }

    @Override
    protected final boolean isFullscreenAdEnabled()
    {
        return false;
    }
    @Override
    protected final String getScreenName()
    {
        return "Photo Index";
    }

    /**
     * Binds one thumbnail entry per item of the photo index array, loading images through
     * ImageCache keyed by asset path and reporting taps to the ItemClickListener passed in.
     */
    public static final class PhotoAdapter
        extends android.support.v7.widget.RecyclerView.Adapter
    {
        /**
         * Holds one entry's square thumbnail and forwards clicks and context menu creation using
         * its current adapter position.
         */
        public static final class PhotoViewHolder
            extends android.support.v7.widget.RecyclerView.ViewHolder
            implements android.view.View.OnClickListener, android.view.View.OnCreateContextMenuListener

        {

            private ItemClickListener clickListener;
            ImageView thumbnail;

            public PhotoViewHolder(View layoutview, int columnWidth, ItemClickListener listener)
            {
                super(layoutview);
                clickListener = listener;
                layoutview.setOnClickListener(this);
                // With neither action allowed the menu would be empty, so the listener is
                // registered only when at least one is allowed.
                if (Photogallery_1595983720_a068c16044.canSetWallpaper || Photogallery_1595983720_a068c16044.canShare)
                    layoutview.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView)layoutview.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
                    // Each thumbnail is a columnWidth square, e.g. 250 by 250 pixels for the
                    // 1000-pixel display example in onCreate.
                    android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(columnWidth, columnWidth);
                    thumbnail.setLayoutParams(layoutparams);
                }
            }

            @Override
            public final void onClick(View view)
            {
                if (clickListener != null)
                {
                    // The position is read at click time, so it matches the item's current place
                    // in the adapter.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
            {
                // The position becomes the item id and the action the group id, 1 for wallpaper
                // and 3 for share, which onContextItemSelected decodes.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Photogallery_1595983720_a068c16044.canSetWallpaper)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (Photogallery_1595983720_a068c16044.canShare)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }

        private final LayoutInflater inflater;
        private ImageCache imageCache;
        private ItemClickListener clickListener ;
        String photoFiles[];
        Resources resources;
        int photoArrayId;
        private int thumbnailSize;

        @Override
        public final int getItemCount()
        {
            // The count comes from the photo index array, loaded once in the constructor.
            return photoFiles.length;
        }

        public PhotoAdapter(android.content.Context context, int thumbSize, ItemClickListener listener)
        {
            photoArrayId = R.array.Photogallery_1595983720_a068c16044_photo_index_files;
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder viewholder, int position)
        {
            PhotoViewHolder photoviewholder = (PhotoViewHolder)viewholder;
            if (photoviewholder != null && photoviewholder.thumbnail != null)
            {
                // The same asset path serves as cache key, task source and view tag.
                String url = "Photogallery_1595983720_a068c16044/gallery_0/" + photoFiles[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(photoviewholder.thumbnail, url);
                // The tag holds the requested path while the cache has no drawable for it. A cache
                // hit sets the image at once and clears the tag; the task goes to the cache
                // together with the key.
                photoviewholder.thumbnail.setTag(url);
                BitmapDrawable bitmapdrawable = imageCache.get(url, task);
                if (bitmapdrawable != null)
                {
                    photoviewholder.thumbnail.setImageDrawable(bitmapdrawable);
                    photoviewholder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Every entry uses index_grid_entry in both list and grid modes, sized by the
            // thumbnail width given to the adapter.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }
    }
}
