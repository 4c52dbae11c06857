/*
 * Shows a list of field entities grouped under string keys and hands loading, sorting, search,
 * selection and deletion to a presenter, while a controller turns the results into the
 * RecyclerView's adapter. The controller reports taps, sort flips and delete requests back to this
 * fragment, and the presenter answers through updateFields, onFieldsCountUpdate and
 * updateActivityHeader. Selected ids live in selectedItem, survive recreation through the saved
 * bundle and are passed to the presenter before each load. The presenter and controller are only
 * ready after onViewCreated, so public methods such as search or resetFields throw if called
 * earlier.
 */
package com.lanvilin.task_manager.fields.fields_list

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.FieldEditActivity
import com.lanvilin.task_manager.fields.FieldsListListener
import com.lanvilin.task_manager.fields.fields_list.presenter.FieldsListPresenter
import com.lanvilin.task_manager.fields.fields_list.presenter.FieldsListPresenterImpl
import com.lanvilin.task_manager.fields.fields_list.view.FieldsCheckChanged
import com.lanvilin.task_manager.fields.fields_list.view.FieldsListView
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsBundle
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsController
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsDeleteClickListener
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseActivity
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ListContainerBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import mobi.lanvilin.sync.document.SyncCase
import java.util.ArrayList
import java.util.LinkedHashMap

