package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint
import com.lanvilin.passbuilder.util.GeodeticUtils.geodeticToCartesian
import com.dorbetec.components.GLLocation
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.coroutineScope

class ImplementPassHandler {

    /**
     * One hash is shared by all sections, so a buffer whose hash equals the last one processed by
     * any section is skipped.
     */
    private var latestProcessedImplementHash: Int = 0
    private var latestProcessedTrackLineHash: Int = 0
    private var trackLineSize: Int = 0

    // buffer stuff
    internal var currentImplementArea = mutableMapOf<Int, List<Pair<Double, Double>>>()
    private var currentTrackLine: List<Pair<Double, Double>> = emptyList()
    /**
     * Point count of each section's last buffer. A smaller count on the next buffer starts a new
     * segment.
     */
    private var currentImplementCoordsSize = mutableMapOf<Int, Int>()
    /**
     * Keys run "trackLine 0", "trackLine 1" and so on, while buffer segment keys start at 1.
     */
    private var savedTrackLines = mutableMapOf<String, List<Pair<Double, Double>>>()

    internal var savedBufferSegments = mutableMapOf<String, List<Pair<Double, Double>>>()

    suspend fun onTrackInfoUpdated(
        trackInfo: TrackInfoData
    ): TrackInfoState =
        coroutineScope {
        // TrackInfo updates, calculate buffer area in cartesian coordinate system
        if (trackInfo.newImplementSections.isEmpty()) {
            // in case if implement is fully one section
            calculateImplementArea(0, trackInfo.newBuffer, trackInfo.originGeoPoint)
        } else {
            // if implementSections on the map
            trackInfo.newImplementSections.forEach {
                calculateImplementArea(
                    index = it.key,
                    newBuffer = it.value,
                    trackInfo.originGeoPoint,
                )
            }
        }
            // Built after every section is updated. implementArea joins the sections in the order
            // they were first added.
            TrackInfoState(
                getUserGlLocation(trackInfo),
                getTrackLine(trackInfo),
                TrackImplementState(
                    currentImplementArea = currentImplementArea.values.flatten(),
                    savedImplementArea = savedBufferSegments
                ),
                goesReverse = trackInfo.goesReverse,
                isImplementDown = trackInfo.isImplementDown,
            )
    }

    /**
     * Converts the user's position to a GL location relative to the field origin
     *
     * @param[trackInfo] position, bearing and field origin
     * */
    internal fun getUserGlLocation(trackInfo: TrackInfoData): GLLocation {

        // Calculate user location relative to the field origin
        val userLocationXY = geodeticToCartesian(
            origin = trackInfo.originGeoPoint,
            point = GeoPoint(latitude = trackInfo.position.latitude, longitude = trackInfo.position.longitude)
        )

        return GLLocation(
            Pair(
                userLocationXY.x,
                userLocationXY.y,
            ),
            bearing = trackInfo.bearing
        )
    }

    /**
     * Converts the implement buffer to the GL coordinate system and caches it per section
     * @param[index] - implement's section number
     * @param[newBuffer] - last track buffer
     * @param[originGeoPoint] - center point of field
     * */
    internal fun calculateImplementArea(
        index: Int,
        newBuffer: Pair<Int, List<Coordinate>>,
        originGeoPoint: GeoPoint,
    ) {
        // init new buffer

        // create data structure
        if (currentImplementCoordsSize[index] == null) {
            // Both maps get an entry here, so the !! reads below cannot throw.
            currentImplementCoordsSize[index] = 0
        }
        // create data structure
        if (currentImplementArea[index] == null) {
            currentImplementArea[index] = emptyList()
        }

        val buffer = newBuffer.second

        // buffer empty
        if (buffer.isEmpty()) {
            // save implement area to saved acred and reset it
            if (currentImplementArea[index]!!.isNotEmpty()) {
                // An empty second list skips the joining points, so only the area itself is saved.
                saveBufferSegmentsRuntime(currentImplementArea[index]!!, emptyList())
            }
            // reset data
            currentImplementArea[index] = emptyList()
            currentImplementCoordsSize[index] = 0
            // Returns before the hash check, so an empty buffer always resets the section,
            // whatever its hash.
            return
        }

        // IF BUFFER EQUAL TO THE LAST ONE
        if (newBuffer.first == latestProcessedImplementHash) return

        // GET BUFFER
        val newImplementCartesianBuffer =
            newBuffer.second
                .toList()
                .map { coordinate ->
                    geodeticToCartesian(
                        origin = originGeoPoint,
                        point =
                            GeoPoint(coordinate.y, coordinate.x),
                    ).let { target ->
                        return@map Pair(target.y, target.x)
                    }
                }

        // buffer shrank: save the accumulated implement area
        if (currentImplementCoordsSize[index]!! > newImplementCartesianBuffer.size) {
            // save to rendered store runtime
            saveBufferSegmentsRuntime(
                currentImplementArea[index]!!,
                newImplementCartesianBuffer,
            )

            // After a shrink, the saved segment holds this section's area joined to the new
            // buffer, and this section restarts.
            currentImplementCoordsSize[index] = 0
            currentImplementArea[index] = emptyList()
        }

        // store the current buffer for this section
        currentImplementArea[index] = newImplementCartesianBuffer
        currentImplementCoordsSize[index] = buffer.size

        // Updated only after a non-empty buffer is processed. Empty buffers never change it.
        latestProcessedImplementHash = newBuffer.first
    }

