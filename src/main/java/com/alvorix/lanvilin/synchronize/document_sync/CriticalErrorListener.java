package com.alvorix.lanvilin.synchronize.document_sync;

/**
 * Told when sync fails in a way that needs the user to sign in again.
 */
public interface CriticalErrorListener {

    void onCriticalError();
}
