package com.lanvilin.nmealogger

/**
 * Outcome of one file upload.
 */
interface ResultListener {

    fun onSuccess()

    fun onError(throwable: Throwable)
}
