/*
 * A dialog for editing a field's planned and covered area within a task. newInstance stores the
 * field and task ids in the arguments, onCreate builds the presenter from them, and onCreateDialog
 * inflates the layout, builds the dialog and attaches this view. The presenter then calls back
 * setProgress to fill the inputs, showErrorMessage on failure, or saveSucsess, which notifies the
 * task edit fragment and closes the dialog. onDestroyView detaches the presenter and clears the
 * held references.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.lanvilin.task_manager.tasks.task_edit.presenter.CoveredFieldProgressPresenterImpl
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.CoveredAreaEditDialogBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.alvorix.lanvilin.lanviLinHelper

import kotlin.Pair

class CoveredFieldProgressDialog : DialogFragment(), CoveredFieldProgressView {

    companion object {
        const val PROGRESS_FIELD_ID = "PROGRESS_FIELD_ID"
        const val PROGRESS_TASK_ID = "PROGRESS_TASK_ID"

        /**
         * The ids go through arguments so that they survive fragment recreation.
         */
        fun newInstance(fieldId: Int, taskId: Int): CoveredFieldProgressDialog {
            val args = Bundle()
            args.putInt(PROGRESS_FIELD_ID, fieldId)
            args.putInt(PROGRESS_TASK_ID, taskId)
            val fragment = CoveredFieldProgressDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is set only in onCreate, when both arguments and context exist; otherwise the use in
     * onCreateDialog throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CoveredFieldProgressPresenterImpl

    private var dialog: AlertDialog? = null
    private var dialogView: View? = null
    private var binding: CoveredAreaEditDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields -1, which is passed to the presenter unchanged.
            val fieldId = it.getInt(PROGRESS_FIELD_ID, -1)
            val taskId = it.getInt(PROGRESS_TASK_ID, -1)
            context?.let { c ->
                presenter = CoveredFieldProgressPresenterImpl(c, fieldId, taskId)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The base dialog is discarded, and the AlertDialog built below is returned instead.
        super.onCreateDialog(savedInstanceState)
        val binding = CoveredAreaEditDialogBinding.inflate(layoutInflater)

        // Both buttons get null listeners here, so Cancel just dismisses.
        val dialog = AlertDialog.Builder(activity as Context, R.style.AppTheme_AlertDialog_2Option)
                .setTitle(getString(R.string.edit_progress))
                .setView(binding.root)
                .setNegativeButton(getString(R.string.common_cancel), null)
                .setPositiveButton(getString(R.string.common_save), null)
                .create()

        binding.coveredAreaInputContainer.hint = getString(R.string.covered_area)
        binding.etFieldArea.requestFocus()
        binding.coveredAreaInputContainer.requestFocus()
        // The unit label follows the user's area unit system, matching the converted values set in
        // setProgress.
        binding.tvFieldAreaMetric.text = MetricConverter.getArea(binding.root.context).unit
        binding.btnFullCovered.setOnClickListener {
            // Copies the planned area text as is, marking the field fully covered.
            binding.etFieldCoveredArea.setText(binding.etFieldArea.text.toString())
        }

        // The positive button listener is set on show so that the dialog is not dismissed automatically
        dialog.setOnShowListener { dialog ->
            val positiveButton = (dialog as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
            // Replacing the positive button's listener keeps the dialog open on Save, so it closes
            // only through saveSucsess.
            positiveButton?.setOnClickListener {
                // An empty planned area is refilled from the container's hint text, although only
                // the covered value is sent below.
                if (binding.etFieldArea.text.toString().isEmpty()) {
                    binding.etFieldArea.setText(binding.fieldAreaInputContainer.hint)
                }
                // A comma becomes a dot, so "12,5" parses as 12.5. Empty or unparseable text gives
                // null, which the presenter receives as is.
                val coveredAreaStr = binding.etFieldCoveredArea.text.toString().replace(",", ".")
                val coveredArea = coveredAreaStr.toDoubleOrNull()
                presenter.saveProgress(coveredArea)
            }
        }
        // The locals shadow these fields, so they are stored here for setProgress and
        // onDestroyView to reach.
        this.binding = binding
        this.dialog = dialog
        // Attaching comes last, so presenter callbacks already find the binding and dialog set.
        presenter.onAttachView(this)
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
        dialog = null
        dialogView = null
        binding = null
    }

    override fun setProgress(progressValue: Pair<FieldEntity, TaskOperationParameterValueEntity?>) {
        dialog?.let {
            // The title becomes the edit-progress text and the field name joined by " : ".
            val format = "%s : %s"
            it.setTitle(String.format(format, getString(R.string.edit_progress), progressValue.first.name))
        }
        // With a parameter value, the plan and actual values are converted to the user's unit and
        // both inputs are filled. Without one, only the planned input gets the field's own area,
        // and the covered input keeps its text.
        progressValue.second?.let {
            binding?.etFieldArea?.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(activity as Context).toUserSystem(it.tasksOperationParameterValuePlan)))
            binding?.etFieldCoveredArea?.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(activity as Context).toUserSystem(it.tasksOperationParameterValueActual)))
        }
                ?: binding?.etFieldArea?.setText(lanviLinHelper.floatFormat.format(MetricConverter.getArea(activity as Context).toUserSystem(progressValue.first.area)))
    }

    override fun showErrorMessage(errorMessage: String) {
        // Passes the current context, which is null once the fragment is detached.
        MessageToast.showToastError(context, errorMessage)
    }

    override fun saveSucsess() {
        // Request code 3 with RESULT_OK and no data goes straight to the fragment tagged
        // "TaskEditFragmentN". If none is found, nothing is notified, but the dialog still
        // dismisses.
        fragmentManager?.findFragmentByTag("TaskEditFragmentN")?.onActivityResult(3, Activity.RESULT_OK, null)
        dismiss()
    }
}
