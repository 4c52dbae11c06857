package com.lanvilin.asb_connect.presentation.machinery.implement.type.epoxy_implement_type

import com.alvorix.lanvilin.enums.FieldOperationType
import com.lanvilin.domain.entity.implement.OperationType

// The shown name, icon and card colour of an operation type, by its name (unknown names as OTHER).
private val OperationType.fieldOperationType: FieldOperationType
    get() = FieldOperationType.findByName(name)

val OperationType.resName: Int
    get() = fieldOperationType.resourcesString

val OperationType.resIcon: Int
    get() = fieldOperationType.operationIcon

/** A colour string for Color.parseColor ("#RRGGBB"). */
val OperationType.resColor: String
    get() = when (fieldOperationType) {
        FieldOperationType.PLANTING -> "#8BC34A"
        FieldOperationType.FERTILIZING -> "#FFB300"
        FieldOperationType.SPRAYING -> "#29B6F6"
        FieldOperationType.HARVESTING -> "#FF7043"
        FieldOperationType.OTHER -> "#9E9E9E"
    }
