/*
 * Drives the launcher screen under Robolectric: startIndex starts whatever activity the manifest
 * marks as launcher, and the static helpers find cells, long-press them to pick context menu
 * items, and check the intents and files the app produces. Tests cover the grid, the stored list
 * layout, opening the viewer, sharing through FileAssetProvider, and the wallpaper flow with its
 * permission, rationale and direct fallback. PhotoViewerTest imports these helpers, so changing
 * their assertions changes both classes.
 */
package com.mivorio.dev733677.app866340;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Asset folder of the gallery; the trailing slash lets file names from the string arrays be
     * appended directly.
     */
    static final String GALLERY = "Photogallery_1595983720_a068c16044/gallery_0/";
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** Starts the manifest's launcher activity, as a user's tap on the app's icon does. */
    static Activity startIndex() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the launcher through the package manager finds the index class without naming
        // it, so the tests follow any change of launcher activity.
        String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        try {
            // setup runs create, start and resume and makes the window visible, so the
            // RecyclerView has laid out its cells before a test reads them.
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View cell(Activity index, int position) {
        // Child index equals adapter position only while the list is unscrolled and every cell is
        // laid out, as with this gallery on the test screen.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about five seconds, idling the main looper each
        // round so results posted from worker threads, such as a finished ThumbnailLoadTask, reach
        // the views.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Long-presses the view and picks the context menu's item with that title. */
    static void longPressAndChoose(View view, String title) {
        // A false return means nothing handled the long press, so no menu would follow.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The context menu appears as a list dialog whose entries are the MenuItems themselves.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(((MenuItem) list.getItemAtPosition(i)).getTitle().toString())) {
                // Idling afterwards lets work posted by the chosen action run before the test
                // checks it.
                shadowOf(list).performItemClick(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers pass fresh streams and need not close them.
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Activity activity, int position) throws IOException {
        // The position indexes the photo_files array, so it must match the order of the index's
        // cells.
        String[] files = activity.getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_files);
        return read(activity.getAssets().open(GALLERY + files[position]));
    }

    /** The ATTACH_DATA chooser the wallpaper flow starts, with its copy of the photo in Pictures. */
    static File assertWallpaperChooser(Activity activity, String copyName) {
        // Each call removes the oldest started intent not yet taken, so repeated wallpaper sets
        // are checked in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The photo is offered by a MediaStore images uri, not by a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The copy lands in a folder under the public Pictures directory; the name the caller
        // expects tells which copy it is: wallpaper.jpg first, then wallpaper1.jpg.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kaligrafi Wallpaper HD/" + copyName);
        assertTrue(copy.exists());
        return copy;
    }

    /** With no app for ATTACH_DATA the asset becomes the wallpaper; the next change toasts once. */
    static void assertSetDirectlyWithOneToast(Activity activity) {
        // With the chooser skipped, the photo must already be the system wallpaper before any
        // broadcast.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(ShadowToast.getLatestToast());
        // Two change broadcasts but one toast: the app reacts to the first change after setting
        // and ignores the next.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launcherShowsEveryIndexPhotoAsASquareThumbnailInAGrid() throws Exception {
        Activity index = startIndex();
        RecyclerView recycler = (RecyclerView) index.findViewById(R.id.recycler);
        int photos = index.getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_index_files).length;
        // Every index photo has a laid-out cell, so the grid fits on the test screen without
        // scrolling.
        assertEquals(photos, recycler.getChildCount());
        // Robolectric's 320x470 screen: columns of a third of 320 (106), 320/106 rounds up to 4 of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The gap equals the right inset of one cell plus the left inset of the next.
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        for (int i = 0; i < photos; i++) {
            ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertEquals(80, thumbnail.getLayoutParams().height);
            // Thumbnails load asynchronously, so each cell is awaited before its drawable is
            // checked.
            waitFor(() -> thumbnail.getDrawable() != null);
            assertEquals(240, thumbnail.getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void aStoredListLayoutStyleShowsTheIndexAsAList() {
        // Written to the same file and key that LayoutStyleStore reads; commit is synchronous, so
        // the value is stored before startIndex.
        RuntimeEnvironment.getApplication().getSharedPreferences("layout_style", Context.MODE_PRIVATE).edit().putInt("layoutStyle", 0).commit();
        Activity index = startIndex();
        // In a list the second cell sits below the first instead of beside it.
        assertTrue(cell(index, 1).getTop() >= cell(index, 0).getBottom());
    }

    @Test
    public void tapOnAThumbnailOpensTheViewerOnThatPhoto() {
        Activity index = startIndex();
        cell(index, 2).performClick();
        Intent viewer = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1595983720_a068c16044_Content.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheAssetUriThatTheProviderServes() throws Exception {
        Activity index = startIndex();
        longPressAndChoose(cell(index, 1), "Share");
        Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 1 maps to photo2.jpg: the uri is the provider's authority followed by the asset
        // path.
        assertEquals("content://com.mivorio.dev733677.app866340.provider.FileAssetProvider/" + GALLERY + "photo2.jpg", stream.toString());
        ContentResolver resolver = index.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(stream));
        assertArrayEquals(asset(index, 1), read(resolver.openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToAttachData() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Activity index = startIndex();
        longPressAndChoose(cell(index, 0), "Set as wallpaper");
        File copy = assertWallpaperChooser(index, "wallpaper.jpg");
        assertArrayEquals(asset(index, 0), read(new FileInputStream(copy)));
        // A second set writes a separate copy rather than reusing wallpaper.jpg.
        longPressAndChoose(cell(index, 3), "Set as wallpaper");
        assertArrayEquals(asset(index, 3), read(new FileInputStream(assertWallpaperChooser(index, "wallpaper1.jpg"))));
    }

    @Test
    public void wallpaperWaitsForThePermissionAndItsRationale() {
        Activity index = startIndex();
        longPressAndChoose(cell(index, 2), "Set as wallpaper");
        // Without the permission, the flow requests it with request code 2 instead of copying.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        shadowOf(index).clearNextStartedActivities();
        index.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // A new index activity has no recorded request, so the null checks below cover only this
        // run.
        Activity again = startIndex();
        longPressAndChoose(cell(again, 2), "Set as wallpaper");
        assertNull(shadowOf(again).getLastRequestedPermission());
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Declining the rationale dialog must not lead to a permission request.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(again).getLastRequestedPermission());
        longPressAndChoose(cell(again, 2), "Set as wallpaper");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(again).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        shadowOf(again).clearNextStartedActivities();
        // Only a granted result resumes the flow and reaches the chooser.
        again.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertWallpaperChooser(again, "wallpaper.jpg");
    }

    @Test
    public void withoutAnAttachDataAppTheWallpaperIsSetFromTheAsset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Robolectric now throws ActivityNotFoundException for an intent nothing resolves, as on a
        // device with no app for ATTACH_DATA.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity index = startIndex();
        longPressAndChoose(cell(index, 1), "Set as wallpaper");
        // No started intent is recorded; the flow falls back to setting the wallpaper itself.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertSetDirectlyWithOneToast(index);
    }
}
