/*
 * Extension functions on Epoxy's ModelCollector that let a controller declare offer rows in
 * builder blocks. Each one creates the matching underscore-suffixed model, runs the caller's
 * lambda on it to set attributes, and adds it to the collector.
 */
package com.lanvilin.task_manager.offer.adapter.model

import com.airbnb.epoxy.ModelCollector

/**
 * The lambda runs before add, so the collector only ever gets a model that is already configured.
 */
fun ModelCollector.offerDescriptionView(modelInitializer: OfferDescriptionViewModelBuilder.() -> Unit) {
    add(OfferDescriptionViewModel_().apply(modelInitializer))
}

fun ModelCollector.offerNameView(modelInitializer: OfferNameViewModelBuilder.() -> Unit) {
    add(OfferNameViewModel_().apply(modelInitializer))
}

fun ModelCollector.offerOperationView(modelInitializer: OfferOperationViewModelBuilder.() -> Unit) {
    add(OfferOperationViewModel_().apply(modelInitializer))
}

fun ModelCollector.offerPriceView(modelInitializer: OfferPriceViewModelBuilder.() -> Unit) {
    add(OfferPriceViewModel_().apply(modelInitializer))
}

fun ModelCollector.offerSpecView(modelInitializer: OfferSpecViewModelBuilder.() -> Unit) {
    add(OfferSpecViewModel_().apply(modelInitializer))
}

fun ModelCollector.offerView(modelInitializer: OfferViewModelBuilder.() -> Unit) {
    add(OfferViewModel_().apply(modelInitializer))
}

fun ModelCollector.offerCarousel(modelInitializer: OfferCarouselModelBuilder.() -> Unit) {
    add(OfferCarouselModel_().apply(modelInitializer))
}
