/*
 * Epoxy controller that turns a list of FloatingMenuData into one PickItemModel_ row per entry.
 * Data arrives through TypedEpoxyController's setData, which triggers buildModels. Taps on a row
 * are passed to typesSelectorListener along with that row's entry.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.dialogs.pick_dialog.view.adapter.models.PickItemModel_
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener

class PickController : TypedEpoxyController<List<FloatingMenuData>>() {

    /**
     * Read when a row is tapped, not at build time, so it can be set after the models exist. While
     * it is null, taps are ignored.
     */
    var typesSelectorListener: TypesSelectorListener? = null

    override fun buildModels(data: List<FloatingMenuData>) {
        // The list position is used as the model id, so ids are unique within one build. Epoxy
        // matches rows by position rather than by content.
        data.forEachIndexed { i, item ->
            PickItemModel_()
                .id(i)
                .pickText(item.title)
                .pickImageRes(item.image)
                .pickBackgroundColor(item.color)
                .pickImageColorRes(item.imageTintColor)
                .onItemClick { _ -> typesSelectorListener?.onTypesSelect(item) }
                .addTo(this)
        }
    }
}
