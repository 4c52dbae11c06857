/*
 * Carries a prescription map's field URI, file name and raw bytes; all three take part in
 * equality, with the bytes compared by content rather than by array identity.
 */
package com.lanvilin.domain.usecase.value_rate

data class PrescriptionDocument(val fieldUri: String, val fileName: String, val fileBody: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PrescriptionDocument

        if (fieldUri != other.fieldUri) return false
        if (fileName != other.fileName) return false
        if (!fileBody.contentEquals(other.fileBody)) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash mixes the fields in the same order equals checks them, using 31 as the
        // multiplier.
        var result = fieldUri.hashCode()
        result = result * 31 + fileName.hashCode()
        result = result * 31 + fileBody.contentHashCode()
        return result
    }
}
