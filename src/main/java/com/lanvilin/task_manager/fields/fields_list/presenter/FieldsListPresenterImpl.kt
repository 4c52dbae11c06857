/*
 * Presents the field list screen. It loads field entities from the database, with distances when a
 * last location is known. It groups and orders them through FieldsSort and pushes the groups to
 * the attached FieldsListView. The loaded list and its grouped map are shared state: selection
 * toggles change isSelected on the loaded entities, and search filters the grouped map without
 * replacing it. Deletions run on a database scheduler, queue a deletion DocumentChange for sync,
 * then reload. onAttachView must run before any loading or sorting call, because it creates the
 * sorter held in the lateinit field.
 */
package com.lanvilin.task_manager.fields.fields_list.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.FieldsSort
import com.lanvilin.task_manager.fields.fields_list.view.FieldsListView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange

class FieldsListPresenterImpl(
    val context: Context,
    val selectedFields: LongArray?
) : BasePresenter<FieldsListView>(), FieldsListPresenter {

    /**
     * Null until the first load succeeds; the selection and area methods find nothing until then.
     */
    private var fields: MutableList<FieldEntity>? = null
    private lateinit var fieldsSort: FieldsSort
    /**
     * Ids from setSelectedFields, toggled again after each load when no selectedFields array was
     * given.
     */
    private var selectedItems: List<Int>? = null

    /**
     * Maps each group label to its fields; LinkedHashMap keeps the group order that sortInGroup
     * returned.
     */
    private var sortedFields: LinkedHashMap<String, List<FieldEntity>> = LinkedHashMap()

    override fun onAttachView(view: FieldsListView) {
        super.onAttachView(view)
        fieldsSort = FieldsSort(context)
    }

    override fun loadFields() {
        disposables.add(loadSingle
            .subscribe(
                { list ->
                    sortedFields.clear()
                    fields = list.toMutableList()
                    sortedFields = LinkedHashMap(fieldsSort.sortInGroup(fields))
                    // With a selectedFields array, the stored selectedItems are not reapplied.
                    // Otherwise each id goes through the toggling checkField, which also redraws
                    // the view and recomputes the header once per id.
                    if (selectedFields == null) {
                        mvpView?.let {
                            it.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
                        }
                        selectedItems?.let { it.forEach { itemId -> checkField(itemId) } }
                    } else {
                        removeFieldFromRes()
                    }
                    // The count reported is the whole loaded list, not the grouped or
                    // search-filtered view.
                    fields?.let {
                        mvpView?.onFieldsCountUpdate(it.size)
                    }
                },
                { CrashlyticsUtils.logThrowable(it) })
        )
    }


    // Fields with distances when the last location is known, otherwise the filtered list
    private val loadSingle: Single<List<FieldEntity>>
        get() {
            // This is a getter, so the location is read afresh on every loadFields call rather
            // than once.
            val location = LocationService.getLastKnownLocation()

            return if (location != null) {
                DBHelper.FIELD_DB_HELPER.getFieldsWithDistanceSingle(context, location)!!

            } else {
                DBHelper.FIELD_DB_HELPER.getFilteredFieldListSingle(context)!!
            }
        }

    private fun removeFieldFromRes() {
        val delFields = ArrayList<FieldEntity>()
        selectedFields?.let {
            fields?.forEach { field ->
                if (!selectedFields.contains(field.foId.toLong())) {
                    delFields.add(field)
                }
            }
        }
        // Regroups the full loaded list and shows it with the current sort type and direction.
        sortedFields = LinkedHashMap(fieldsSort.sortInGroup(fields))
        mvpView?.let {
            it.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
        }
    }

    override fun updateList() {
        mvpView?.let {
            it.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
        }
    }

    /**
     * Filters within each group by a case-insensitive substring of the name and drops groups left
     * empty; for example, the text "north" keeps "North Field". sortedFields itself is untouched,
     * so updateList shows the full groups again. An empty text matches every name.
     */
    override fun search(text: String) {
        val filteredTask = LinkedHashMap<String, List<FieldEntity>>()
        sortedFields.forEach { (key, value) ->
            val filteredList = value.filter { it.name.contains(text, true) }
            if (filteredList.isNotEmpty()) filteredTask[key] = filteredList.toMutableList()
        }
        mvpView?.let {
            it.updateFields(filteredTask, fieldsSort.sortType, fieldsSort.sortDirection)
        }
    }

    /**
     * Sets the flag directly, without redrawing the view or updating the header.
     */
    override fun checkField(fieldId: Int, isChecked: Boolean) {
        fields?.find { it.foId == fieldId }?.let {
            it.isSelected = isChecked
        }
    }

    /**
     * Flips the flag, so two calls with one id restore the old state. An unknown id changes
     * nothing but still redraws.
     */
    override fun checkField(fieldId: Int){
        val field = fields?.find { it.foId == fieldId }
        field?.let {
            it.isSelected = !it.isSelected
        }

        mvpView?.let {
            it.updateFields(sortedFields, fieldsSort.sortType, fieldsSort.sortDirection)
        }
        getSelectedTotalArea()
    }

    /**
     * The header shows only the fields label when nothing is selected. Otherwise it shows the
     * count and the summed area: two fields of 1.5 and 2.5 give totalArea 4.0, written in the
     * user's unit system by MetricConverter.
     */
    private fun getSelectedTotalArea() {
        val r = context.resources
        val selected = fields?.filter { it.isSelected }
        if (selected != null && selected.isEmpty()) {
            mvpView?.updateActivityHeader(
                translate(r.getString(R.string.fields))
            )
            return
        }

        var totalArea = 0.0
        selected?.let {
            it.forEach { field -> totalArea += field.area }
        }
        mvpView?.let {
            it.updateActivityHeader(
                String.format(
                    "%s:%s (%s:%s)",
                    translate(r.getString(R.string.fields)),
                    selected?.size.toString(),
                    translate(r.getString(R.string.area)),
                    MetricConverter.getArea(context).toUserSystemStr(totalArea)
                )
            )
        }
    }

    override fun getSelectedFields(): List<FieldEntity>? {
        return fields?.filter { it.isSelected }
    }

    /**
     * Changes the direction, then reloads from the database rather than regrouping the list in
     * memory.
     */
    override fun updateSortDirection() {
        fieldsSort.updateSortDirection()
        loadFields()
    }

    /**
     * As with the direction, a new sort type triggers a full reload.
     */
    override fun setSortType(sortItem: SortItems) {
        fieldsSort.setSortType(sortItem)
        loadFields()
    }

    /**
     * delete reads the selection on the database scheduler. loadFields then runs on the main
     * thread after it completes, and failures are only logged.
     */
    override fun deleteFields() {
        disposables.add(Completable.fromAction { delete() }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadFields() }
            ) { CrashlyticsUtils.logThrowable(it) })
    }

    override fun deleteFieldById(foId: Int) {
        disposables.add(Completable.fromAction {
            // first throws when no loaded field has this id; that ends the action before the
            // database delete and reaches the error callback. If nothing is loaded yet, field is
            // null, so the row is deleted and no sync change is queued.
            val field = fields?.first { it.foId == foId }
            FieldDBHelper.FIELD_DB_HELPER.deleteField(context.contentResolver, foId)
            field?.let {
                val change = DocumentChange.deletion(it)
                DocumentSync.offer(change)
            }

        }
            .subscribeOn(FieldDBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadFields() }
            ) { CrashlyticsUtils.logThrowable(it) })
    }


    private fun delete() {
        fields?.forEach {
            if (it.isSelected) {
                FieldDBHelper.FIELD_DB_HELPER.deleteField(context.contentResolver, it)
                val change = DocumentChange.deletion(it)
                DocumentSync.offer(change)
            }
        }

    }

    /**
     * Takes effect on the next loadFields, where each id is toggled rather than set.
     */
    override fun setSelectedFields(selectedItem: List<Int>?) {
        selectedItems = selectedItem
    }
}
