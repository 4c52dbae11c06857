/*
 * Lets a model-building block add a configured WorkerModelN_ row in DSL style.
 */
package com.lanvilin.task_manager.workers.adapter

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.workerModelN(modelInitializer: WorkerModelNBuilder.() -> Unit)  =
        add(WorkerModelN_().apply(modelInitializer))
