package com.alvorix.lanvilin.synchronize.document_sync;

import mobi.lanvilin.sync.document.SyncDocument;

/**
 * A sync document that also names the sync case it belongs to.
 */
public interface SyncDocumentWithCase extends SyncDocument {

    String getSyncCase();
}
