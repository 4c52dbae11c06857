/*
 * Turns a list of crop history entries into Epoxy rows: a leading add row followed by one row per
 * entry. Both kinds of click are routed to cropHistoryClickListener, which the fragment sets to
 * itself.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryClickListener
import com.lanvilin.task_manager.fields.field_info.view.adapter.model.AddCropHistoryModel_
import com.lanvilin.task_manager.fields.field_info.view.adapter.model.FieldCropHistoryModel_
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory

class CropHistoryController : TypedEpoxyController<List<FieldsCropHistory>>() {
    var cropHistoryClickListener: CropHistoryClickListener? = null
    private val shortTextHelper: ShortTextHelper = ShortTextHelper()




    override fun buildModels(data: List<FieldsCropHistory>) {
        // An empty list builds no models at all; the fragment shows its own add button and empty
        // title in that case.
        if (data.isNotEmpty()) {
            addCropHistoryModel.onRowClick { _ -> cropHistoryClickListener?.onAddClick() }.addTo(this)
            data.forEachIndexed { index, item ->
                FieldCropHistoryModel_()
                        .id(item.foId)
                        .cropName(item.cropName)
                        .cropYear(item.periodName)
                        .color(item.cropColor)
                        .shortText(shortTextHelper.getShortText(item.cropName))
                        .showSplitter(data.size - 1 != index)
                        .onClick { _ -> cropHistoryClickListener?.onRowClick(item.foId) }
                        .addTo(this)
            }
        }
    }

    lateinit var addCropHistoryModel: AddCropHistoryModel_
}
