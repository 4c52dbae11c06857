package com.alvorix.lanvilin.synchronize.document_sync.exception

/**
 * A document sync (load or send) that failed; the sync workers turn it into a coded failure.
 */
open class DocumentSyncException : Exception {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
