/*
 * Shows one field's crop history list and opens the add/edit dialog for it. The field id travels
 * from newInstance through the fragment arguments and is read in onViewCreated. From then on it is
 * used for the first load, for each dialog and for every reload. The presenter pushes results into
 * updateFieldCropHistory, which feeds the Epoxy controller. The dialog reports saves through
 * onFieldCropHistoryAdd, which triggers a fresh load.
 */
package com.lanvilin.task_manager.fields.field_info.view

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.task_manager.crop.CropHistoryAddDialog
import com.lanvilin.task_manager.fields.UpdateCropHistoryListener
import com.lanvilin.task_manager.fields.field_info.presenter.CropHistoryPresenterImpl
import com.lanvilin.task_manager.fields.field_info.view.adapter.CropHistoryController
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CropHistoryListBinding
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory

class CropHistoryFragment : BaseBindingFragment<CropHistoryListBinding>(R.layout.crop_history_list), CropHistoryView, CropHistoryClickListener, UpdateCropHistoryListener {

    private var extras: Bundle? = null
    /**
     * Stays -1 when the fragment has no arguments; Bundle.getInt gives 0 if the key is absent.
     */
    private var fieldId = -1
    lateinit var controller: CropHistoryController
    lateinit var presenter: CropHistoryPresenterImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = arguments
    }

    override fun bind(view: View) = CropHistoryListBinding.bind(view)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = CropHistoryController()
        controller.cropHistoryClickListener = this
        val bundle = extras
        // The recycler setup, presenter creation and first load all happen only inside this block,
        // so they depend on arguments and a non-null context being present.
        if (bundle != null) {
            fieldId = bundle.getInt("EXTRA_FIELD_ID")
            context?.let {
                requireBinding().rvCropHistoryList.layoutManager = LinearLayoutManager(context)
                requireBinding().rvCropHistoryList.adapter = controller.adapter
                presenter = CropHistoryPresenterImpl(it)
                // The view is attached before loading so that the result has a view to reach.
                presenter.onAttachView(this)
                presenter.loadCropHistory(fieldId)
            }
        }
        requireBinding().btnAddNew.setOnClickListener { onAddClick() }
    }



    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int): CropHistoryFragment {
            val fieldTaskInfoFragment = CropHistoryFragment()
            val extras = Bundle()
            // This key must match the one read in onViewCreated.
            extras.putInt("EXTRA_FIELD_ID", fieldId)
            fieldTaskInfoFragment.arguments = extras
            return fieldTaskInfoFragment
        }
    }

    override fun onAddClick() {
        val fragment: CropHistoryAddDialog = CropHistoryAddDialog.newInstance(fieldId)
        fragment.setUpdateCropHistoryListener(this)
        fragment.show(childFragmentManager, null)
    }

    override fun onRowClick(cropHistory: Int) {
        // Passing the row's id as a Long opens the dialog on an existing entry; onAddClick passes
        // no id, for a new entry.
        val fragment: CropHistoryAddDialog = CropHistoryAddDialog.newInstance(fieldId, cropHistory.toLong())
        fragment.setUpdateCropHistoryListener(this)
        fragment.show(childFragmentManager, null)
    }

    override fun updateFieldCropHistory(cropHistory: List<FieldsCropHistory>) {
        controller.setData(cropHistory)
        // The standalone add button and empty title show only for an empty list, because the
        // controller adds its own add row only when there are items.
        requireBinding().btnAddNew.isVisible = cropHistory.isEmpty()
        requireBinding().emptyListTitle.isVisible = cropHistory.isEmpty()
    }

    override fun onFieldCropHistoryAdd() {
        presenter.loadCropHistory(fieldId)
    }
}
