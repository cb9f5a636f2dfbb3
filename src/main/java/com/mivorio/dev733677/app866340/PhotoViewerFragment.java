/*
 * Builds one viewer page from its argument bundle: onCreateView fills the title, caption and
 * caption panel, then asks the shared ImageCache for the photo, which returns it at once or starts
 * a ThumbnailLoadTask that fills the ImageView later. Pages must come from newInstance, which
 * writes the arguments onCreateView reads. setCaptionsVisible may be called at any time and writes
 * back into the arguments, so pages made later show the current choice.
 */
package com.mivorio.dev733677.app866340;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption. Everything it shows is kept in its
 * arguments, so the page is rebuilt from them after a rotation.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_SHOWN = "captionsShown";

    /**
     * Set only by newInstance and not kept in the arguments, so a page rebuilt by the system
     * starts with null here.
     */
    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsShown, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_SHOWN) ? View.VISIBLE : View.GONE);

        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // A long press on the photo opens the viewer's share and wallpaper menu.
        registerForContextMenu(photo);
        // A page rebuilt without newInstance falls back to the singleton here.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag is set before the lookup so the load task's tag check accepts this asset.
        photo.setTag(assetPath);
        photo.setImageDrawable(imageCache.get(assetPath, new ThumbnailLoadTask(photo, assetPath)));
        return view;
    }

    /** May come before the view exists: the state is kept and applied when the view is made. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Written before the early return below, so a page with no view still records the choice.
        getArguments().putBoolean(ARG_CAPTIONS_SHOWN, visible);
        // Returns when there is no view yet or the panel already shows the wanted state, so no
        // fade replays.
        if (captionPanel == null || (captionPanel.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            captionPanel.startAnimation(AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
    }
}
