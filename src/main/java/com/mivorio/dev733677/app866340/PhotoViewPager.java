/*
 * Adds nothing to ViewPager; having only the two-argument constructor, it is made by layout
 * inflation.
 */
package com.mivorio.dev733677.app866340;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager, as the photo_main layout names it. */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
