/*
 * Builds page data by mapping each category string to an item whose title and data are both that
 * string.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.PageData
import com.selrivel.data.model.PageDataItem

fun PageCategoriesDto.asExternalModel() = PageData(
    items = items.map {
        PageDataItem(
            title = it,
            data = it
        )
    }
)
