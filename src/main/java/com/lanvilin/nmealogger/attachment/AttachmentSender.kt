package com.lanvilin.nmealogger.attachment

import com.lanvilin.nmealogger.UrlResultListener
import java.io.File

/**
 * Uploads a document attachment and reports its download URL.
 */
interface AttachmentSender {

    fun sendAttachment(file: File, targetDir: String, urlResultListener: UrlResultListener)
}
