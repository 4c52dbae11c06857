/*
 * Carries the grouped field lists and the sort and checkbox settings that FieldsController
 * renders.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter

import com.alvorix.lanvilin.db.entity.FieldEntity

class FieldsBundle(
    val map: LinkedHashMap<String, List<FieldEntity>>,
    val sortType: Int,
    val sortDirection: Int,
    val showCheckBox: Boolean
)
