/*
 * Turns a FieldsBundle into an Epoxy list of fields. An empty map gives only an empty-state card.
 * Otherwise, each map entry adds a sort header followed by one row per distinct field, and a
 * free-space footer closes the list. Row text, header labels and empty-state strings are read
 * through context, so context and freeSpaceModel must be assigned before data is set, or the
 * lateinit access throws. Row taps go to fieldClickListener when it is set and to selectListener
 * otherwise; delete and sort taps each go to their own listener.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter

import android.content.Context
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldListAdapter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FieldRowModel_
import com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FreeSpaceModel_
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.lanvilin.task_manager.utils.sort_list.SortModel_
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import java.util.Calendar

class FieldsController : TypedEpoxyController<FieldsBundle>() {
    lateinit var context: Context
    var selectListener: SelectListener? = null
    var fieldClickListener: FieldListAdapter.FieldClickListener? = null
    var sortOrientationClickListener: SortOrientationClickListener? = null
    var fieldsDeleteClickListener: FieldsDeleteClickListener? = null
    lateinit var freeSpaceModel: FreeSpaceModel_
    /**
     * The year is captured once, at construction, for the "01.01.<year>" preview date, so a
     * controller that outlives the year keeps using the old one.
     */
    private val year = Calendar.getInstance().get(Calendar.YEAR).toString()

    override fun buildModels(bundle: FieldsBundle) {
        // The empty state returns early, so it never gets the footer.
        if (bundle.map.isEmpty()) {
            addEmptyStateModel()
            return
        }
        // Headers follow the map's insertion order, and each header is directly followed by its
        // own rows.
        bundle.map.entries.forEachIndexed { index, entry ->
            addSortModel(index, bundle.sortType, bundle.sortDirection, entry)
            addItemsModel(entry, bundle.sortType, bundle.showCheckBox)
        }
        // The footer is one shared instance, added once after all groups.
        freeSpaceModel.addTo(this)
    }

    private fun addItemsModel(
        entry: MutableMap.MutableEntry<String, List<FieldEntity>>,
        sortType: Int,
        showCheckBox: Boolean
    ) {
        // Within one group, rows with a repeated foId are dropped and the first is kept, because
        // foId becomes the row's model id; repeats across different groups are not filtered here.
        entry.value
            .distinctBy { it.foId }
            .forEach { field: FieldEntity ->
                FieldRowModel_()
                    .apply {
                        id(field.foId)
                        fieldName(field.name)
                        fieldPreviewUrl(field.getWmsUrl(context, "01.01.$year"))
                        // Only INVALID marks the geometry as invalid; every other status is shown
                        // as valid.
                        fieldGeometryValid(field.geometryValidationStatus != FieldEntity.GeometryValidationStatus.INVALID)
                        // The text is the area in the user's unit system, then " - ", then either
                        // the distance or the crop name, as chosen by sortType.
                        fieldInfo(
                            MetricConverter.getArea(context).toUserSystemStr(field.area)
                                + " - " + getFieldDescriptionText(
                                sortType,
                                field.cropName,
                                field.distance
                            )
                        )
                        selectedItem(field.isSelected)
                        fieldPolygon(field.geometry)
                        showCheckBox(showCheckBox)
                        cropColor(field.cropColor)
                        // fieldClickListener takes priority; selectListener is called only when it
                        // is null, and it receives the foId rather than the entity.
                        onRowClicked {
                            if (fieldClickListener != null) {
                                fieldClickListener?.onFieldClick(field)
                            } else {
                                selectListener?.onSelect(field.foId)
                            }
                        }
                        onDeleteClicked { fieldsDeleteClickListener?.onFieldsDeleteClick(field.foId) }
                    }
                    .addTo(this)
            }
    }

    private fun addSortModel(
        index: Int, sortType: Int, sortDirection: Int,
        entry: MutableMap.MutableEntry<String, List<FieldEntity>>
    ) {
        SortModel_()
            .apply {
                // The group key serves as both the model id and the visible header title.
                id(entry.key)
                sortHeaderName(entry.key)
                sortTypeName(getSortTypeName(sortType))
                // Any direction value other than ASCENDING's ordinal is shown as descending.
                fromAtoZ(sortDirection == SortDirection.ASCENDING.ordinal)
                // Only the first header gets a sort-click handler; later headers get none here.
                if (index == 0)
                    onSortClick { _ -> sortOrientationClickListener?.onSortChange() }
            }
            .addTo(this)
    }

    private fun addEmptyStateModel() {
        LetsStartModel_()
            .apply {
                id(EMPTY_STATE_MODEL_ID)
                letsStartHeader(context.getString(R.string.lets_start_add_field).translate())
                letsStartBody(context.getString(R.string.just_tap).translate())
                letsStartImageRes(R.drawable.ic_field_empty)
            }
            .addTo(this)
    }

    /**
     * Returns field description text (crop name or length distance) based on sorting type
     */
    private fun getFieldDescriptionText(
        sortType: Int,
        cropName: String?,
        distance: Double
    ): String {
        val metricConverter = MetricConverter.getLength(context)
        // Distance text appears only when sorting by DISTANCE_TO. Every other sort type shows the
        // crop name, or a translated no-data placeholder when the name is null.
        return if (sortType == SortItems.DISTANCE_TO.ordinal) {
            "${metricConverter.toUserSystemShort(distance)} ${metricConverter.unit}"
        } else {
            cropName ?: context.getString(R.string.culture_no_data).translate()
        }
    }

    private fun getSortTypeName(sortType: Int): String {
        // Unrecognised sort type values fall back to the name label, the same as NAME.
        return when (sortType) {
            SortItems.NAME.ordinal -> context.getString(R.string.common_name).translate()
            SortItems.DISTANCE_TO.ordinal -> context.getString(R.string.distance_to).translate()
            SortItems.SIZE.ordinal -> context.getString(R.string.size).translate()
            SortItems.CROP.ordinal -> context.getString(R.string.crop).translate()
            SortItems.GROUP.ordinal -> context.getString(R.string.group).translate()
            else -> context.getString(R.string.common_name).translate()
        }
    }

    companion object {
        private const val EMPTY_STATE_MODEL_ID = "FieldsController.EMPTY_STATE_MODEL_ID"
    }
}
