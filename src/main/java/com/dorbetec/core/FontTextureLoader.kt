/*
 * Builds an OpenGL ES texture from a font atlas image in assets and a character-to-glyph lookup
 * from a text glyph table, both while the constructor runs. The upload fills in the atlas size and
 * the parse fills in the line metrics; getGlyph reads the lookup and release deletes the texture.
 * The GL calls need a current GL context on the constructing thread.
 */
package com.dorbetec.core

import android.content.Context
import android.graphics.BitmapFactory
import android.opengl.GLES30
import java.io.BufferedReader
import java.io.InputStreamReader

class FontTextureLoader(context: Context, fontAtlasPath: String, fontDataPath: String) {

    /**
     * Declared before textureId so this zero initializer runs first and the bitmap size written by
     * loadFontTexture is not reset afterwards.
     */
    var atlasWidth: Int = 0
        private set
    var atlasHeight: Int = 0
        private set
    /**
     * Declared before glyphMap for the same reason; stays 0 when no "common " line supplies it.
     */
    var lineHeight: Int = 0
        private set
    var base: Int = 0
        private set

    val textureId: Int = loadFontTexture(context, fontAtlasPath)
    private val glyphMap: Map<Char, Glyph> = parseFontFile(context, fontDataPath)

    private fun loadFontTexture(context: Context, assetPath: String): Int {
        val textures = IntArray(1)
        GLES30.glGenTextures(1, textures, 0)
        val textureId = textures[0]

        // The following parameters apply to the bound texture: linear filtering, edge clamping,
        // and only level 0 with no mipmaps.
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureId)
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MIN_FILTER,
            GLES30.GL_LINEAR
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_MAG_FILTER,
            GLES30.GL_LINEAR
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_S,
            GLES30.GL_CLAMP_TO_EDGE
        )
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D,
            GLES30.GL_TEXTURE_WRAP_T,
            GLES30.GL_CLAMP_TO_EDGE
        )

        val inputStream = context.assets.open(assetPath)
        val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }

        atlasWidth = bitmap.width
        atlasHeight = bitmap.height

        // Uploads level 0 in the bitmap's own format; GL keeps its own copy, so the bitmap can be
        // recycled after unbinding.
        android.opengl.GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0)

        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, 0)
        bitmap.recycle()
        return textureId
    }

    private fun parseFontFile(context: Context, assetPath: String): Map<Char, Glyph> {
        val map = mutableMapOf<Char, Glyph>()
        val inputStream = context.assets.open(assetPath)

        BufferedReader(InputStreamReader(inputStream)).useLines { lines ->
            lines.forEach { line ->
                if (line.startsWith("char id=")) {
                    // Whitespace tokens are kept only if they split into exactly two parts on '=',
                    // so the leading "char" word is dropped; e.g. "char id=65 x=10 width=8" gives
                    // id=65, x=10, width=8, and the glyph is stored under 'A'.
                    val attributes = line.split("\\s+".toRegex()).mapNotNull { token ->
                        val parts = token.split("=")
                        if (parts.size == 2) parts[0] to parts[1] else null
                    }.toMap()

                    // Lines without an integer id are skipped, other missing fields become 0, and
                    // a repeated id overwrites the earlier glyph.
                    val id = attributes["id"]?.toIntOrNull() ?: return@forEach
                    val x = attributes["x"]?.toIntOrNull() ?: 0
                    val y = attributes["y"]?.toIntOrNull() ?: 0
                    val width = attributes["width"]?.toIntOrNull() ?: 0
                    val height = attributes["height"]?.toIntOrNull() ?: 0
                    val xOffset = attributes["xoffset"]?.toIntOrNull() ?: 0
                    val yOffset = attributes["yoffset"]?.toIntOrNull() ?: 0
                    val xAdvance = attributes["xadvance"]?.toIntOrNull() ?: 0

                    val glyph = Glyph(id, x, y, width, height, xOffset, yOffset, xAdvance)
                    map[id.toChar()] = glyph
                }

                if (line.startsWith("common ")) {
                    val attributes = line.split("\\s+".toRegex()).mapNotNull { token ->
                        val parts = token.split("=")
                        if (parts.size == 2) parts[0] to parts[1] else null
                    }.toMap()

                    lineHeight = attributes["lineHeight"]?.toIntOrNull() ?: 0
                    base = attributes["base"]?.toIntOrNull() ?: 0
                }
            }
        }
        return map
    }

    // Доступ к глифу
    fun getGlyph(c: Char): Glyph? = glyphMap[c]

    // Освобождение текстуры
    fun release() {
        GLES30.glDeleteTextures(1, intArrayOf(textureId), 0)
    }
}
