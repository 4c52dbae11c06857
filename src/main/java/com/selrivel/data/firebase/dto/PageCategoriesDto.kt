/*
 * Firebase document listing page category names; an absent list reads as empty.
 */
package com.selrivel.data.firebase.dto

data class PageCategoriesDto(
    val items: List<String> = emptyList(),
)
