package com.lanvilin.datastore.converter

/**
 * Stage of a stock record; stored by name in equipment_stock.lifecycle_stage.
 */
enum class EquipmentLifecycleStage {
    CLIENT_CONFIGURED
}
