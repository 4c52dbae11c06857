/*
 * Wraps a single FieldHeadLand in a data class, which gives value-based equality and copy().
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand

data class HeadlandMapAction(
    val fieldHeadLand: FieldHeadLand
)
