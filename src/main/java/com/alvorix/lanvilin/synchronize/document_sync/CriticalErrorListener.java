package com.alvorix.lanvilin.synchronize.document_sync;

/**
 * Told when sync fails in a way that needs the user to sign in again, and of the user's answer to
 * the error shown.
 */
public interface CriticalErrorListener {

    void onCriticalError();

    void onUserAccept(String errorMessage);

    void onUserDecline();
}
