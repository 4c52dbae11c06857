/*
 * Emits a cold, endless flow of TrackInfoState values parsed from mockPath, one GLLocation per
 * text line, wrapping back to the first line after the last.
 */
package com.lanvilin.gps_guidance.ui.map.glmap

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TrackInfoState
import com.dorbetec.components.GLLocation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MockTrackInfo {
    // Replays the mock path endlessly, one point every 20 ms
    fun getMockTracInfoFlow(): Flow<TrackInfoState> = flow {
        val allLines = mockPath.split("\n")
        var currentLine = 0
        while (currentLine < allLines.size) {
            delay(20)
            // Each line must hold two doubles then a float, separated by comma and space; a
            // malformed line throws and ends the flow.
            val line = allLines[currentLine].split(", ")
            emit(TrackInfoState(GLLocation(line[0].toDouble() to line[1].toDouble(), line[2].toFloat())))
            currentLine++
            if (currentLine == allLines.size) {
                currentLine = 0
            }
        }
    }
}
