/*
 * Document sync error that DocumentSyncViewModel answers by setting authRequired.
 */
package com.alvorix.lanvilin.synchronize.document_sync.exception

class InvalidRefreshToken(message: String?, cause: Throwable?) : DocumentSyncException(message, cause)
