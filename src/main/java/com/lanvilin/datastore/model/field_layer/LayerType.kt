package com.lanvilin.datastore.model.field_layer

/**
 * Kind of a field map layer; stored by name in field_map_layers.layer_type.
 */
enum class LayerType {
    VECTOR,
    RASTER
}
