package com.lanvilin.datastore.converter

/**
 * How a stock record came to the app; stored by name in equipment_stock.activation_method.
 */
enum class ActivationMethod {
    CUSTOMER
}
