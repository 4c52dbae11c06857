/*
 * Collects the reader's control switch panel flow into this controller, suspending until that flow
 * completes or fails.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.nmea_parser.nmea.io.SentenceReader

internal suspend fun SelrivelController.collectControlSwitchPanel(reader: SentenceReader) {
    controlSwitchPanelRepository(reader).collect(ControlSwitchPanelCollector(this))
}
