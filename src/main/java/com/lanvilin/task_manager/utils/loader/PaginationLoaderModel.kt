package com.lanvilin.task_manager.utils.loader

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

/**
 * Progress row shown at the end of a list while its next page loads; it binds no data.
 */
@EpoxyModelClass(layout = R.layout.pagination_progress)
abstract class PaginationLoaderModel : EpoxyModelWithHolder<PaginationLoaderHolder>()
