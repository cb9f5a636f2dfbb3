/*
 * Reads the stored style from private preferences, falling back to grid when nothing was saved.
 */
package com.mivorio.dev733677.app866340;

import android.content.Context;

/** The index's saved layout style: 0 = list, 1 = grid (the default). */
final class LayoutStyleStore {
    private LayoutStyleStore() {
    }

    static int load(Context context) {
        return context.getSharedPreferences("layout_style", Context.MODE_PRIVATE).getInt("layoutStyle", 1);
    }
}
