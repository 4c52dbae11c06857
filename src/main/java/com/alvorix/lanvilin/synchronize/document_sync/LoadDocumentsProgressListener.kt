package com.alvorix.lanvilin.synchronize.document_sync

/**
 * Progress of a document load: the total first, then the count loaded so far, then the end.
 */
interface LoadDocumentsProgressListener {

    fun setMaxProgress(maxProgress: Int)

    fun onCurrentProgressChanged(loadedCount: Int)

    fun onCompleteLoad()
}
