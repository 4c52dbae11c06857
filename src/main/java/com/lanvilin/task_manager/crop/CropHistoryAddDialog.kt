/*
 * Shows a dialog that adds, edits or deletes one crop-history record of a field, with the season
 * and the crop picked from lists loaded through the content resolver. onCreate reads the
 * arguments, loads the lists, inflates the view and fills both dropdowns, so all of this is ready
 * before onCreateDialog wraps the view in the dialog. Save writes the record and offers a sync
 * change. Delete removes the record and offers a deletion change. Both then call updateFieldCrop,
 * so the field's own crop follows the history of the current season, and both notify the
 * listeners.
 */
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

class CropHistoryAddDialog : DialogFragment() {

    private lateinit var dialogView: View
    /**
     * A value of -1L means there is no existing record: the dialog adds a new one, shows no delete
     * button and preselects nothing.
     */
    private var fieldCropHistoryId: Long = -1L
    private lateinit var periodEntityList: List<SeasonsEntity>
    private lateinit var cropEntityList: Array<CropEntity>
    /**
     * periodId and cropId hold positions in periodEntityList and cropEntityList, not database ids.
     * Each stays -1 until the user picks an item or edit mode preselects one.
     */
    private var periodId = -1
    private var cropId = -1
    /**
     * Null in add mode until save builds a new record. updateFieldCrop reads its fieldId, cropId
     * and seasonId.
     */
    private var fieldCropHistory: FieldsCropHistory? = null
    /**
     * Read from the arguments with a default of -1 and copied into the record on save.
     */
    private var fieldId: Int = 0
    private var updateCropHistoryListener: UpdateCropHistoryListener? = null
    private lateinit var periodTextView: AutoCompleteTextView
    private lateinit var cropTextView: AutoCompleteTextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fieldId = it.getInt("EXTRA_FIELD_ID", -1)
            fieldCropHistoryId = it.getLong(EXTRA_FIELD_CROP_ID, -1L)

        }
        // The order matters: the lists must be loaded before the adapters are built from them, and
        // the view must be inflated before initView looks up its children.
        initDB()
        inflateView()
        initView()
    }

    private fun initDB() {
        periodEntityList = SeasonDBHelper.SEASON_DB_HELPER
            .getEntityList(requireContext().contentResolver)
        cropEntityList = CropDBHelper.getCrops(requireContext().contentResolver)
    }

    private fun inflateView() {
        val theme = ContextThemeWrapper(requireActivity(), requireActivity().theme)
        dialogView =
            LayoutInflater.from(theme).inflate(R.layout.add_crop_history_dialog, null)
    }

    private fun initView() {
        periodTextView = dialogView.findViewById(R.id.tv_period)
        cropTextView = dialogView.findViewById(R.id.tv_crop)
        initDropDownMenu()
    }

    private fun initDropDownMenu() {
        val periodList = periodEntityList.map { SpinnItem(it.foId, it.name) }
        val periodAdapter = SpinDropDownAdapter(requireContext(), periodList)
        periodTextView.setAdapter(periodAdapter)
        periodTextView.setOnItemClickListener { parent, view, position, id ->
            periodTextView.setText(periodList[position].name)
            // Keeps the clicked position, which positiveButtonPressed later uses to index
            // periodEntityList.
            periodId = position
        }

        val cropList = cropEntityList.map { SpinnItem(it.foId, it.name) }
        val cropAdapter = SpinDropDownAdapter(requireContext(), cropList)
        cropTextView.setAdapter(cropAdapter)
        cropTextView.setOnItemClickListener { parent, view, position, id ->
            cropTextView.setText(cropList[position].name)
            // Keeps the clicked position, which positiveButtonPressed later uses to index
            // cropEntityList.
            cropId = position
        }

        // In edit mode the stored record's season and crop are matched by foId against the loaded
        // lists. If several entries match, the last one wins; if none match, the position stays
        // -1.
        if (fieldCropHistoryId != -1L) {
            fieldCropHistory = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER
                .getEntity(requireContext().contentResolver, fieldCropHistoryId)
            periodEntityList.forEachIndexed { i, periodEntity ->
                if (periodEntity.foId == fieldCropHistory?.seasonId) {
                    periodTextView.setText(periodEntity.name)
                    periodId = i
                }
            }

            cropEntityList.forEachIndexed { i, cropEntity ->
                if (cropEntityList[i].foId == fieldCropHistory?.cropId) {
                    cropTextView.setText(cropEntity.name)
                    cropId = i
                }
            }
        }
    }

    /**
     * The delete button is added only in edit mode, so neutralButtonPressed always has a record id
     * to work with.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setTitle(R.string.add_crop_history)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_save) { _, _ -> positiveButtonPressed() }
        if (fieldCropHistoryId != -1L) {
            builder.setNeutralButton(R.string.common_delete) { _, _ -> neutralButtonPressed() }
        }
        return builder.create()
    }

    private fun positiveButtonPressed() {
        try {
            // In add mode there is no loaded record yet, so an empty one is created here and
            // filled below.
            if (fieldCropHistory == null) {
                fieldCropHistory = FieldsCropHistory()
            }
            // If no season was chosen, periodId is -1 and the index throws. The catch below logs
            // it, and nothing is saved.
            val periodEntity = DBHelper.SEASON_DB_HELPER
                .getEntity(requireActivity().contentResolver, periodEntityList[periodId].foId.toLong())
                    as SeasonsEntity

            val calendar = Calendar.getInstance()
            // The season name is parsed as a year. For example, "2023" gives a start of 1 February
            // 2023 and, after one year is added, an end of 1 February 2024, with the time of day
            // taken from the current moment. A name that is not a number throws and is logged.
            calendar.set(periodEntity.name.toInt(), Calendar.FEBRUARY, 1)
            fieldCropHistory?.let {
                with(it) {
                    // The this@ qualifier is needed because inside with(it) the bare names cropId
                    // and fieldId refer to the record's own properties.
                    cropId = this@CropHistoryAddDialog.cropEntityList[this@CropHistoryAddDialog.cropId].foId
                    fieldId = this@CropHistoryAddDialog.fieldId
                    seasonId = periodEntity.foId
                    startDate = calendar.timeInMillis
                    calendar.add(Calendar.YEAR, 1)
                    endDate = calendar.timeInMillis
                    fillMoData(requireActivity().contentResolver)
                }
            }
            // A record whose foId is -1 is treated as new: it is inserted, and the id returned by
            // the insert becomes its foId. Any other record is updated in place.
            if (fieldCropHistory?.foId == -1) {
                val change = DocumentChange.creation(fieldCropHistory)
                DocumentSync.offer(change)
                fieldCropHistory?.foId = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.insert(
                    requireContext().contentResolver, fieldCropHistory
                ).toInt()
                AppboyHelper.logParamEventsWithFirebase(
                    requireActivity(), "Crop History", Pair("Status", "New")
                )
            } else {
                FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.update(
                    requireActivity().contentResolver, fieldCropHistory
                )
                val change = DocumentChange.startModification(fieldCropHistory).
                endModification(fieldCropHistory)
                DocumentSync.offer(change)
                AppboyHelper.logParamEventsWithFirebase(
                    requireActivity(), "Crop History", Pair("Status", "Update")
                )

            }
            // Runs after the record is written, so the field is adjusted from the saved season and
            // crop.
            updateFieldCrop(false)
            updateCropHistoryListener?.onFieldCropHistoryAdd()
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    private fun neutralButtonPressed() {
        try {
            // Runs before the delete, so getHistoryByField still returns the record being removed.
            // This does no harm, because the loop skips entries whose crop equals the field's
            // crop, which is the deleted record's crop.
            updateFieldCrop(true)
            FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.delete(
                requireActivity().contentResolver, fieldCropHistory
            )
            val change = DocumentChange.deletion(fieldCropHistory)
            DocumentSync.offer(change)
            updateCropHistoryListener?.onFieldCropHistoryAdd()
            AppboyHelper.logParamEventsWithFirebase(
                requireContext(), "Crop History", Pair("Status", "Delete")
            )
        } catch (e: DocumentProccessException) {
            e.printStackTrace()
            CrashlyticsUtils.logThrowable(e)
        }
    }

    private fun updateFieldCrop(isDelete: Boolean) {
        // The field is looked up by the record's own fieldId, or by -1 when there is no record. If
        // no field is found, the method returns without notifying the activity.
        val field =
            DBHelper.FIELD_DB_HELPER.getEntity(
                requireActivity().contentResolver, this.fieldCropHistory?.fieldId?.toLong() ?: -1L
            ) ?: return
        // When a deleted record holds the field's current crop, the field's crop is worked out again
        // from the field's history.
        if (isDelete && field.cropId == fieldCropHistory!!.cropId) {
            val fieldCropHistoryList =
                FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER
                    .getHistoryByField(requireActivity().contentResolver, field.foId)
            val currentPeriod =
                DBHelper.SEASON_DB_HELPER.getCurrentPeriod(requireActivity().contentResolver)
            // The change is started before cropId is altered, so it captures the field's state
            // from before the edit. endModification runs only after the update.
            val change = DocumentChange.startModification(field)
            var isCropChange = false
            // The labeled run lets return@breaking leave forEach at the first match. For example,
            // if the current season's history holds crop A (the deleted crop, equal to the
            // field's) and crop B, the field takes B.
            run breaking@{
                fieldCropHistoryList.forEach { fieldHistory ->
                    if (currentPeriod?.foId == fieldHistory.seasonId) {
                        if (fieldHistory.cropId != field.cropId) {
                            field.cropId = fieldHistory.cropId
                            isCropChange = true
                            return@breaking
                        }
                    }
                }
            }
            // If no other crop is found for the current season, the field is left with no crop.
            if (!isCropChange || fieldCropHistoryList.size == 0) {
                field.cropId = -1 // crop isn't exist for DB entity
            }
            // Both branches scale the area by the same factor before calling fillMoData and
            // update.
            field.area *= 1000000
            field.fillMoData(requireActivity().contentResolver)
            DBHelper.FIELD_DB_HELPER.update(requireActivity().contentResolver, field)
            change.endModification(field)
            DocumentSync.offer(change)

        } else if (!isDelete) {
            val currentPeriod =
                DBHelper.SEASON_DB_HELPER.getCurrentPeriod(requireActivity().contentResolver)
            // A record saved for any season other than the current one leaves the field unchanged.
            // A record in the current season always overwrites the field's crop.
            if (currentPeriod.foId == fieldCropHistory!!.seasonId) {
                val change = DocumentChange.startModification(field)
                field.cropId = fieldCropHistory!!.cropId
                field.area *= 1000000
                field.fillMoData(requireActivity().contentResolver)
                DBHelper.FIELD_DB_HELPER.update(requireActivity().contentResolver, field)
                change.endModification(field)
                DocumentSync.offer(change)
            }
        }
        // The activity is notified in addition to updateCropHistoryListener. If the activity is
        // also the listener that was set, it receives the call twice.
        if (requireActivity() is UpdateCropHistoryListener) {
            (requireActivity() as UpdateCropHistoryListener).onFieldCropHistoryAdd()
        }
    }


    /**
     * The listener is held only in this field and not in the arguments bundle.
     */
    fun setUpdateCropHistoryListener(updateCropHistoryListener: UpdateCropHistoryListener?) {
        this.updateCropHistoryListener = updateCropHistoryListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared so the dismissed fragment holds no further reference to the listener.
        updateCropHistoryListener = null
    }

    companion object {
        private const val EXTRA_FIELD_CROP_ID = "EXTRA_FIELD_CROP_ID"

        /**
         * When fieldCropHistoryId is null, the key is not put, so onCreate reads -1L and opens the
         * dialog in add mode. The keys written here must match the ones onCreate reads.
         */
        fun newInstance(fieldId: Int, fieldCropHistoryId: Long? = null): CropHistoryAddDialog =
            CropHistoryAddDialog().apply {
                arguments = Bundle().apply {
                    putInt("EXTRA_FIELD_ID", fieldId)
                    fieldCropHistoryId?.let { putLong(EXTRA_FIELD_CROP_ID, it) }
                }
            }
    }
}
