package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.CarouselModelBuilder;

/**
 * Builder of OfferCarouselModel_: the setters of Epoxy's carousel model.
 */
public interface OfferCarouselModelBuilder extends CarouselModelBuilder {
}
