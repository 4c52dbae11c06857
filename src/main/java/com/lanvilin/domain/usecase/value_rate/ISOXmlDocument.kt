/*
 * Pairs an ISO-XML file name with its raw bytes, and two documents count as equal when their names
 * match and their byte arrays hold the same contents, not merely the same array.
 */
package com.lanvilin.domain.usecase.value_rate

data class ISOXmlDocument(val fileName: String, val fileBody: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ISOXmlDocument

        if (fileName != other.fileName) return false
        if (!fileBody.contentEquals(other.fileBody)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fileName.hashCode()
        // contentHashCode keeps the hash consistent with the content-based equals.
        result = result * 31 + fileBody.contentHashCode()
        return result
    }
}
