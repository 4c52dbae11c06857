package com.lanvilin.nmealogger

/**
 * Outcome of a batch upload: how many files were uploaded out of how many, and the last error if any.
 */
fun interface MultipleUploadResultListener {

    fun onResult(uploaded: Int, from: Int, throwable: Throwable?)
}
