package com.lanvilin.datastore.model.field_layer

/**
 * What a field map layer holds; stored by name in field_map_layers.layer_sub_type.
 */
enum class LayerSubType {
    PRESCRIPTION_MAP,
    YIELD_MAP,
    SOIL_MAP
}
