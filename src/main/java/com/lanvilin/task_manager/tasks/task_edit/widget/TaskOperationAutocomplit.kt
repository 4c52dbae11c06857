/*
 * Wraps an AutoCompleteTextView that suggests handbook operations of one entity type and reports
 * what the user picks or types. Set taskOperationTypeInt before calling loadOperationDropDown,
 * because that method reads the operations for that type through the content resolver and installs
 * them as the adapter. Picking a suggestion sends its id to selectTaskOperationCallback, writes
 * the name back into the field and hides the keyboard. Every text change is forwarded to
 * onTaskChange, including the setText calls made here.
 */
package com.lanvilin.task_manager.tasks.task_edit.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout

import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteAdapter
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteData
import com.lanvilin.task_manager.helpers.auto_complete.AutoCompleteLoader
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.HandbookOperationDBHelper
import com.alvorix.lanvilin.text.EfTextUtils
import com.alvorix.lanvilin.text.UnicodeBmpInputFilter

import java.util.ArrayList

/**
 * View with [AutoCompleteTextView] to create or select task
 */
class TaskOperationAutocomplit @JvmOverloads constructor(ctx: Context, attr: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(ctx, attr, defStyle) {

    private val actTaskName: AutoCompleteTextView

    var taskId = -1
    /**
     * Used as the entity type id in the operation query; the default of -1 is passed through
     * unchanged.
     */
    var taskOperationTypeInt = -1

    init {
        val inflater = LayoutInflater.from(ctx)
        inflater.inflate(R.layout.task_autokomplite, this, true)
        actTaskName = findViewById(R.id.act_task_name)
        //Control inputType
        actTaskName.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        // Items in the adapter are assumed to be AutoCompleteData, which loadOperationDropDown
        // supplies; any other item type makes the cast fail.
        actTaskName.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->

            val data = parent.getItemAtPosition(position) as AutoCompleteData

            selectTaskOperationCallback?.onOperationSelect(data.id.toLong())
            // Because setText fires the TextWatcher below, onNameChange also receives the picked
            // name.
            actTaskName.setText(data.name)
            //hide keyboard
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(actTaskName.windowToken, 0)

            // An id of -1 has already been passed to onOperationSelect as -1L; saveOperation runs
            // after that, so the callback receives both calls.
            if (data.id == -1) {
                selectTaskOperationCallback?.saveOperation(data.name)
            }
        }

        actTaskName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                onTaskChange?.onNameChange(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    fun setOperationName(operationName: String) {
        // The filter is attached before setText, so it is already in place when this name is set.
        EfTextUtils.addFilter(actTaskName, UnicodeBmpInputFilter())
        actTaskName.setText(operationName)
    }

    /**
     * Load existing task operation
     */
    fun loadOperationDropDown() {
        val operationEntities = HandbookOperationDBHelper.getOperationByEntityTypeId(context.contentResolver, taskOperationTypeInt)

        val autoCompleteDateList = ArrayList<AutoCompleteData>()
        for (entity in operationEntities) {
            // Each suggestion pairs the entity's foId with its name; the item click handler reads
            // these two values back.
            autoCompleteDateList.add(AutoCompleteData(entity.foId, entity.name))
        }
        val loader = AutoCompleteLoader(autoCompleteDateList)
        actTaskName.setAdapter(AutoCompleteAdapter(loader,context))
    }

    /** Task change callback  */
    var onTaskChange: OnTaskChange? = null
    /** Task add callback  */
    var selectTaskOperationCallback: SelectTaskOperationCallback? = null

}