class FieldsListFragment : BaseBindingFragment<ListContainerBinding>(R.layout.list_container), FieldsListView,
    SelectListener, SortOrientationClickListener, FieldsDeleteClickListener, SwipeRefreshLayout.OnRefreshListener,
    FieldsCheckChanged {

    /**
     * Ids picked while in select mode; null until the first pick or a restore, and onSelect
     * appends without checking for an id already present.
     */
    private var selectedItem: MutableList<Int>? = null

    private var sortChange: Boolean = false
    /**
     * Delays the scroll to the top after a sort change; it is null while the fragment is stopped.
     */
    private var handler: Handler? = Handler()

    override fun bind(view: View) = ListContainerBinding.bind(view)

    private lateinit var presenter: FieldsListPresenter
    private lateinit var controller: FieldsController

    /**
     * Read only when the presenter is built in onViewCreated, so it must be assigned before then
     * to take effect.
     */
    var selectedFields: LongArray? = null
    var selectedMode: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = FieldsController().apply {
            selectListener = this@FieldsListFragment
            sortOrientationClickListener = this@FieldsListFragment
            fieldsDeleteClickListener = this@FieldsListFragment
        }

        // Restored before the presenter exists so the setSelectedFields call below already sees
        // the saved ids.
        savedInstanceState?.let { bundle ->
            bundle.getIntArray(SELECTED_ITEMS)?.let { selectedItem = it.toMutableList() }
        }

        // With no context the presenter is never created, and any later presenter call throws.
        context?.also {
            controller.context = it
            requireBinding().rvEntityList.setLayoutManager(LinearLayoutManager(context))
            requireBinding().rvEntityList.setAdapter(controller.adapter)
            presenter = FieldsListPresenterImpl(it, selectedFields)
            presenter.onAttachView(this)
            // Sent before loadFields so the first list already shows the restored selection.
            presenter.setSelectedFields(selectedItem)
            presenter.loadFields()
        }

        requireBinding().splRefresh.setOnRefreshListener(this)
    }

    override fun updateFields(fields: LinkedHashMap<String, List<FieldEntity>>, sortType: Int, sortDirection: Int) {
        controller.setData(
            FieldsBundle(
                fields,
                sortType,
                sortDirection,
                selectedMode
            )
        )

        // The flag is cleared inside the posted block, so if the handler is null the flag stays
        // true and the next update scrolls instead; the 200 ms delay lets the adapter apply the
        // new order first.
        if (sortChange) {
            handler?.postDelayed({
                sortChange = false
                requireBinding().rvEntityList.scrollToPosition(0)
            }, SORT_SCROLL_DELAY)
        }
    }

    override fun onFieldsCountUpdate(fieldsCount: Int) {
        val activity = activity
        // Only a count above 2 triggers the check, and the host must be a BaseSidebarActivity or
        // the cast throws.
        if (activity != null && fieldsCount > 2) {
            (activity as BaseSidebarActivity).checkRateAs()
        }
    }

    /**
     * Reloads with the current selection and stops the spinner; nothing runs when the binding is
     * gone.
     */
    fun resetFields() {
        presenter.setSelectedFields(selectedItem)
        binding?.apply {
            splRefresh?.apply {
                presenter.loadFields()
                isRefreshing = false
            }
        }
    }

    fun stopRefreshing() {
        binding?.apply {
            splRefresh?.apply {
                isRefreshing = false
            }
        }
    }

    fun search(text: String) {
        presenter.search(text)
    }

    /**
     * Flips select mode; updateList makes the presenter call updateFields again, which passes the
     * new flag in the bundle.
     */
    override fun activateSelect() {
        selectedMode = !selectedMode
        presenter.updateList()
    }

    /**
     * Outside select mode a tap opens the editor with request code 2; inside it the id is recorded
     * here and checked in the presenter.
     */
    override fun onSelect(id: Int) {
        if (!selectedMode) {
            val intent = Intent(activity, FieldEditActivity::class.java)
            intent.putExtra("EXTRA_FIELD_ID", id)
            startActivityForResult(intent, 2)
        } else {
            if (selectedItem == null) {
                selectedItem = ArrayList()
            }
            this.selectedItem?.add(id)
            presenter.checkField(id)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when the editor opened from onSelect ends with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            presenter.loadFields()
        }
    }

    override fun updateActivityHeader(headerText: String) {
        activity?.also {
            (it as? FieldsListListener)?.onFieldSelectAdd(headerText)
        }
    }

    fun getSelectedFieldEntities(): List<FieldEntity>? {
        return presenter.getSelectedFields()
    }

    override fun onSortChange() {
        sortChange = true
        presenter.updateSortDirection()
    }

    override fun onFieldsDeleteClick(fieldId: Int) {
        deleteFields {
            presenter.deleteFieldById(fieldId)
        }
    }

    fun setSortType(sortItem: SortItems) {
        sortChange = true
        presenter.setSortType(sortItem)
    }

    /**
     * Asks the host, which must be a BaseActivity, to sync FIELD documents.
     */
    override fun onRefresh() {
        activity?.also {
            (it as BaseActivity).loadDocuments(SyncCase.FIELD)
        }
    }

    override fun onStart() {
        super.onStart()
        if (handler == null) {
            handler = Handler()
        }
    }

    override fun onStop() {
        super.onStop()
        // handler is recreated in onStart, so while stopped this instance posts no scroll-to-top.
        handler = null
    }

    /**
     * With a callback the positive button runs only that callback; with none it runs
     * presenter.deleteFields.
     */
    fun deleteFields(onPositiveClicked: (() -> Unit)? = null) {
        AlertDialogFactory(
            context,
            getString(R.string.common_warning).translate(),
            getString(R.string.dlg_field_delete_confirm),
            getString(R.string.common_ok),
            getString(R.string.common_cancel),
            DialogInterface.OnClickListener { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // invoke returns Unit, never null, so the elvis branch runs only when no
                    // callback was given.
                    onPositiveClicked?.invoke() ?: presenter.deleteFields()
                }
            }).create().show()
    }

    override fun onFieldCheckChanged(fieldId: Int, isChecked: Boolean) {
        presenter.checkField(fieldId, isChecked)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An int array is saved only once the list exists; with no selection the key is absent and
        // restore leaves selectedItem null.
        selectedItem?.let { outState.putIntArray(SELECTED_ITEMS, it.toIntArray()) }
    }

    companion object {
        private const val SELECTED_ITEMS = "SELECTED_ITEMS"
        /**
         * Milliseconds before the post-sort scroll to position 0.
         */
        private const val SORT_SCROLL_DELAY = 200L
    }
}
