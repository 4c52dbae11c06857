package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.CarouselModelBuilder;

/**
 * Builder of FieldCarouselModel_: the setters of Epoxy's carousel model.
 */
public interface FieldCarouselModelBuilder extends CarouselModelBuilder {
}
