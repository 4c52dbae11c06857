/*
 * Holds a lazily resolved scanner, fetched from Koin on first access with the given device types
 * passed as injection parameters.
 */
package com.lanvilin.data

import com.selrivel.selrivel_sdk.SelrivelScanner
import com.selrivel.model.DeviceType
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.mp.KoinPlatformTools

internal class SelriVelScannerHolder(scanDeviceTypes: List<DeviceType>): KoinComponent {

    /**
     * Lookup runs once; later reads return the same scanner.
     */
    val value: SelrivelScanner by lazy(KoinPlatformTools.defaultLazyMode()) {
        SelrivelScannerLookup(this, null) { parametersOf(scanDeviceTypes) }.invoke()
    }
}
