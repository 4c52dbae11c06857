/*
 * Lets Epoxy model-building code add an InternetSourceItem_ model configured through a builder
 * lambda.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.internetSourceItem(
    modelInitializer: InternetSourceItemBuilder.() -> Unit
) {
    add(InternetSourceItem_().apply { modelInitializer() })
}
