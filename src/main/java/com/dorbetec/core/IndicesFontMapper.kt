package com.dorbetec.core

import android.graphics.Bitmap
import android.graphics.Rect

class IndicesFontMapper(private var fontBitmap: Bitmap) {

    /**
     * Returns the whole bitmap and an empty Rect for every character.
     */
    fun getChar(c: Char): Pair<Bitmap, Rect> {
        // TODO: Найти прямоугольник на fontBitmap, соответствующий символу. Возвращаем пустое значение (пока)
        return fontBitmap to Rect(0, 0, 0, 0)
    }
}
