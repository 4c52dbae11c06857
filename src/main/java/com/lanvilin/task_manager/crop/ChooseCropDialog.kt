package com.lanvilin.task_manager.crop

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.core.search.SearchView
import com.lanvilin.task_manager.dialogs.ChooseAdapter
import com.lanvilin.task_manager.fields.UpdateCropHistoryListener
import com.lanvilin.task_manager.tasks.AlertDialogHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldsCropHistory
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.viewcomp.SpinDropDownAdapter
import com.alvorix.lanvilin.viewcomp.SpinnItem
import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException
import java.util.Calendar

/**
 * Searchable pick-list of the crops (isCrop) or of the field groups. The picked foId goes to the
 * listener set with setSelectListener, else to the activity when it is a SelectListener. The add
 * entry opens the crop editor for a new crop; for groups it is hidden.
 */
class ChooseCropDialog @JvmOverloads constructor(
    private val activity: Activity,
    private val isCrop: Boolean,
    private val isHideRound: Boolean = false,
    isShowAddButton: Boolean = true,
) : AlertDialog.Builder(activity), SearchListener, AlertDialogHandler {

    private var shownDialog: AlertDialog? = null
    private val recyclerView: RecyclerView
    private val tvAdd: TextView
    private val entities: List<CommonHandbookEntity> = if (isCrop) {
        CropDBHelper.getCrops(activity.contentResolver).toList()
    } else {
        HandbookCategoryDBHelper.getHandbookCategoryList(
            activity.contentResolver, CategoryTypeHelper.CategoryTypeEnum.ORG_FIELD
        ).toList()
    }
    private var adapter = ChooseAdapter(activity, entities, isHideRound)
    private var selectListener: SelectListener? = null
    private var selectedId = -1

    init {
        val view = activity.layoutInflater.inflate(R.layout.choose_dialog, null)
        recyclerView = view.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        val title = activity.getString(if (isCrop) R.string.crop else R.string.choose_group)
        view.findViewById<LinearLayout>(R.id.ll_search_panel_holder)
            .addView(SearchView(activity, this, title).view)
        tvAdd = view.findViewById(R.id.tv_new_group)
        tvAdd.visibility = if (isCrop && isShowAddButton) View.VISIBLE else View.GONE
        tvAdd.setOnClickListener {
            shownDialog?.dismiss()
            activity.startActivity(Intent(activity, CropActivity::class.java).putExtra(CropActivity.EXTRA_CROP_ID, -1))
        }
        setCancelable(true)
        setView(view)
    }

    fun hideAddButton() {
        tvAdd.visibility = View.GONE
    }

    fun setSelectedId(selectedId: Int) {
        this.selectedId = selectedId
        adapter.setSelectedFilterId(selectedId)
    }

    fun setSelectListener(selectListener: SelectListener?) {
        this.selectListener = selectListener
        adapter.setSelectListener(selectListener)
    }

    override fun search(searchString: String) {
        // Case-insensitive substring match on the name; an empty string shows the whole list.
        val list = if (searchString.isEmpty()) entities
        else entities.filter { it.name?.contains(searchString, true) == true }
        adapter = ChooseAdapter(activity, list, isHideRound)
        adapter.setSelectedFilterId(selectedId)
        adapter.setSelectListener(selectListener)
        recyclerView.adapter = adapter
    }

    override fun startSearch() {}

    override fun endSearch() {}

    override fun refreshList() {}

    override fun getAlertDialog(): AlertDialog? = shownDialog

    override fun setAlertDialog(alertDialog: AlertDialog?) {
        shownDialog = alertDialog
    }
}
