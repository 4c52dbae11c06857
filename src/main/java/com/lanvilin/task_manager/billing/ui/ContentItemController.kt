/*
 * Builds one content-item model for each ContentItem in the given list.
 */
package com.lanvilin.task_manager.billing.ui

import com.airbnb.epoxy.TypedEpoxyController

class ContentItemController : TypedEpoxyController<List<ContentItem>>() {

    override fun buildModels(data: List<ContentItem>?) {
        data?.forEach { contentItem ->
            contentItem {
                // Each item's id keys its model, so ids should be distinct.
                id(contentItem.id)
                contentItem(contentItem)
            }
        }
    }
}