    /**
     * Caches track line in collection new elements arrived from [TrackInfoData.trackLine]
     *
     * When the new track line is shorter than the cached one, the cached line is saved runtime
     *
     * @param[trackInfo] payload to cache
     * */
    internal fun getTrackLine(trackInfo: TrackInfoData): TrackLineState {
        val newTrackLine: Pair<Int, List<Coordinate>> = trackInfo.trackLine

        // An unchanged hash returns the cached line without reprojecting it.
        if (newTrackLine.first == latestProcessedTrackLineHash) {
            return TrackLineState(
                currentTrackLine = currentTrackLine,
                savedTrackLines
            )
        }

        // Coordinate.y is passed as latitude and x as longitude. Each pair stores the cartesian y
        // before x, as the implement buffer does.
        val newTrackLineCartesian =
            newTrackLine.second
                .toList()
                .map { coordinate ->
                    geodeticToCartesian(
                        origin = trackInfo.originGeoPoint,
                        point =
                            GeoPoint(coordinate.y, coordinate.x),
                    ).let { target ->
                        return@map Pair(target.y, target.x)
                    }
                }

        // A shorter line means a new one started. The old and new points are saved together as one
        // line.
        if (trackLineSize > newTrackLineCartesian.size) {
            // save current track line into saved store
                saveTrackLinesRuntime(currentTrackLine = currentTrackLine + newTrackLineCartesian)
            trackLineSize = 0
        }

        // assign new track line to local variable
        this.currentTrackLine = newTrackLineCartesian

        // save new state about track line
        trackLineSize = currentTrackLine.size
        latestProcessedTrackLineHash = newTrackLine.first

        return TrackLineState(
            currentTrackLine = currentTrackLine,
            savedTrackLines
        )
    }

    /**
     * Creates unified plain list of segment in field
     *
     * @param[bufferA] - buffer to render
     * @param[bufferB] - buffer appended after [bufferA]
     * */
    private fun saveBufferSegmentsRuntime(
        bufferA: List<Pair<Double, Double>>,
        bufferB: List<Pair<Double, Double>>,
    ) {
        // Example: A=[a1,a2,a3] and B=[b1,b2] give [a1,a2,a3,a2,a3,b1,b1,b2]. If B has zero or one
        // point, only A is saved.
        val bufferToSave: MutableList<Pair<Double, Double>> = bufferA.toMutableList()

        if (bufferB.size > 1) {
            // !SAVE NOT CORRECT POLYGON btw can be visible
            bufferToSave.addAll(bufferA.takeLast(2))
            bufferToSave.add(bufferB.first())
            bufferToSave.addAll(bufferB)
        }

        // save to local collections
        savedBufferSegments["bufferSegment ${savedBufferSegments.size + 1}"] = bufferToSave
    }

    /**
     * Save track lines in real time if array size dropped down
     * */
    private fun saveTrackLinesRuntime(currentTrackLine: List<Pair<Double, Double>>) {
            // save to local collections
            savedTrackLines["trackLine ${savedTrackLines.size}"] = currentTrackLine
    }
}
