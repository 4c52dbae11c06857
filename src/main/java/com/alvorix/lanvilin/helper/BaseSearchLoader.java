package com.alvorix.lanvilin.helper;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.SyncDocument;

public abstract class BaseSearchLoader<T extends SyncDocument> {
    protected List<T> entityList = new ArrayList<>();
    protected List<T> searchList;

    /**
     * get entity by pos
     *
     * @param pos pos entity
     * @return entity at pos
     */
    public T getItem(int pos) {
        // A non-null searchList means a search is active, so pos indexes the filtered results.
        return searchList != null ? searchList.get(pos) : entityList.get(pos);
    }
}
