/*
 * Epoxy view holder for the bottom spacer layout.
 */
package com.alvorix.lanvilin.core.universal

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R

class EmptyBottomSpaceHolder : EpoxyHolder() {
    lateinit var vSplitter: View

    override fun bindView(view: View) {
        // Runs when Epoxy creates the holder; vSplitter is uninitialized and throws if read before
        // this.
        vSplitter = view.findViewById(R.id.v_splitter)
    }
}
