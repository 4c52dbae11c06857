/*
 * An Epoxy holder for a pagination loader row: bindView looks up the progress wheel by id and
 * keeps it in a field.
 */
package com.lanvilin.task_manager.utils.loader

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.alvorix.lanvilin.R
import com.pnikosis.materialishprogress.ProgressWheel

class PaginationLoaderHolder : EpoxyHolder() {
    private var pbPagination: ProgressWheel? = null

    override fun bindView(view: View) {
        pbPagination = view.findViewById(R.id.pb_pagination)
    }
}
