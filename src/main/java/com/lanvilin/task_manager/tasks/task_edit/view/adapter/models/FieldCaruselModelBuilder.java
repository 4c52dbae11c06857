package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models;

import com.airbnb.epoxy.CarouselModelBuilder;

/**
 * Builder of FieldCaruselModel_: the setters of Epoxy's carousel model.
 */
public interface FieldCaruselModelBuilder extends CarouselModelBuilder {
}
