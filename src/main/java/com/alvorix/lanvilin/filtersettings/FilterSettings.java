package com.alvorix.lanvilin.filtersettings;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A list filter that is stored as one row of the filter settings table: its name and its
 * parameters as JSON.
 */
public interface FilterSettings {

    void fillFromCursor(Cursor cursor);

    String getFilterName();

    ContentValues getContentValues();

    /** Sets the parameters to the filter's defaults (nothing filtered). */
    void setupDefaultParams();

    /** Copies the parameters of another filter of the same class. */
    void updateParams(AbstractFilterSettings filter);
}
