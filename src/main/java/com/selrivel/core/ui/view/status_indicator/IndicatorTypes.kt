package com.selrivel.core.ui.view.status_indicator

/**
 * Status shown by a [DeviceStatusIndicator]'s icon colour: red for ERROR, yellow for NORMAL,
 * green for OK, blue for HIGH and grey for UNKNOWN.
 */
enum class IndicatorTypes {
    ERROR,
    NORMAL,
    OK,
    HIGH,
    UNKNOWN,
}
