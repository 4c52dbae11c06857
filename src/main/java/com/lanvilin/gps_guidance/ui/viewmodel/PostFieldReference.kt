/*
 * Function object bound to one view model that forwards each field to its postField.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.alvorix.lanvilin.db.entity.FieldEntity

private class PostFieldReference(
    private val receiver: TrackParamsViewModel
) :
    Function1<FieldEntity, Unit> {
    override fun invoke(field: FieldEntity) {
        receiver.postField(field)
    }

}
