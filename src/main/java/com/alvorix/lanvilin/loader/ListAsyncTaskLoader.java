/*
 * Base loader for lists that caches the last result in items. A start reloads only while items is
 * null, so subclasses must assign it in loadInBackground.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

public abstract class ListAsyncTaskLoader<T> extends AsyncTaskLoader<List<T>> {

    protected List<T> items;

    public ListAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (items == null) {
            forceLoad();
        } else {
            deliverResult(items);
        }
    }
}
