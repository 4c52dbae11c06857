/*
 * Binds an editable description field to callbacks: each edit sends the full current text to the
 * change listener, and unbinding removes the watcher and asks the listener to save. The text is
 * always set before the watcher is attached, so text set from code is never reported as an edit.
 * Each model keeps a handle to its own watcher so that the next model, or unbind, can detach it.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.text.Editable
import android.text.TextWatcher
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskAdditionalInfoHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskChange
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.item_task_additional_info_layout)
abstract class TaskAdditionalInfoModel : EpoxyModelWithHolder<TaskAdditionalInfoHolder>() {

    @EpoxyAttribute
    var onTaskChange: OnTaskChange? = null

    @EpoxyAttribute
    var taskInfo: String = ""

    /**
     * Held per model instance, so a new model has to remove the watcher stored on the model bound
     * before it, which is what the diff bind does.
     */
    private var textWatcher: TextWatcher? = null

    /**
     * On a rebind, the text is replaced only when the model's text differs. Rebuilding with the
     * same text therefore keeps the cursor and selection. The previous model's text watcher is
     * replaced by this model's.
     */
    override fun bind(holder: TaskAdditionalInfoHolder, previouslyBoundModel: EpoxyModel<*>) {
        (previouslyBoundModel as TaskAdditionalInfoModel).let { model ->
            model.textWatcher?.let { holder.etTaskAdditionalInfo.removeTextChangedListener(it) }
            model.textWatcher = null
            // The old watcher is already removed at this point, so a setText here never fires
            // onDescriptionChange.
            if (taskInfo != model.taskInfo) {
                holder.etTaskAdditionalInfo.setText(taskInfo)
            }
        }
        addTextWatcher(holder)
    }

    override fun bind(holder: TaskAdditionalInfoHolder) {
        super.bind(holder)
        // Runs while no watcher is attached, so the initial text is not reported as a change.
        holder.etTaskAdditionalInfo.setText(taskInfo)
        addTextWatcher(holder)
    }

    private fun addTextWatcher(holder: TaskAdditionalInfoHolder) {
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onTaskChange?.onDescriptionChange(s.toString())
            }
        }
        textWatcher = watcher
        holder.etTaskAdditionalInfo.addTextChangedListener(watcher)
    }

    override fun unbind(holder: TaskAdditionalInfoHolder) {
        super.unbind(holder)
        textWatcher?.let { holder.etTaskAdditionalInfo.removeTextChangedListener(it) }
        textWatcher = null
        onTaskChange?.saveDescriptionChange()
    }
}
