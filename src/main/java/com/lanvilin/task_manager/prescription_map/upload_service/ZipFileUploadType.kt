package com.lanvilin.task_manager.prescription_map.upload_service

import java.io.Serializable

/** What a zip handed to [ZipFileUploadService] holds, with what its upload needs. */
sealed class ZipFileUploadType : Serializable {
    abstract val fileUri: String

    /** ISOXML task data. */
    data class ISOXml(override val fileUri: String) : ZipFileUploadType()

    /** A prescription map for the field [fieldId]. */
    data class MapLayer(override val fileUri: String, val fieldId: Int) : ZipFileUploadType()
}
