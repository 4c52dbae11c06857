/*
 * Epoxy model for a blank bottom spacer that is bound through EmptyBottomSpaceHolder.
 */
package com.alvorix.lanvilin.core.universal

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * From this abstract class, Epoxy's processor generates EmptyBottomSpaceModel_ and its builder.
 */
@EpoxyModelClass
abstract class EmptyBottomSpaceModel : EpoxyModelWithHolder<EmptyBottomSpaceHolder>() {

    @JvmField
    var showSplitter: Boolean = true

    override fun bind(holder: EmptyBottomSpaceHolder) {
        super.bind(holder)
    }
}
