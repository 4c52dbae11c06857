package com.lanvilin.gps_guidance.view.custom.track

import com.alvorix.lanvilin.db.entity.FieldEntity

/**
 * Told by the field dialogs when the user creates, adds or deletes a field.
 */
interface OnFieldEditListener {
    fun onFieldCreate(source: FieldEntity.GeometrySource)
    fun onFieldAdd(name: String, description: String, cropId: Int, groupId: Int)
    fun onFieldDelete()
}
