/*
 * Declares the calls the fields list screen makes on its presenter: load and refresh the list,
 * search, check fields for selection, sort, and delete. Results go back through FieldsListView.
 */
package com.lanvilin.task_manager.fields.fields_list.presenter

import com.alvorix.lanvilin.db.entity.FieldEntity
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.view.FieldsListView

/** Presenter side of an MVP pair: what its screen asks for. */
interface FieldsListPresenter : MVPPresenter<FieldsListView> {
    fun loadFields()
    fun updateList()
    fun search(text: String)
    /**
     * There are two check overloads: this one sets an explicit checked value, and the next takes
     * only the field id.
     */
    fun checkField(fieldId: Int, isChecked: Boolean)
    fun checkField(fieldId: Int)
    fun getSelectedFields(): List<FieldEntity>?
    fun updateSortDirection()
    fun setSortType(sortItem: SortItems)
    fun deleteFields()
    fun deleteFieldById(foId: Int)
    fun setSelectedFields(selectedItem: List<Int>?)
}
