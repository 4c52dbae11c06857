package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.epoxy.BaseEpoxyHolder

/** The warning header shown above the test-drive notes; its content is fixed in the layout. */
@EpoxyModelClass
internal abstract class EpoxyHeaderWarningModel :
    EpoxyModelWithHolder<EpoxyHeaderWarningModel.HeaderWarningHolder>() {

    override fun getDefaultLayout(): Int = R.layout.item_asb_test_drive_warning_header

    internal class HeaderWarningHolder : BaseEpoxyHolder()
}
