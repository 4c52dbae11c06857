package com.lanvilin.task_manager.prescription_map.upload_service

/** Result of reading a picked zip into memory before it is sent. */
sealed class ZipFileReadingResult {
    class SuccessRead(val body: ByteArray) : ZipFileReadingResult()
    data object FileIsTooBigForSending : ZipFileReadingResult()
    data object CouldNotReadFile : ZipFileReadingResult()
}
