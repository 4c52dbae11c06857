/*
 * Document sync error for a network behind a captive portal; the no-argument form supplies a fixed
 * message.
 */
package com.alvorix.lanvilin.synchronize.document_sync.exception

class CaptivePortalException : DocumentSyncException {
    constructor() : super("Network protected with captive portal")
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
