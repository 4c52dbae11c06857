package com.lanvilin.domain.entity.implement

import java.io.Serializable

/**
 * A kind of implement from the implements dictionary, for one field operation.
 */
data class ImplementType(
    val id: Int,
    val uri: String = "",
    val name: String,
    val operationType: String = "",
    val imageUrl: String? = null,
    val sectionable: Boolean = false,
) : Serializable

/**
 * A field operation (entity type of group FIELD_OPERATION).
 */
data class OperationType(
    val id: Int,
    val uri: String,
    val name: String,
) : Serializable
