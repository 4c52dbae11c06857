package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One safety note: its picture and its text. */
data class NoteModel(
    @DrawableRes val imageId: Int,
    @StringRes val textId: Int
)
