/*
 * Holds one page of an info dialog as resource ids: a title string, a list of body strings, and an
 * optional image and icon drawable.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class InfoDialogPage(
    @StringRes val title: Int, // Заголовок страницы
    @StringRes val body: List<Int>, // Текст страницы
    @DrawableRes val imageRes: Int? = null, // Картинка
    @DrawableRes val iconRes: Int? = null   // Иконка
)
