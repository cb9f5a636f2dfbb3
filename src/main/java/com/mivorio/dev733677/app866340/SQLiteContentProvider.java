/*
 * Abstract content provider base that keeps a separate Boolean flag for each thread.
 */
package com.mivorio.dev733677.app866340;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> transactionActive = new ThreadLocal<>();

}
