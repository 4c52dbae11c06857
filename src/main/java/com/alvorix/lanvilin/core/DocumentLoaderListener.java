package com.alvorix.lanvilin.core;

import mobi.lanvilin.sync.document.SyncCase;

/**
 * Told when the documents of a sync case have been loaded.
 */
public interface DocumentLoaderListener {

    void onDocumentsUpdate(SyncCase syncCase, boolean isNeedToDraw);
}
