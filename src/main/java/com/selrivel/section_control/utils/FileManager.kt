/*
 * Saves a list of byte rows to a length-prefixed binary file under the app's external files
 * directory and reads it back in the same layout. The file starts with a 4-byte big-endian row
 * count, and each row follows as a 4-byte length and then its bytes. For example, rows [1,2] and
 * [3] take 4+4+2+4+1 = 15 bytes. getFile resolves names inside lanviLin/sc and creates that folder
 * when needed.
 */
package com.selrivel.section_control.utils

import android.content.Context
import android.util.Log
import java.io.DataInputStream
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

const val BIN_EXT = ".bin"

private const val BYTE_SIZE = 1
private const val INTEGER_SIZE = 4

/**
 * One buffer shared by every load call; it holds each 4-byte count until that count is decoded.
 */
private val arraySizeBuffer: ByteArray by lazy { ByteArray(INTEGER_SIZE) }
private val matrixValueBuffer: ByteArray by lazy { ByteArray(BYTE_SIZE) }

val SECTION_CONTROL_PATH = "lanviLin" + File.separator + "sc"

fun saveArrayToBinary(data: Array<ByteArray>, fileName: File) {
    try {
        Log.e("_prevMatrixFile_SAVE", "${data.size} - $fileName")

        fileName.outputStream().use { fos ->
            fos.write(ByteBuffer.allocate(INTEGER_SIZE).putInt(data.size).array())
            for (row in data) {
                fos.write(ByteBuffer.allocate(INTEGER_SIZE).putInt(row.size).array())
                fos.write(row)
            }
        }
    } catch (e: IOException) {
        Log.e("_prevMatrixFile_E", e.toString())
        e.printStackTrace()
    }
}

fun loadArrayFromBinary(fileName: File): Array<ByteArray>? {
    try {
        Log.d("READ_BYTES", "START")
        DataInputStream(fileName.inputStream()).use { fis ->
            // Read the number of rows
            fis.readFully(arraySizeBuffer)
            // A negative count makes the Array call throw NegativeArraySizeException, which the
            // IOException catch does not handle.
            val rows = ByteBuffer.wrap(arraySizeBuffer).int

            val data = Array(rows) { ByteArray(0) }
            for (i in 0 until rows) {
                // Read the number of columns for the current row
                fis.readFully(arraySizeBuffer)
                val cols = ByteBuffer.wrap(arraySizeBuffer).int

                data[i] = ByteArray(cols)
                fis.readFully(data[i])
            }
            Log.e("READ_BYTES", "END")
            return data
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // Reached on any IOException, including the EOFException that readFully throws when a file is
    // truncated.
    return null
}

/**
 *
 * Returns file from application External Files Directory,
 * create directories if it's necessary.
 */
fun getFile(context: Context, fileName: String): File {
    return File(getFolder(context), fileName)
}

private fun getFolder(context: Context): File {
    // The folder is <external files dir>/lanviLin/sc.
    val folder = File(context.getExternalFilesDir(null), SECTION_CONTROL_PATH)
    if (!folder.exists() && !folder.mkdirs()) {
        Log.e("SectionControl", "Couldn't create $folder directory")
        // getFile does not catch this, so callers of getFile must handle the IOException.
        throw IOException("Couldn't create $folder directory")
    }
    return folder
}
