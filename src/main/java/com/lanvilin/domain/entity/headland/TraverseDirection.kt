/*
 * Direction of traversal, ascending or descending, stored on FieldHeadLand.
 */
package com.lanvilin.domain.entity.headland

enum class TraverseDirection {
    ASCENDING,
    DESCENDING
}
