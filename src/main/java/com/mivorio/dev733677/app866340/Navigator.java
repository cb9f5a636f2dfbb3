/*
 * Starts the given intent from the given activity, adding nothing to it.
 */
package com.mivorio.dev733677.app866340;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
    private Navigator() {
    }

    static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
