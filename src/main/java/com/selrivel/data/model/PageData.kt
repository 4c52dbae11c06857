/*
 * Page content as a list of entries, each holding a title and a data string.
 */
package com.selrivel.data.model

data class PageData(
    val items: List<PageDataItem>,
)

data class PageDataItem(
    val title: String,
    val data: String,
)
