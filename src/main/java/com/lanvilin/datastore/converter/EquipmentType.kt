package com.lanvilin.datastore.converter

/**
 * Kind of equipment a stock record describes; stored by name in equipment_stock.equipment_type.
 */
enum class EquipmentType {
    ECUS1_MDUG4,
    ASB_SDU,
    ASB_MANUAL,
    ASB_HDU,
    L2_RECEIVER,
    MOVING_ROVER,
    MOVING_BASE,
    OTHER
}
