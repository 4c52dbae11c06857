/*
 * Turns a list of attachments into one group row that holds a carousel. Each attachment becomes a
 * file-name row when flagged as GeoJSON, otherwise a thumbnail. Every tap reports the attachment's
 * id, its name and that flag back through one shared callback.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelGroup
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity

class PhotosCarouselModelGroup(
    photos: List<DocumentAttachmentEntity>,
    click: OnTaskParameterClick?
) : EpoxyModelGroup(
    R.layout.task_fields_holder,
    buildModels(photos = photos, click = click)
) {

    companion object {

        /**
         * Lives in the companion because its result feeds the superclass constructor, before any
         * instance exists. An empty list still yields the carousel with no children, and a null
         * callback makes every tap a no-op.
         */
        private fun buildModels(
            photos: List<DocumentAttachmentEntity>,
            click: OnTaskParameterClick?
        ): List<EpoxyModel<*>> {
            val photoModels = mutableListOf<EpoxyModel<*>>()
            val models = mutableListOf<EpoxyModel<*>>()
            photos.forEach {
                if (it.isGeoJson) {
                    photoModels.add(
                        GeoJsonItemModel_()
                            .id(it.foId)
                            .fileName(it.name)
                            .onItemClick { _ ->
                                click?.onAttachmentClick(it.foId, it.name, true)
                            }
                    )
                } else {
                    photoModels.add(
                        PhotoItemModel_()
                            .id(it.foId)
                            .imageUrl(it.url)
                            .imageName(it.name)
                            .onPhotoClick { _ ->
                                click?.onAttachmentClick(it.foId, it.name, false)
                            }
                    )
                }
            }
            // Exactly one child, a carousel with the fixed id "photos", takes all attachment
            // models in list order with 16 dp padding.
            models.add(
                FieldCarouselModel_()
                    .id("photos")
                    .models(photoModels)
                    .paddingDp(16)
            )
            return models
        }
    }
}
