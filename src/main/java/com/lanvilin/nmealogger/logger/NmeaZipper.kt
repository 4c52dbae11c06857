/*
 * Compresses one file into a single-entry ZIP archive written beside it, streaming the contents
 * through an 8 KiB buffer.
 */
package com.lanvilin.nmealogger.logger

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.use

object NmeaZipper {

    private const val ZIP_BUFFER_SIZE_BYTES = 8192

    @JvmStatic
    @Throws(IOException::class)
    fun zipFileSync(nmeaLogFile: File) : File{
        // Only the last extension is replaced, so track.nmea becomes track.zip. An existing
        // archive with that name is overwritten.
        val zipFileName =  nmeaLogFile.nameWithoutExtension + ".zip"
        val zipFile = File(nmeaLogFile.parent, zipFileName)

        // The nested use blocks close the input, then the zip stream, which writes the archive's
        // closing directory, then the file stream, even if copying throws.
        FileOutputStream(zipFile).use { fos ->
            ZipOutputStream(fos).use { zipOut ->
                FileInputStream(nmeaLogFile).use { fis ->
                    val zipEntry = ZipEntry(nmeaLogFile.getName())
                    zipOut.putNextEntry(zipEntry)

                    val bytes = ByteArray(ZIP_BUFFER_SIZE_BYTES)
                    var length: Int
                    while ((fis.read(bytes).also { length = it }) != -1) {
                        zipOut.write(bytes, 0, length)
                    }
                    zipOut.closeEntry()
                }
            }
        }

        return zipFile
    }

}
