package com.lanvilin.task_manager.fields.fields_list.view.adapter.model

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FreeSpaceHolder

/**
 * Empty row with a splitter at the end of the fields list; it binds no data.
 */
@EpoxyModelClass(layout = R.layout.free_space_row)
abstract class FreeSpaceModel : EpoxyModelWithHolder<FreeSpaceHolder>()
