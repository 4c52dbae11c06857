package com.lanvilin.task_manager.prescription_map.upload_service

/** State of the zip upload that [ZipFileUploadService] publishes. */
sealed class UploadingZipResult {
    data object InitialStatus : UploadingZipResult()
    data object Loading : UploadingZipResult()
    data class Error(val message: String) : UploadingZipResult()

    sealed class Success : UploadingZipResult() {
        abstract val message: String

        data class PrescriptionMapUploaded(override val message: String) : Success()

        /** [files] are the task documents the server made of the ISOXML. */
        data class ISOXmlUploaded(override val message: String, val files: List<String>) : Success()
    }
}
