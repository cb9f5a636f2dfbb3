/*
 * Checks the photo viewer by opening it the way the index does, from the intent a tapped thumbnail
 * starts, then inspecting pages through the activity's pagerAdapter and viewPager fields. It
 * reuses PhotoIndexTest's helpers for reading assets, waiting on loads, long-press menus and the
 * wallpaper assertions. It covers paging with titles and captions, the caption toggle across pages
 * and recreation, sharing, and setting a wallpaper with and without permission or an ATTACH_DATA
 * handler.
 */
package com.mivorio.dev733677.app866340;

import static com.mivorio.dev733677.app866340.PhotoIndexTest.WRITE;
import static com.mivorio.dev733677.app866340.PhotoIndexTest.asset;
import static com.mivorio.dev733677.app866340.PhotoIndexTest.assertSetDirectlyWithOneToast;
import static com.mivorio.dev733677.app866340.PhotoIndexTest.assertWallpaperChooser;
import static com.mivorio.dev733677.app866340.PhotoIndexTest.longPressAndChoose;
import static com.mivorio.dev733677.app866340.PhotoIndexTest.read;
import static com.mivorio.dev733677.app866340.PhotoIndexTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** Opens the viewer as the index does when its thumbnail at that position is tapped. */
    static ActivityController<Photogallery_1595983720_a068c16044_Content> startViewer(int position) {
        Activity index = PhotoIndexTest.startIndex();
        PhotoIndexTest.cell(index, position).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        // The intent the index really starts is reused, so the viewer gets the same extras a tap
        // sends.
        return Robolectric.buildActivity(Photogallery_1595983720_a068c16044_Content.class, intent).setup();
    }

    static View page(Photogallery_1595983720_a068c16044_Content viewer, int position) {
        // fragmentCache holds references only to pages the pager has created, so asking for a
        // position never created fails the test.
        return viewer.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    static View shownPhoto(Photogallery_1595983720_a068c16044_Content viewer) {
        return page(viewer, viewer.viewPager.getCurrentItem()).findViewById(R.id.photo);
    }

    static int captions(Photogallery_1595983720_a068c16044_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    /** Picks the item from the options menu the viewer builds, as the action bar does. */
    static void chooseOption(Photogallery_1595983720_a068c16044_Content viewer, int id) {
        Menu menu = shadowOf(viewer).getOptionsMenu();
        // True only when an item with that id exists and its action was handled.
        assertTrue(menu.performIdentifierAction(id, 0));
    }

    @Test
    public void viewerPagesThroughThePhotosWithTitlesAndCaptions() throws Exception {
        Photogallery_1595983720_a068c16044_Content viewer = startViewer(2).get();
        assertEquals(2, viewer.viewPager.getCurrentItem());
        // The pager separates pages by a 16 px margin.
        assertEquals(16, viewer.viewPager.getPageMargin());
        String[] titles = viewer.getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_titles);
        String[] texts = viewer.getResources().getStringArray(R.array.Photogallery_1595983720_a068c16044_photo_captions);
        // One page per title; the captions array is read by the same position.
        assertEquals(titles.length, viewer.pagerAdapter.getCount());
        for (int position : new int[] {2, 3}) {
            viewer.viewPager.setCurrentItem(position);
            // Idling lets the pager create and attach the pages around the new position.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[position], ((TextView) page(viewer, position).findViewById(R.id.title)).getText().toString());
            assertEquals(texts[position], ((TextView) page(viewer, position).findViewById(R.id.caption)).getText().toString());
            ImageView photo = (ImageView) shownPhoto(viewer);
            // Waiting for the photo also shows that the page's load task completed.
            waitFor(() -> photo.getDrawable() != null);
        }
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Photogallery_1595983720_a068c16044_Content> controller = startViewer(1);
        Photogallery_1595983720_a068c16044_Content viewer = controller.get();
        // With page 1 current, the toggle hides captions on every live page, 0 to 2.
        chooseOption(viewer, R.id.captions);
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, captions(viewer, position));
        }
        // The current page fades; its neighbour at 2 changes without an animation.
        assertNotNull(page(viewer, 1).findViewById(R.id.caption_panel).getAnimation());
        assertNull(page(viewer, 2).findViewById(R.id.caption_panel).getAnimation());
        viewer.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 3, reached after the toggle, also shows the hidden state.
        assertEquals(View.GONE, captions(viewer, 3));
        chooseOption(viewer, R.id.captions);
        assertEquals(View.VISIBLE, captions(viewer, 3));
        // Toggling again shows captions on page 2 too, though it is no longer current.
        assertEquals(View.VISIBLE, captions(viewer, 2));

        chooseOption(viewer, R.id.captions);
        // Captions are hidden once more before recreating, so the hidden state must survive.
        viewer = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The current page survives recreation.
        assertEquals(3, viewer.viewPager.getCurrentItem());
        assertEquals(View.GONE, captions(viewer, 3));
        assertEquals(View.GONE, captions(viewer, 2));
        // The next toggle shows captions, so the activity's own toggle state was kept as well.
        chooseOption(viewer, R.id.captions);
        assertEquals(View.VISIBLE, captions(viewer, 3));
    }

    @Test
    public void shareSendsACopyThroughTheFileProvider() throws Exception {
        Photogallery_1595983720_a068c16044_Content viewer = startViewer(0).get();
        chooseOption(viewer, R.id.share);
        assertSharedCopyOf(viewer, 0);
        viewer.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on the shown photo offers the same share as the menu.
        longPressAndChoose(shownPhoto(viewer), "Share");
        assertSharedCopyOf(viewer, 1);
    }

    private static void assertSharedCopyOf(Photogallery_1595983720_a068c16044_Content viewer, int position) throws Exception {
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Receivers get read access to the shared uri through the grant flag.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority differs from FileAssetProvider's, so this share goes through a separate
        // provider.
        assertEquals("com.mivorio.dev733677.app866340.provider", stream.getAuthority());
        // The copy must hold the asset's exact bytes.
        assertArrayEquals(asset(viewer, position), read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperOffersTheShownPhotoToAttachData() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Photogallery_1595983720_a068c16044_Content viewer = startViewer(3).get();
        chooseOption(viewer, R.id.set_as_wallpaper);
        // The option sets the photo currently shown, position 3, as the first copy.
        assertArrayEquals(asset(viewer, 3), read(new FileInputStream(assertWallpaperChooser(viewer, "wallpaper.jpg"))));
        viewer.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        longPressAndChoose(shownPhoto(viewer), "Set as wallpaper");
        // The long-press path on page 2 produces the second copy, wallpaper1.jpg.
        assertArrayEquals(asset(viewer, 2), read(new FileInputStream(assertWallpaperChooser(viewer, "wallpaper1.jpg"))));
    }

    @Test
    public void wallpaperGoesOnOnlyOnceThePermissionIsGranted() {
        Photogallery_1595983720_a068c16044_Content viewer = startViewer(1).get();
        chooseOption(viewer, R.id.set_as_wallpaper);
        // The first attempt without the permission requests it with code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).clearNextStartedActivities();
        // An empty result array, as for an interrupted request, must start nothing either.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Only a granted result reaches the chooser, with the first copy name.
        viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertWallpaperChooser(viewer, "wallpaper.jpg");
    }

    @Test
    public void withoutAnAttachDataAppTheWallpaperIsSetFromTheAsset() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Makes starting the ATTACH_DATA chooser fail for lack of a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Photogallery_1595983720_a068c16044_Content viewer = startViewer(0).get();
        chooseOption(viewer, R.id.set_as_wallpaper);
        // Nothing starts; the viewer falls back to setting the wallpaper itself.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertSetDirectlyWithOneToast(viewer);
    }
}
