package com.lanvilin.task_manager.offer.adapter.model;

import com.airbnb.epoxy.CarouselModel_;

/**
 * Epoxy model of the horizontal offers carousel; the view and properties are those of Epoxy's
 * carousel model.
 */
public class OfferCarouselModel_ extends CarouselModel_ implements OfferCarouselModelBuilder {
}
