package com.lanvilin.nmealogger

/**
 * Outcome of an attachment upload: the download URL of the stored file, or the error.
 */
interface UrlResultListener {

    fun onSuccess(url: String)

    fun onError(throwable: Throwable)
}
