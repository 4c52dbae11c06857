package com.lanvilin.task_manager.prescription_map.upload_service

import kotlinx.coroutines.flow.StateFlow

/** What a client bound to [ZipFileUploadService] sees of it. */
interface ZipFileUploadServiceInterface {
    val uploadStateFlow: StateFlow<UploadingZipResult>
}
