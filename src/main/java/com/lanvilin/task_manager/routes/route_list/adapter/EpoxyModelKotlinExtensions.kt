/*
 * Adds Epoxy DSL builders that make a grid or list route model, run the caller's setup block on it
 * and add it.
 */
package com.lanvilin.task_manager.routes.route_list.adapter

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.routeModelGrid(modelInitializer: RouteModelGridBuilder.() -> Unit) {
    add(RouteModelGrid_().apply { modelInitializer() })
}

fun ModelCollector.routeModelList(modelInitializer: RouteModelListBuilder.() -> Unit) {
    add(RouteModelList_().apply { modelInitializer() })
}
