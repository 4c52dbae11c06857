/*
 * Keeps the field list's chosen sort key and direction in default shared preferences, and orders
 * FieldEntity lists by them. The constructor reads both values once. setSortType and
 * updateSortDirection write to preferences and to the in-memory fields, so later sort or
 * sortInGroup calls use the new choice. sortInGroup runs the same ordering, then files each field
 * under a heading string in a single map that is cleared and reused on every call.
 */
package com.lanvilin.task_manager.fields.fields_list

import android.content.Context
import android.preference.PreferenceManager
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity

class FieldsSort(val context: Context) {

    /**
     * Holds a SortItems ordinal, not the enum. If another value is stored, sort returns the list
     * unchanged and sortInGroup returns an empty map.
     */
    var sortType: Int = SortItems.NAME.ordinal
    var sortDirection: Int = SortDirection.ASCENDING.ordinal

    /**
     * Stored values replace the defaults above. With nothing stored yet, name and ascending stay
     * in effect.
     */
    init {
        PreferenceManager.getDefaultSharedPreferences(context).apply {
            sortType = getInt("FIELD_SORT", SortItems.NAME.ordinal)
            sortDirection = getInt("FIELD_SORT_DIRECTION", SortDirection.ASCENDING.ordinal)
        }
    }

    fun setSortType(sortItem: SortItems) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().run {
            putInt("FIELD_SORT", sortItem.ordinal)
            apply()
        }

        // The field is set directly, so the next sort uses the new key without waiting for the
        // asynchronous apply or rereading preferences.
        sortType = sortItem.ordinal
    }

    /**
     * Flips ascending to descending and back. An unrecognised stored value resets to ascending,
     * and the result is then persisted.
     */
    fun updateSortDirection() {
        sortDirection = when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> SortDirection.DESCENDING.ordinal
            SortDirection.DESCENDING.ordinal -> SortDirection.ASCENDING.ordinal
            else -> SortDirection.ASCENDING.ordinal
        }

        PreferenceManager.getDefaultSharedPreferences(context).edit().run {
            putInt("FIELD_SORT_DIRECTION", sortDirection)
            apply()
        }
    }

    /**
     * A null list gives a null result. sortedBy returns a new list, so the caller's list is never
     * reordered.
     */
    fun sortByName(fields: List<FieldEntity>?) =
            when (sortDirection) {
                SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.name }
                SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.name }
                else -> fields?.sortedBy { it.name }
            }

    /**
     * With an unrecognised direction, this method and the crop, group and size methods fall back
     * to ordering by name rather than by their own key.
     */
    fun sortByDistance(fields: List<FieldEntity>?) =
            when (sortDirection) {
                SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.distance }
                SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.distance }
                else -> fields?.sortedBy { it.name }
            }

    fun sortByCrop(fields: List<FieldEntity>?) =
            when (sortDirection) {
                SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.cropId }
                SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.cropId }
                else -> fields?.sortedBy { it.name }
            }

    fun sortByGroup(fields: List<FieldEntity>?) =
            when (sortDirection) {
                SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.groupId }
                SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.groupId }
                else -> fields?.sortedBy { it.name }
            }

    fun sortBySize(fields: List<FieldEntity>?) =
            when (sortDirection) {
                SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.area }
                SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.area }
                else -> fields?.sortedBy { it.name }
            }

    fun sort(fields: List<FieldEntity>?) =
            when (sortType) {
                SortItems.NAME.ordinal -> sortByName(fields)
                SortItems.DISTANCE_TO.ordinal -> sortByDistance(fields)
                SortItems.SIZE.ordinal -> sortBySize(fields)
                SortItems.CROP.ordinal -> sortByCrop(fields)
                SortItems.GROUP.ordinal -> sortByGroup(fields)
                else -> fields
            }

    /**
     * The returned map is this same instance, so a map from an earlier call is cleared and
     * refilled by the next one.
     */
    private val sortedFields = LinkedHashMap<String, MutableList<FieldEntity>>()

    fun sortInGroup(fields: List<FieldEntity>?): LinkedHashMap<String, MutableList<FieldEntity>> {
        sortedFields.clear()

        when (sortType) {
            // Name and size put every field under one heading, so the map gets at most one entry,
            // holding the fully sorted list.
            SortItems.NAME.ordinal -> sortByName(fields)?.forEach { field ->
                val name = context.getString(R.string.a_z).translate()
                addFieldToMap(name, field)
            }

            SortItems.DISTANCE_TO.ordinal -> sortByDistance(fields)?.forEach { field ->
                val distance = MetricConverter.getLength(context).toUserSystem(field.distance)
                // The list is already sorted, so headings enter the map in the order they first
                // occur. Ascending gives near-to-far headings, and descending gives the reverse.
                val distanceGroup = when {
                    distance < DISTANCE_500_M -> context.getString(R.string.distance_lass_then).translate()
                    distance >= DISTANCE_500_M && distance < DISTANCE_1_KM -> {
                        context.getString(R.string.distance_between_500_1).translate()
                    }
                    else -> context.getString(R.string.distance_more_than_1).translate()
                }

                addFieldToMap(distanceGroup, field)
            }

            SortItems.SIZE.ordinal -> sortBySize(fields)?.forEach { field ->
                val name = context.getString(R.string.area).translate()
                addFieldToMap(name, field)
            }

            SortItems.CROP.ordinal -> sortByCrop(fields)?.forEach { field ->
                val groupedBy = if (field.cropName.isNullOrBlank())
                    context.getString(R.string.culture_no_data).translate()
                else field.cropName!!

                addFieldToMap(groupedBy, field)
            }

            SortItems.GROUP.ordinal -> sortByGroup(fields)?.forEach { field ->
                val groupedBy = if (field.groupName.isNullOrBlank())
                    context.getString(R.string.group_no_data).translate()
                else field.groupName!!

                addFieldToMap(groupedBy, field)
            }
        }

        return sortedFields
    }

    /**
     * Appends to an existing heading or starts a new list. Both the map and each list keep
     * insertion order.
     */
    private fun addFieldToMap(key: String, field: FieldEntity) {
        if (sortedFields.containsKey(key)) {
            sortedFields[key]?.add(field)
        } else {
            sortedFields[key] = mutableListOf(field)
        }
    }

    companion object {
        private const val DISTANCE_500_M = 500
        private const val DISTANCE_1_KM = 1000
    }
}
