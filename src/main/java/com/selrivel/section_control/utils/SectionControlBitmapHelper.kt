/*
 * Renders a FieldMatrix as a colour-coded image and writes it as a JPEG into the app's external
 * pictures directory, returning the file path. Each matrix cell becomes one square of pixels,
 * scaleFactor on a side, coloured by its SectionType. The whole pixel array is filled first and
 * copied into the bitmap in one call.
 */
package com.selrivel.section_control.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.resolver.FieldMatrix
import java.io.File
import java.io.FileOutputStream

class SectionControlBitmapHelper(private val fieldMatrix: FieldMatrix) {

    private fun createBitmapFromSectionData(
        scaleFactor: Int = 1
    ): Bitmap {
        // Rows give the image height and columns its width, so getValue(y, x) takes the row first.
        val height = fieldMatrix.rows
        val width = fieldMatrix.columns

        val scaledWidth = width * scaleFactor
        val scaledHeight = height * scaleFactor
        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val pixels = IntArray(scaledWidth * scaledHeight)

        for (y in 0 until height) {
            for (x in 0 until width) {
                val sectionType = fieldMatrix.getValue(y, x)
                // Types with no entry in sectionColors fall back to gray.
                val color = sectionColors[sectionType] ?: Color.GRAY

                for (sy in 0 until scaleFactor) {
                    for (sx in 0 until scaleFactor) {
                        val pixelX = x * scaleFactor + sx
                        val pixelY = y * scaleFactor + sy
                        // With scaleFactor 3, cell (y=1, x=2) fills pixels x 6–8 on rows 3–5 of
                        // the row-major array.
                        pixels[pixelY * scaledWidth + pixelX] = color
                    }
                }
            }
        }

        bitmap.setPixels(pixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight)
        return bitmap
    }

    private fun saveBitmapAsJpegToPictureDirectory(
        bitmap: Bitmap,
        context: Context,
        fileName: String = TMP_MATRIX_BITMAP_FILENAME,
        quality: Int = 100
    ): File? {
        return try {
            val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "$fileName.jpg")

            // An earlier image with the same name is deleted first, and with the fixed default
            // name each export replaces the last one.
            if (file.exists()) {
                file.delete()
            }

            FileOutputStream(file).use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                outputStream.flush()
            }

            file
        } catch (e: Exception) {
            // Any failure while creating or writing the file is printed and reported as a null
            // result, which createAndGetBitmapPath passes on as a null path.
            e.printStackTrace()
            null
        }
    }

    internal fun createAndGetBitmapPath(context: Context): String? {
        val bitmap = createBitmapFromSectionData()
        return saveBitmapAsJpegToPictureDirectory(bitmap, context)?.path
    }

    companion object {
        private val sectionColors = mapOf(
            SectionType.UNKNOWN to Color.parseColor("#D3D3D3"),         // Grey
            SectionType.OUT_OF_FIELD to Color.parseColor("#2C2C2C"),    // Almost Black
            SectionType.FIELD_AREA to Color.parseColor("#FFF59D"),      // Pale Yellow
            SectionType.CULTIVATED_FIELD to Color.parseColor("#AED581"),// Pale Green
            SectionType.MANUALLY_DISABLED to Color.parseColor("#EF9A9A")// Pale Red
        )

        const val TMP_MATRIX_BITMAP_FILENAME = "tmp_matrix_bitmap"
    }

}
