/*
 * Puts a task's fields into one carousel inside an Epoxy model group laid out with
 * task_fields_holder. buildModels turns each FieldEntity into a FieldItemModel_ and places them
 * all in a single FieldCarouselModel_, which is the group's only child. The models are built once,
 * in the constructor call, so the group shows a snapshot of the list it was given.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelGroup
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity

@Deprecated("Use FieldCarousel")
class FieldCarouselModelGroup(taskDate: String, fields: List<FieldEntity>, onFieldActionClick: OnFieldActionClick?, onTaskParameterClick: OnTaskParameterClick?)
    : EpoxyModelGroup(R.layout.task_fields_holder, buildModels(taskDate, fields, onFieldActionClick, onTaskParameterClick)) {

    companion object {
        /**
         * This is a companion function because its result is passed to the superclass constructor,
         * before the instance exists.
         */
        private fun buildModels(taskDate: String, carousel: List<FieldEntity>, onFieldActionClick: OnFieldActionClick?, onTaskParameterClick: OnTaskParameterClick?): List<EpoxyModel<*>> {
            val fieldModels = ArrayList<EpoxyModel<*>>()
            carousel.forEach { fieldData ->
                fieldModels.add(
                    FieldItemModel_()
                        .id(fieldData.uri)
                        .fieldId(fieldData.foId)
                        .fieldName(fieldData.name)
                        .fieldProgress(fieldData.taskFieldProgressValue)
                        .fieldArea(fieldData.area)
                        .fieldPolygon(fieldData.geometry)
                        .isSelected(fieldData.isSelected)
                        .color(fieldData.cropColor)
                        .isDeleted(fieldData.status == 1)
                        .onFieldClick { onTaskParameterClick?.onFieldClick(fieldData.foId) }
                        .onFieldActionClick(onFieldActionClick)
                )
            }

            val models = ArrayList<EpoxyModel<*>>()

            models.add(
                FieldCarouselModel_()
                    .id("fields")
                    .models(fieldModels)
                    .paddingDp(10)
            )

            return models
        }
    }
}
