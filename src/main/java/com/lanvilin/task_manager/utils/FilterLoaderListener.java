package com.lanvilin.task_manager.utils;

import android.content.Context;

import com.alvorix.lanvilin.enums.FilterType;

/**
 * A list loader that a filter bar can narrow (by filter type and id) and reload.
 */
public interface FilterLoaderListener {
    void updateLoader(Context context);

    void setFilterId(int id);

    void setFilterType(FilterType filterType);
}
