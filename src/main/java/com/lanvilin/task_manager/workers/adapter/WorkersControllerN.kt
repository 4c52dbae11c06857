/*
 * Builds the worker list from a list of WorkerUiModel. Each worker becomes one WorkerModelN row,
 * with its short name, colour and click forwarding filled in. An empty list instead shows the
 * lets-start prompt model.
 */
package com.lanvilin.task_manager.workers.adapter

import android.content.Context
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_
import com.lanvilin.task_manager.workers.ui.WorkerUiModel
import com.alvorix.lanvilin.R

class WorkersControllerN(val context: Context) :
    TypedEpoxyController<List<WorkerUiModel>>() {

    companion object {
        /**
         * Hex digits without "#", used when a worker has no colour; buildModels adds the "#".
         */
        private const val DEFAULT_AVATAR_COLOR = "cccccc"
    }

    /**
     * Must be assigned before the first build with empty data, or reading it throws; the same
     * instance is reused on every empty build.
     */
    lateinit var letsStartModel: LetsStartModel_

    /**
     * While this is null, row clicks do nothing.
     */
    var workersListCallbacks: WorkersListCallbacks? = null

    private val shortTextHelper = ShortTextHelper()

    override fun buildModels(data: List<WorkerUiModel>) {
        // The helper's added strings are cleared so each build starts fresh rather than carrying
        // strings over from the previous list.
        shortTextHelper.clearAddedStrings()
        // foId becomes the Epoxy model id that matches rows between builds. A null avatarColor
        // becomes "#cccccc", and "ff0000" becomes "#ff0000".
        data.forEach { model ->
            WorkerModelN_()
                .id(model.worker.foId)
                .shortName(shortTextHelper.getShortText(model.worker.name))
                .name(model.worker.name ?: "")
                .position(model.worker.post ?: "")
                .avatarURL(model.worker.avatarUrl)
                .avatarFileName(model.worker.avatarFileName)
                .avatarColor("#${model.worker.avatarColor ?: DEFAULT_AVATAR_COLOR}")
                .isInSelectionMode(model.isEditMode)
                .onWorkerClick { _ ->
                    workersListCallbacks?.onWorkerClick(model)
                }
                .addTo(this)
        }
        // The prompt is added only when no worker rows were added above.
        if (data.isEmpty()) {
            letsStartModel
                .letsStartHeader(context.getString(R.string.lets_start_add_worker))
                .letsStartBody(context.getString(R.string.just_tap))
                .letsStartImageRes(R.drawable.ic_lets_start_workers)
                .addTo(this)
        }
    }

}
