/*
 * Rasterizes a field polygon into a grid of square cells, then takes implement positions and
 * returns one status byte per section while marking worked cells in that grid. create converts the
 * geodetic field geometry to Cartesian coordinates around its centroid. It sizes the grid with
 * referenceSectionSize as the cell side and fills FIELD_AREA cells by recursive quadrant checks
 * run in parallel coroutines; restoreMatrixFromFile loads a saved grid instead. One of the two
 * must succeed before getSectionStatusesArray or getSectionStatusesArrayV1 return anything but an
 * empty array. Across calls, both status methods keep the cells last under each section and the
 * section positions from the two previous calls. They use these to turn left-behind FIELD_AREA
 * cells into CULTIVATED_FIELD and to fill gaps between fixes, and all of that state is reset
 * whenever a field is created or restored.
 */
package com.selrivel.section_control.resolver

import android.content.Context

import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.Section
import com.selrivel.section_control.model.SectionCoordinate
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.model.toGeoPoint
import com.selrivel.section_control.utils.GeoPoint
import com.selrivel.section_control.utils.SectionControlBitmapHelper
import com.selrivel.section_control.utils.distance
import com.selrivel.section_control.utils.greatestDoubleDivider
import com.selrivel.section_control.utils.loadArrayFromBinary
import com.selrivel.section_control.utils.normalizeBearing
import com.selrivel.section_control.utils.shiftTo
import com.selrivel.section_control.utils.toBearing360
import com.selrivel.section_control.utils.toCartesian
import com.selrivel.section_control.utils.toDegrees
import com.selrivel.section_control.utils.toPoint

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Logger

import kotlin.math.atan
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.Envelope
import org.locationtech.jts.geom.Geometry
import org.locationtech.jts.geom.GeometryFactory

/**
 * Holds one field at a time; every public call works on the grid and the tracking arrays below, so
 * create or restoreMatrixFromFile replaces the previous field entirely.
 */
object MatrixResolver {

    private val LOGGER = Logger.getLogger("SectionControl")

    /**
     * Grid of SectionType values indexed by row (from y) and column (from x) counted from the
     * envelope's minimum corner; create and restoreMatrixFromFile swap in a new instance, and the
     * status methods overwrite cells as the implement passes.
     */
    internal var fieldMatrix = FieldMatrix(0, 0)
    /**
     * Cartesian bounds of the field; create grows it past the maximum corner so the last row and
     * column are whole cells, and toSectionCoordinate, markSkippedCells and
     * isCoordinateOutOfTheField measure every cell index from its minimum corner.
     */
    private var envelope = Envelope(0.0, 0.0, 0.0, 0.0)
    private var implementParams = ImplementParams()
    /**
     * Centroid of the current field, used as the origin of every toCartesian call so the grid and
     * incoming positions share one plane.
     */
    private var referencePoint: GeoPoint = GeoPoint(0.0, 0.0)
    /**
     * Per-section center points from the previous getSectionStatusesArray call, with null for
     * sections not enabled then; prevLastCoords holds the call before that, and the pair gives the
     * segment markSkippedCells fills.
     */
    private var lastCoords: Array<Coordinate?> = emptyArray()
    private var prevLastCoords: Array<Coordinate?> = emptyArray()
    /**
     * The V1 counterparts keep one point per sub-cell of each section, in the same order as the
     * inner lists built by getSectionStatusesArrayV1.
     */
    private var lastCoordsV1: Array<Array<Coordinate?>> = emptyArray()
    private var prevLastCoordsV1: Array<Array<Coordinate?>> = emptyArray()
    /**
     * Cell last seen under each section, with the type read at that moment; a change of cell is
     * what triggers marking the old cell as cultivated.
     */
    private var lastSectionArray: Array<Section> = emptyArray()
    /**
     * Per section, one Section per sub-cell, sized round(width / referenceSectionSize) so it lines
     * up index for index with the sub-cell lists built in getSectionStatusesArrayV1.
     */
    private var lastSectionArrayV1: Array<Array<Section>> = emptyArray()
    /**
     * One entry per section, indexed directly by both status methods, so its length must be at
     * least the section count.
     */
    private var manuallySectionStates: Array<SectionState> = emptyArray()
    private var fieldGeometry: Geometry? = null
    /**
     * Gates both status methods; cleared at the start of create and restoreMatrixFromFile and set
     * only once a grid is in place.
     */
    private var isFieldReady: Boolean = false

    /**
     * Side length of one grid cell, recomputed on each access from the current section widths;
     * grid sizing, every cell lookup and the sub-cell split of sections in the V1 path all use it.
     */
    private val referenceSectionSize: Double
        get() = greatestDoubleDivider(implementParams.sectionsWidth.toList())

    /**
     * Replacing the parameters also resets manual states to ENABLED with one entry per section,
     * dropping any earlier setManuallySectionStates call.
     */
    private fun setImplementParams(value: ImplementParams) {
        implementParams = value
        manuallySectionStates = Array(value.sections) { SectionState.ENABLED }
    }

    /**
     * With a positive overCoverPercent, both status methods sample the grid from a point moved
     * back along the heading and compare it with points further ahead.
     */
    private fun isNeedToFakePosition() = implementParams.overCoverPercent > 0

    /**
     * Distance of that shift: twice the narrowest section width times overCoverPercent; a
     * narrowest width of 3 and a percent of 0.1 give 2 * 3 * 0.1 = 0.6.
     */
    private val shiftOverCoverValue: Double
        get() = 2 * implementParams.sectionsWidth.min() * implementParams.overCoverPercent

    /**
     * With a positive boundaryOffset, a section first looks that far ahead and reports
     * OUT_OF_FIELD or UNKNOWN early when that is what it finds there.
     */
    private fun isNeedToCountBoundaryOffset() = implementParams.boundaryOffset > 0

    /**
     * Builds the grid for a new field and returns after all worker coroutines finish;
     * onReportProgress may run on Dispatchers.Default threads while the grid fills, then once more
     * with 1.0 at the end.
     */
    suspend fun create(
        coroutineScope: CoroutineScope,
        geodeticGeometry: Geometry,
        params: ImplementParams,
        onReportProgress: (Double) -> Unit = {},
    ) {
        // Cleared first so status calls made while the grid is rebuilt return empty arrays instead
        // of reading a partly filled matrix.
        isFieldReady = false
        setImplementParams(params)
        // Every section starts outside the matrix with UNKNOWN type, so the first real cell change
        // finds a type other than FIELD_AREA and marks nothing.
        lastSectionArray =
            Array(params.sections) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        lastSectionArrayV1 = Array(params.sections) { index ->
            Array(
                (implementParams.sectionsWidth[index] / referenceSectionSize).roundToInt()
            ) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        }
        // Dropping the stored positions keeps markSkippedCells from joining a point recorded for
        // the old field to one on the new field.
        lastCoords = emptyArray()
        prevLastCoords = emptyArray()
        lastCoordsV1 = emptyArray()
        prevLastCoordsV1 = emptyArray()

        fieldGeometry = geodeticGeometry
        // The centroid becomes the origin for this conversion and for every later position
        // conversion in the status methods.
        referencePoint = GeoPoint(geodeticGeometry.centroid.y, geodeticGeometry.centroid.x)
        // Cell bounds below are computed in this Cartesian plane, whose envelope starts as the
        // tight box around the field.
        val geometry = toCartesian(geodeticGeometry, referencePoint)
        envelope = geometry.envelopeInternal

        val xMin = envelope.minX
        val yMin = envelope.minY
        val xMax = envelope.maxX
        val yMax = envelope.maxY

        val processedCellCount = AtomicInteger(0)

        val widthInMeters = distance(xMin, yMin, xMax, yMin)
        val heightInMeters = distance(xMin, yMin, xMin, yMax)

        LOGGER.info("MatrixResolver: widthInMeters: $widthInMeters, heightInMeters: $heightInMeters")

        // Whole cells that fit, plus one for the remainder. With widthInMeters 10.3 and a cell
        // size of 1.5: 10.3 % 1.5 = 1.3, (10.3 - 1.3) / 1.5 = 6, so 7 columns. An exact multiple
        // such as 9 still gets the extra column: 9 / 1.5 + 1 = 7.
        val columns =
            ((widthInMeters - (widthInMeters % referenceSectionSize)) / referenceSectionSize).toInt() + 1
        val rows =
            ((heightInMeters - (heightInMeters % referenceSectionSize)) / referenceSectionSize).toInt() + 1

        LOGGER.info("MatrixResolver: rows: $rows, columns: $columns, cells: ${rows * columns}")

        fieldMatrix = FieldMatrix(rows, columns)

        // Part of the last row or column lying beyond the field: 1.5 - 1.3 = 0.2 in the example
        // above, and a full 1.5 when the size divides evenly, so neither delta is ever zero.
        val cellHeightDelta =
            referenceSectionSize - heightInMeters % referenceSectionSize
        val cellWidthDelta =
            referenceSectionSize - widthInMeters % referenceSectionSize

        // The maximum corner is moved by the diagonal of the two leftovers, at an angle taken from
        // their ratio, and the envelope is grown to include the moved point so the rows and
        // columns span the whole field.
        envelope.expandToInclude(
            shiftTo(
                Coordinate(xMax, yMax),
                sqrt(cellHeightDelta.pow(2) + cellWidthDelta.pow(2)), // get length of diagonal to scale outside envelope
                toDegrees(atan(cellHeightDelta / cellWidthDelta))
            )
        )
        // increase envelop to be sure of no empty space inside the last column and row

        val updateXMax = envelope.maxX
        val updateYMax = envelope.maxY

        // When the grown envelope adds exactly the two leftovers, each cell comes out at
        // referenceSectionSize, for example (10.3 + 0.2) / 7 = 1.5; the quadrant checks place
        // cells with these values, while later lookups divide by referenceSectionSize.
        val cellWidthInCartesianPlane = (updateXMax - xMin) / columns
        val cellHeightInCartesianPlane = (updateYMax - yMin) / rows

        // Each worker fills its own block of rows and columns, so coroutines write disjoint cells;
        // processedCellCount is the only counter they share, and it is atomic.
        parallelCheckMatrix(coroutineScope, rows, columns) { st, en, sl, sr ->
            checkRegion(
                geometry, xMin, cellWidthInCartesianPlane, yMin, cellHeightInCartesianPlane,
                processedCellCount, rows, columns, onReportProgress, st, en, sl, sr
            )
        }
        // The progress estimate rests on an area ratio and may stop short of 1, so completion is
        // reported explicitly once every block has been joined.
        onReportProgress(1.00)
        isFieldReady = true
    }

    /**
     * Turns half-open cell index ranges into Cartesian bounds: startCol maps to the left edge of
     * that column and endCol to the right edge of column endCol - 1.
     */
    private fun buildEnvelopeForRegion(
        xMin: Double,
        cellWidthInCartesianPlane: Double,
        yMin: Double,
        cellHeightInCartesianPlane: Double,
        startRow: Int,
        endRow: Int,
        startCol: Int,
        endCol: Int
    ) = Envelope(
        xMin + (startCol * cellWidthInCartesianPlane), // x
        xMin + (endCol * cellWidthInCartesianPlane), //x2
        yMin + (startRow * cellHeightInCartesianPlane), // y
        yMin + (endRow * cellHeightInCartesianPlane)  //y2
    )

    /**
     * Adds partLength to the shared counter and reports the total as a fraction of the expected
     * number of field cells.
     */
    private fun reportProgress(
        geometry: Geometry,
        processedCellCount: AtomicInteger,
        rows: Int,
        columns: Int,
        onReportProgress: (Double) -> Unit,
        partLength: Int = 1
    ) {
        // Field area over grown-envelope area estimates how many of the rows * columns cells lie
        // inside the field; on a 100-cell grid with a ratio of 0.6, 30 counted cells report 30 /
        // 60 = 0.5. The result is clamped to 0..1, since counted cells can outnumber the estimate.
        val fieldGeometryAreaRelationToOriginalArea: Double = geometry.area / envelope.area
        onReportProgress(
            (processedCellCount.addAndGet(partLength).toDouble()
                    / (rows * columns * fieldGeometryAreaRelationToOriginalArea))
                .coerceIn(0.0..1.0)
        )
    }

    // check each cell of matrix if field boundary intersect cell split it to four and check it again
    private fun checkRegion(
        geometry: Geometry,
        xMin: Double,
        cellWidthInCartesianPlane: Double,
        yMin: Double,
        cellHeightInCartesianPlane: Double,
        processedCellCount: AtomicInteger,
        rows: Int,
        columns: Int,
        onReportProgress: (Double) -> Unit,
        startRow: Int,
        endRow: Int,
        startCol: Int,
        endCol: Int
    ) {
        // Ranges are half-open, so a block from row 0 to 3 holds rows 0, 1 and 2.
        val countOfPolRows = endRow - startRow
        val countOfPolCols = endCol - startCol
        val countOfCells = countOfPolRows * countOfPolCols
        // build part of envelop (polygon shape)
        val regionEnvelope = buildEnvelopeForRegion(
            xMin,
            cellWidthInCartesianPlane, yMin, cellHeightInCartesianPlane, startRow, endRow,
            startCol, endCol
        )
        // The block is tested as one polygon, so a block fully inside the field is filled without
        // visiting its cells.
        val polygon = toPolygon(regionEnvelope, geometry.factory)

        // Blocks with more than one row and more than one column are tested as a whole; a single
        // row or column goes to the per-cell center test below.
        if (countOfPolRows != 1 && countOfPolCols != 1) {
            // A covered block has every cell inside the field, so all its cells are set and
            // counted in one step.
            if (geometry.covers(polygon)) { // if contains -> fill matrix
                fieldMatrix.setValues(
                    startRow,
                    endRow,
                    startCol, endCol, SectionType.FIELD_AREA
                )
                reportProgress(
                    geometry, processedCellCount, rows, columns, onReportProgress,
                    countOfCells
                )
                return
            }

            // A block that only overlaps the boundary is split at its middle indices: rows 0..3
            // and columns 0..5 give middles 1 and 2, so [0,1)x[0,2), [0,1)x[2,5), [1,3)x[0,2) and
            // [1,3)x[2,5), the first two going to the per-cell branch. A block that is neither
            // covered nor intersected is left as it is.
            if (geometry.intersects(polygon)) {
                val middleRowIndex = (endRow + startRow) / 2
                val middleColumnIndex = (endCol + startCol) / 2

                fun checkRegionFunc(startRow: Int, endRow: Int, startCol: Int, endCol: Int) =
                    checkRegion(
                        geometry, xMin, cellWidthInCartesianPlane, yMin,
                        cellHeightInCartesianPlane,
                        processedCellCount, rows, columns, onReportProgress,
                        startRow, endRow, startCol, endCol
                    )
                checkRegionFunc(startRow, middleRowIndex, startCol, middleColumnIndex)
                checkRegionFunc(startRow, middleRowIndex, middleColumnIndex, endCol)
                checkRegionFunc(middleRowIndex, endRow, startCol, middleColumnIndex)
                checkRegionFunc(middleRowIndex, endRow, middleColumnIndex, endCol)
                return
            }
        } else {
            // A cell counts as inside only when its center lies in the field's interior, so a
            // center exactly on the boundary stays unset; only inside cells advance progress.
            for (rowIndex in startRow until endRow) {
                for (i in startCol until endCol) {
                    // Adding 0.5 puts the point in the middle of the cell: column 3 with 1.5-wide
                    // cells is sampled at xMin + 3.5 * 1.5 = xMin + 5.25.
                    val x = xMin + ((i + 0.5) * cellWidthInCartesianPlane)
                    val y = yMin + ((rowIndex + 0.5) * cellHeightInCartesianPlane)
                    val point = toPoint(Coordinate(x, y))
                    if (geometry.contains(point)) {
                        fieldMatrix.setValue(rowIndex, i, SectionType.FIELD_AREA)
                        reportProgress(
                            geometry, processedCellCount, rows, columns, onReportProgress
                        )
                    }
                }
            }
        }
    }

    /**
     * Splits the grid into coroutinesCount by coroutinesCount blocks, launches one coroutine per
     * block and suspends until all finish.
     */
    private suspend fun parallelCheckMatrix(
        coroutineScope: CoroutineScope,
        countOfRows: Int,
        countOfCols: Int,
        checkRegion: suspend (Int, Int, Int, Int) -> Unit
    ) {
        val processorCount = Runtime.getRuntime().availableProcessors()
        // The floor of the square root keeps the block count near the processor count: 8
        // processors give 2, so 2 x 2 = 4 blocks, and 1 processor gives a single block.
        val coroutinesCount = floor(sqrt(processorCount.toDouble())).toInt().coerceAtLeast(1)
        // Ceiling division: 101 rows over 2 workers gives a step of 51, so the blocks are rows
        // 0..51 and 51..101 once the min below trims the last one.
        val rowIndexStep = (countOfRows + coroutinesCount - 1) / coroutinesCount
        val colIndexStep = (countOfCols + coroutinesCount - 1) / coroutinesCount
        val jobs = mutableListOf<Job>()
        for (i in 0 until coroutinesCount) {
            for (ii in 0 until coroutinesCount) {
                val startRow = i * rowIndexStep
                val endRow = min((i + 1) * rowIndexStep, countOfRows) // limit endRow
                val startCol = ii * colIndexStep
                val endCol = min((ii + 1) * colIndexStep, countOfCols) // limit endCol
                jobs.add(coroutineScope.launch(Dispatchers.Default) {
                    checkRegion(startRow, endRow, startCol, endCol)
                })
            }
        }
        // Blocking here keeps create from setting isFieldReady before every block is filled.
        jobs.joinAll()
    }

    /**
     * The ring repeats its first corner at the end, because JTS needs a closed linear ring to
     * build a polygon.
     */
    private fun toPolygon(regionEnvelope: Envelope, factory: GeometryFactory) =
        factory.createPolygon(
            arrayOf(
                Coordinate(regionEnvelope.minX, regionEnvelope.minY),
                Coordinate(regionEnvelope.maxX, regionEnvelope.minY),
                Coordinate(regionEnvelope.maxX, regionEnvelope.maxY),
                Coordinate(regionEnvelope.minX, regionEnvelope.maxY),
                Coordinate(regionEnvelope.minX, regionEnvelope.minY)
            )
        )

    /**
     * Loads a saved grid for the given field; when the file yields nothing it returns false and
     * leaves isFieldReady false, so the status methods keep returning empty arrays.
     */
    fun restoreMatrixFromFile(
        filePath: File, geodeticGeometry: Geometry,
        params: ImplementParams
    ): Boolean {
        // Same state reset as create, so the restored grid starts with no remembered section cells
        // or positions.
        setImplementParams(params)
        fieldGeometry = geodeticGeometry
        referencePoint = GeoPoint(geodeticGeometry.centroid.y, geodeticGeometry.centroid.x)
        envelope = toCartesian(geodeticGeometry, referencePoint).envelopeInternal
        isFieldReady = false
        lastSectionArray =
            Array(params.sections) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        lastSectionArrayV1 = Array(params.sections) { index ->
            Array(
                (implementParams.sectionsWidth[index] / referenceSectionSize).roundToInt()
            ) { Section(SectionCoordinate.outOfMatrix, SectionType.UNKNOWN) }
        }
        lastCoords = emptyArray()
        prevLastCoords = emptyArray()
        lastCoordsV1 = emptyArray()
        prevLastCoordsV1 = emptyArray()

        val matrix = loadArrayFromBinary(filePath)
        return if (!matrix.isNullOrEmpty()) {
            // Dimensions come from the loaded data: the row count from the outer array and the
            // column count from its first row.
            fieldMatrix = FieldMatrix(matrix.size, matrix[0].size, matrix)
            isFieldReady = true
            true
        } else {
            false
        }
    }

    /**
     * Stored as given and read by index on every status call; a DISABLED entry makes its section
     * report MANUALLY_DISABLED and stops it from marking cells.
     */
    fun setManuallySectionStates(sections: Array<SectionState>) {
        manuallySectionStates = sections
    }

    /**
     * Reports one byte per section, each section sampled at several points one cell apart; returns
     * an empty array until a field is ready.
     */
    fun getSectionStatusesArrayV1(coordinate: ImplementPosition): ByteArray {
        if (!isFieldReady)
            return ByteArray(0)

        val imBearing360 = toBearing360(coordinate.bearing)
        // The position is converted to the field plane and then moved sideways by implementOffset,
        // toward heading + 90 for a positive offset and heading - 90 for a negative one.
        var geoPointWithOffset = toCartesian(coordinate.toGeoPoint(), referencePoint)
        if (implementParams.implementOffset != 0.00f) { // check implement offset
            geoPointWithOffset = shiftTo(
                geoPointWithOffset, implementParams.implementOffset.toDouble(),
                normalizeBearing(
                    imBearing360 + (90 * sign(implementParams.implementOffset))
                )
            )
        }
        // With over-cover on, the sampled line is moved back along the heading by
        // shiftOverCoverValue; the truth and perspective lists below look forward from there.
        if (isNeedToFakePosition()) {
            geoPointWithOffset = shiftTo(
                geoPointWithOffset,
                shiftOverCoverValue,
                normalizeBearing(imBearing360 - 180)
            )
        }
        // Sampling starts at the left end of the implement, half the summed section widths away
        // toward heading - 90.
        val leftImplementSide = shiftTo(
            geoPointWithOffset,
            implementParams.sectionsWidth.sum().toDouble() / 2,
            normalizeBearing(imBearing360 - 90)
        ) // move left to half of implement

        val detailedSectionCoordinatesList = mutableListOf<List<Coordinate>>()
        var leftSectionTmp: Coordinate = leftImplementSide
        for (section in 0 until implementParams.sections) {
            val currWidth = implementParams.sectionsWidth[section]
            val rightSectionTmp = shiftTo(
                leftSectionTmp,
                currWidth,
                normalizeBearing(imBearing360 + 90)
            )
            val coordinatesInsideSection = mutableListOf<Coordinate>()
            // Sub-cells in this section, matching the inner size of lastSectionArrayV1. With
            // widths 3 and 1.5 and a cell size of 1.5, the first section gets 2 sub-cells and the
            // second 1, centered 0.75, 2.25 and 3.75 from the left end.
            val loopAmount = (currWidth / referenceSectionSize).roundToInt() // to cover full section width
            var leftInnerSectionTmp: Coordinate = leftSectionTmp
            for (ki in 0 until loopAmount) {
                val rightInnerSectionTmp = shiftTo(
                    leftInnerSectionTmp,
                    referenceSectionSize,
                    normalizeBearing(imBearing360 + 90)
                )
                coordinatesInsideSection.add(
                    shiftTo(
                        leftInnerSectionTmp,
                        referenceSectionSize / 2,
                        normalizeBearing(imBearing360 + 90)
                    )
                )
                leftInnerSectionTmp = rightInnerSectionTmp
            }
            detailedSectionCoordinatesList.add(coordinatesInsideSection)
            // The next section starts at this section's right edge, which comes from currWidth, so
            // rounding in loopAmount does not shift later sections.
            leftSectionTmp = rightSectionTmp
        }

        // Cell under each sub-cell center; centers outside the envelope map to outOfMatrix.
        val detailedListOfSections = detailedSectionCoordinatesList
            .map { list -> list.map { it.toSectionCoordinate() } }
        // Moving forward by shiftOverCoverValue cancels the backward shift of the position, so
        // these cells lie on the unshifted implement line; the perspective list lies one more
        // shiftOverCoverValue ahead. Both stay empty without over-cover, and getOrNull then yields
        // null below.
        val truthListOfSection = if (isNeedToFakePosition()) {
            detailedSectionCoordinatesList
                .map { list ->
                    list.map {
                        shiftTo(it, shiftOverCoverValue, normalizeBearing(imBearing360))
                            .toSectionCoordinate()
                    }
                }
        } else {
            emptyList()
        }
        val perspectiveDetailedSectionCoordinatesList = if (isNeedToFakePosition()) {
            detailedSectionCoordinatesList
                .map { list ->
                    list.map {
                        shiftTo(
                            it,
                            shiftOverCoverValue * 2,
                            normalizeBearing(imBearing360)
                        )
                            .toSectionCoordinate()
                    }
                }
        } else {
            emptyList()
        }

        val result = detailedListOfSections
            .mapIndexed { index, sectionCoordinate ->
                when {
                    // A disabled section reports MANUALLY_DISABLED before any grid read, so its
                    // previous cells are never marked while it is off.
                    manuallySectionStates[index] == SectionState.DISABLED -> SectionType.MANUALLY_DISABLED.value
                    isNeedToCountBoundaryOffset() -> {
                        // Look-ahead points are the sub-cell centers moved boundaryOffset forward;
                        // their combined type decides whether the section is cut off early.
                        val fakeBoundarySectionCoordinate = detailedSectionCoordinatesList[index]
                            .map {
                                shiftTo(
                                    it, implementParams.boundaryOffset.toDouble(),
                                    normalizeBearing(imBearing360)
                                ).toSectionCoordinate()
                            }
                        val fakeBoundarySectionStatus =
                            mostFrequentSectionType(
                                fakeBoundarySectionCoordinate
                                    .map { coordinate ->
                                        fieldMatrix.getValue(
                                            coordinate.row,
                                            coordinate.col
                                        )
                                    })
                        // OUT_OF_FIELD or UNKNOWN ahead is returned at once, which also skips the
                        // cell tracking below, so lastSectionArrayV1 keeps its older cells until
                        // normal processing resumes.
                        if (fakeBoundarySectionStatus == SectionType.OUT_OF_FIELD ||
                            fakeBoundarySectionStatus == SectionType.UNKNOWN
                        ) {
                            fakeBoundarySectionStatus.value
                        } else { // normal processing
                            val lastSection: Array<Section> = lastSectionArrayV1[index]
                            // Combined type of the cells under the section; in
                            // mostFrequentSectionType a single FIELD_AREA cell outweighs any
                            // number of others.
                            val currCell =
                                mostFrequentSectionType(
                                    sectionCoordinate.map {
                                        fieldMatrix.getValue(
                                            it.row,
                                            it.col
                                        )
                                    })
                            val truthedCell = truthListOfSection.getOrNull(index)?.let { truth ->
                                mostFrequentSectionType(truth.map {
                                    fieldMatrix.getValue(it.row, it.col)
                                })
                            }
                            val perspectiveCell = perspectiveDetailedSectionCoordinatesList.getOrNull(index)?.let { perspective ->
                                mostFrequentSectionType(perspective.map {
                                    fieldMatrix.getValue(it.row, it.col)
                                })
                            }
                            // Cells are marked only when the section moves onto a different set of
                            // cells; while it stays put the grid is untouched and the section
                            // keeps reading the same cells.
                            if (lastSection.map { it.coordinate } != sectionCoordinate) {
                                lastSectionArrayV1[index] =
                                    sectionCoordinate.map { coordinate ->
                                        Section(coordinate, currCell)
                                    }.toTypedArray() // update cell coordinate
                                // Every type in lastSection equals the combined type recorded when
                                // it was stored, so this asks whether the section was reporting
                                // FIELD_AREA there; only then are those cells set to
                                // CULTIVATED_FIELD.
                                if (mostFrequentSectionType(lastSection.map { it.type }) == SectionType.FIELD_AREA
                                    && manuallySectionStates[index] == SectionState.ENABLED
                                ) { // if last field = Field area, set it CULTIVATED and mark Skipped cells
                                    lastSection.forEach {
                                        fieldMatrix.setValue(
                                            it.coordinate.row,
                                            it.coordinate.col, SectionType.CULTIVATED_FIELD,
                                        )
                                    }
                                    // prevLastCoordsV1 is empty until two calls have run; from the
                                    // third call on, each sub-cell's position from two calls ago
                                    // is joined to its position from the last call, covering cells
                                    // skipped between fixes, and a null end skips that sub-cell.
                                    if (prevLastCoordsV1.isNotEmpty()) {
                                        val subPrevLastCoord = prevLastCoordsV1[index]
                                        val subLastCoords = lastCoordsV1[index]
                                        subLastCoords.indices.forEach { i ->
                                            markSkippedCells(subPrevLastCoord[i], subLastCoords[i])
                                        }
                                    }
                                }
                            }

                            when {
                                // Over-cover overrides, checked in order: ahead of a cultivated
                                // truth cell a FIELD_AREA perspective cell is reported; a
                                // FIELD_AREA truth cell wins over a cultivated current cell; where
                                // current and truth cells split between FIELD_AREA and
                                // OUT_OF_FIELD, the truth cell is used; otherwise the current cell
                                // is reported.
                                isNeedToFakePosition() && truthedCell == SectionType.CULTIVATED_FIELD && perspectiveCell == SectionType.FIELD_AREA -> perspectiveCell.value
                                isNeedToFakePosition() && currCell == SectionType.CULTIVATED_FIELD && truthedCell == SectionType.FIELD_AREA -> truthedCell.value
                                isNeedToFakePosition() && currCell == SectionType.FIELD_AREA && truthedCell == SectionType.OUT_OF_FIELD -> truthedCell.value
                                isNeedToFakePosition() && currCell == SectionType.OUT_OF_FIELD && truthedCell == SectionType.FIELD_AREA -> truthedCell.value
                                else -> currCell.value
                            }
                        }
                    }
                    else -> {
                        // Without a boundary offset, the same tracking and over-cover rules apply
                        // directly to the cells under the section.
                        val lastSection: Array<Section> = lastSectionArrayV1[index]
                        val currCell =
                            mostFrequentSectionType(
                                sectionCoordinate.map {
                                    fieldMatrix.getValue(
                                        it.row,
                                        it.col
                                    )
                                })
                        val truthedCell = truthListOfSection.getOrNull(index)?.let { truth ->
                            mostFrequentSectionType(truth.map {
                                fieldMatrix.getValue(it.row, it.col)
                            })
                        }
                        val perspectiveCell = perspectiveDetailedSectionCoordinatesList.getOrNull(index)?.let { perspective ->
                            mostFrequentSectionType(perspective.map {
                                fieldMatrix.getValue(it.row, it.col)
                            })
                        }
                        if (lastSection.map { it.coordinate } != sectionCoordinate) {
                            lastSectionArrayV1[index] =
                                sectionCoordinate.map { coordinate ->
                                    Section(
                                        coordinate,
                                        currCell
                                    )
                                }.toTypedArray() // update cell coordinate
                            if (mostFrequentSectionType(lastSection.map { it.type }) == SectionType.FIELD_AREA
                                && manuallySectionStates[index] == SectionState.ENABLED
                            ) { // if last field = Field area, set it CULTIVATED and mark Skipped cells
                                lastSection.forEach {
                                    fieldMatrix.setValue(
                                        it.coordinate.row,
                                        it.coordinate.col,
                                        SectionType.CULTIVATED_FIELD,
                                    )
                                }
                                if (prevLastCoordsV1.isNotEmpty()) {
                                    val subPrevLastCoord = prevLastCoordsV1[index]
                                    val subLastCoords = lastCoordsV1[index]
                                    subLastCoords.indices.forEach { i ->
                                        markSkippedCells(subPrevLastCoord[i], subLastCoords[i])
                                    }
                                }
                            }
                        }
                        when {
                            // Same precedence as in the boundary-offset branch above.
                            isNeedToFakePosition() && truthedCell == SectionType.CULTIVATED_FIELD && perspectiveCell == SectionType.FIELD_AREA -> perspectiveCell.value
                            isNeedToFakePosition() && currCell == SectionType.CULTIVATED_FIELD && truthedCell == SectionType.FIELD_AREA -> truthedCell.value
                            isNeedToFakePosition() && currCell == SectionType.FIELD_AREA && truthedCell == SectionType.OUT_OF_FIELD -> truthedCell.value
                            isNeedToFakePosition() && currCell == SectionType.OUT_OF_FIELD && truthedCell == SectionType.FIELD_AREA -> truthedCell.value
                            else -> currCell.value
                        }
                    }
                }
            }
            .toByteArray()
        // Position history shifts by one call: the old last positions become the previous ones,
        // and sections not ENABLED now store null, so markSkippedCells does not bridge across the
        // time a section was off.
        prevLastCoordsV1 = lastCoordsV1.mapIndexed { index, subLastCoords ->
            subLastCoords.map { coord ->
                if (manuallySectionStates[index] == SectionState.ENABLED)
                    coord else null
            }.toTypedArray()
        }.toTypedArray()

        // These are the exact sub-cell centers, including any over-cover backward shift, not the
        // grid cells they fall in.
        lastCoordsV1 = detailedSectionCoordinatesList.mapIndexed { index, subRealCoords ->
            subRealCoords.map { coord ->
                if (manuallySectionStates[index] == SectionState.ENABLED)
                    coord else null
            }.toTypedArray()
        }.toTypedArray()

        return result
    }

    // method take coordinate and matrix of field return array of statuses for each section
    fun getSectionStatusesArray(coordinate: ImplementPosition): ByteArray {
        // Returns an empty array until create or restoreMatrixFromFile has produced a grid.
        if (!isFieldReady)
            return ByteArray(0)

        val imBearing360 = toBearing360(coordinate.bearing)
        var geoPointWithOffset = toCartesian(coordinate.toGeoPoint(), referencePoint)
        if (implementParams.implementOffset != 0.00f) {
            geoPointWithOffset = shiftTo(
                geoPointWithOffset, implementParams.implementOffset.toDouble(),
                normalizeBearing(
                    imBearing360 + (90 * sign(implementParams.implementOffset))
                )
            )
        }
        if (isNeedToFakePosition()) {
            geoPointWithOffset = shiftTo(
                geoPointWithOffset,
                shiftOverCoverValue,
                normalizeBearing(imBearing360 - 180)
            )
        }
        // The span used here is implementSize, split into equal parts regardless of sectionsWidth.
        val leftImplementSide = shiftTo(
            geoPointWithOffset,
            implementParams.implementSize / 2,
            normalizeBearing(imBearing360 - 90)
        )
        val rightImplementSide = shiftTo(
            geoPointWithOffset,
            implementParams.implementSize / 2,
            normalizeBearing(imBearing360 + 90)
        )

        val sectionCoordinateList = mutableListOf<Coordinate>()
        // Center of section ii lies at fraction (ii - 0.5) / sections along the line: for
        // implementSize 6 and 3 sections, that is 1, 3 and 5 from the left end.
        for (ii in 1..implementParams.sections) {
            sectionCoordinateList.add(
                Coordinate(
                    leftImplementSide.x + ((ii - 0.5) * (rightImplementSide.x - leftImplementSide.x) / implementParams.sections),
                    leftImplementSide.y + ((ii - 0.5) * (rightImplementSide.y - leftImplementSide.y) / implementParams.sections)
                )
            )
        }
        val listOfSections = sectionCoordinateList.map { it.toSectionCoordinate() }
        // Only the truth point is built here; this version has no perspective sample.
        val truthListOfSection = if (isNeedToFakePosition()) {
            sectionCoordinateList.map {
                shiftTo(it, shiftOverCoverValue, normalizeBearing(imBearing360))
                    .toSectionCoordinate()
            }
        } else {
            emptyList()
        }
        val result = listOfSections
            .mapIndexed { index, sectionCoordinate ->
                when {
                    manuallySectionStates[index] == SectionState.DISABLED -> SectionType.MANUALLY_DISABLED.value
                    isNeedToCountBoundaryOffset() -> {
                        // The look-ahead is a single point, the section center moved
                        // boundaryOffset forward, so one cell decides the early cut-off.
                        val fakeBoundarySectionCoordinate =
                            shiftTo(
                                sectionCoordinateList[index],
                                implementParams.boundaryOffset.toDouble(),
                                normalizeBearing(imBearing360)
                            ).toSectionCoordinate()
                        val fakeBoundarySectionStatus = fieldMatrix.getValue(
                            fakeBoundarySectionCoordinate.row,
                            fakeBoundarySectionCoordinate.col
                        )

                        if (fakeBoundarySectionStatus == SectionType.OUT_OF_FIELD ||
                            fakeBoundarySectionStatus == SectionType.UNKNOWN
                        ) {
                            fakeBoundarySectionStatus.value
                        } else { // normal processing
                            val lastSection = lastSectionArray[index]
                            val currCell =
                                fieldMatrix.getValue(
                                    sectionCoordinate.row,
                                    sectionCoordinate.col
                                )
                            val truthedCell = truthListOfSection.getOrNull(index)?.let { truth ->
                                fieldMatrix.getValue(truth.row, truth.col)
                            }
                            // A move to another cell marks the cell just left as CULTIVATED_FIELD
                            // when its recorded type was FIELD_AREA and the section is enabled.
                            if (lastSection.coordinate != sectionCoordinate) {
                                lastSectionArray[index] =
                                    Section(sectionCoordinate, currCell) // update cell coordinate
                                if (lastSection.type == SectionType.FIELD_AREA
                                    && manuallySectionStates[index] == SectionState.ENABLED
                                ) { // if last field = Field area, set it CULTIVATED and mark Skipped cells
                                    fieldMatrix.setValue(
                                        lastSection.coordinate.row,
                                        lastSection.coordinate.col, SectionType.CULTIVATED_FIELD,
                                    )
                                    // Fills the segment between this section's positions from the
                                    // two previous calls; null ends from disabled sections make it
                                    // do nothing.
                                    if (prevLastCoords.isNotEmpty()) {
                                        markSkippedCells(prevLastCoords[index], lastCoords[index])
                                    }
                                }
                            }

                            when {
                                // Two over-cover overrides: a FIELD_AREA truth cell wins over a
                                // cultivated current cell, and an OUT_OF_FIELD truth cell wins
                                // over a FIELD_AREA current cell.
                                isNeedToFakePosition() && currCell == SectionType.CULTIVATED_FIELD && truthedCell == SectionType.FIELD_AREA -> truthedCell.value
                                isNeedToFakePosition() && currCell == SectionType.FIELD_AREA && truthedCell == SectionType.OUT_OF_FIELD -> truthedCell.value
                                else -> currCell.value
                            }
                        }
                    }
                    else -> {
                        // Without a boundary offset, the same single-cell tracking and overrides
                        // apply to the cell under the section center.
                        val lastSection = lastSectionArray[index]
                        val currCell =
                            fieldMatrix.getValue(sectionCoordinate.row, sectionCoordinate.col)
                        val truthedCell = truthListOfSection.getOrNull(index)?.let { truth ->
                            fieldMatrix.getValue(truth.row, truth.col)
                        }
                        if (lastSection.coordinate != sectionCoordinate) {
                            lastSectionArray[index] =
                                Section(sectionCoordinate, currCell) // update cell coordinate
                            if (lastSection.type == SectionType.FIELD_AREA
                                && manuallySectionStates[index] == SectionState.ENABLED
                            ) { // if last field = Field area, set it CULTIVATED and mark Skipped cells
                                fieldMatrix.setValue(
                                    lastSection.coordinate.row,
                                    lastSection.coordinate.col, SectionType.CULTIVATED_FIELD,
                                )
                                if (prevLastCoords.isNotEmpty()) {
                                    markSkippedCells(prevLastCoords[index], lastCoords[index])
                                }
                            }
                        }

                        when {
                            isNeedToFakePosition() && currCell == SectionType.CULTIVATED_FIELD && truthedCell == SectionType.FIELD_AREA -> truthedCell.value
                            isNeedToFakePosition() && currCell == SectionType.FIELD_AREA && truthedCell == SectionType.OUT_OF_FIELD -> truthedCell.value
                            else -> currCell.value
                        }
                    }
                }
            }.toByteArray()
        // Same history shift as the V1 method; on the first call lastCoords is empty, so
        // prevLastCoords stays empty and no gap is filled before the third call.
        prevLastCoords = lastCoords.mapIndexed { index, coord ->
            if (coord == null || manuallySectionStates[index] != SectionState.ENABLED)
                null else coord
        }.toTypedArray()
        lastCoords = sectionCoordinateList.mapIndexed { index, coord ->
            if (manuallySectionStates[index] != SectionState.ENABLED)
                null else coord
        }.toTypedArray()
        return result
    }

    private fun markSpec(prevPoint: Coordinate?, newPoint: Coordinate?) {
        if (prevPoint != null && newPoint != null) {
            val dx = prevPoint.x - newPoint.x
            val dy = prevPoint.y - newPoint.y
            val distance = sqrt(dx * dx + dy * dy)
            if (distance == 0.0)
                return
            val delta = referenceSectionSize / 5
            val pointsCount = ceil(distance / delta).toInt()

            val sections = mutableListOf<Section>()

            for (ii in 0..pointsCount) {
                val t = ii.toDouble() / pointsCount
                val xr = newPoint.x + t * dx
                val yr = newPoint.y + t * dy
                val col = ((xr - envelope.minX) / referenceSectionSize).toInt()
                    .coerceIn(0, fieldMatrix.columns - 1)
                val row = ((yr - envelope.minY) / referenceSectionSize).toInt()
                    .coerceIn(0, fieldMatrix.rows - 1)
                sections.add(
                    Section(
                        SectionCoordinate(row, col),
                        fieldMatrix.getValue(row, col)
                    )
                )
            }
            val mapCounted = sections.groupingBy { it }.eachCount()
            val result = mapCounted.filter {
                it.value > pointsCount / 2
            }.keys.distinct()

            result.forEach {
                fieldMatrix.setValue(
                    it.coordinate.row, it.coordinate.col, SectionType.CULTIVATED_FIELD,
                )
            }
        }
    }

    /**
     * Walks the straight segment between two positions and turns every FIELD_AREA cell it crosses
     * into CULTIVATED_FIELD; cells of any other type stay as they are.
     */
    private fun markSkippedCells(lastRealPoint: Coordinate?, newRealPoint: Coordinate?) {
        if (lastRealPoint != null && newRealPoint != null) {
            // Both ends must lie within the envelope, otherwise nothing is marked.
            val lastPointOutOfField = isCoordinateOutOfTheField(lastRealPoint)
            val newPointOutOfField = isCoordinateOutOfTheField(newRealPoint)
            if (lastPointOutOfField || newPointOutOfField)
                return
            val dx = newRealPoint.x - lastRealPoint.x
            val dy = newRealPoint.y - lastRealPoint.y
            val distance = sqrt(dx * dx + dy * dy)
            if (distance == 0.0)
                return
            // Samples are an eighth of a cell apart: a 1.0 segment with 1.5 cells gives delta
            // 0.1875, ceil(5.33) = 6 steps and 7 points from t = 0 to t = 1.
            val delta = referenceSectionSize / 8
            val pointsCount = ceil(distance / delta).roundToInt()
            for (ii in 0..pointsCount) {
                val t = ii.toDouble() / pointsCount
                val xr = lastRealPoint.x + t * dx
                val yr = lastRealPoint.y + t * dy
                // Uses toInt as toSectionCoordinate does, so both map a point to the same
                // cell.
                val col = ((xr - envelope.minX) / referenceSectionSize).toInt()
                    .coerceIn(0, fieldMatrix.columns - 1)
                val row = ((yr - envelope.minY) / referenceSectionSize).toInt()
                    .coerceIn(0, fieldMatrix.rows - 1)
                if (fieldMatrix.getValue(row, col) == SectionType.FIELD_AREA) {
                    fieldMatrix.setValue(row, col, SectionType.CULTIVATED_FIELD)
                }
            }
        }
    }

    /**
     * Edges count as inside, so a point exactly on the envelope's maximum still maps to a cell
     * once clamped.
     */
    private fun isCoordinateOutOfTheField(coordinate: Coordinate) =
        coordinate.x < envelope.minX || coordinate.x > envelope.maxX ||
                coordinate.y < envelope.minY || coordinate.y > envelope.maxY

    /**
     * Maps a Cartesian point to the grid cell containing it. Example: an offset of 2.2 from minX with
     * 1.5 cells gives 1.47, so column 1. Points outside the envelope give outOfMatrix, and points
     * inside are clamped to the matrix bounds.
     */
    private fun Coordinate.toSectionCoordinate(): SectionCoordinate {
        val x = this.x - envelope.minX
        val y = this.y - envelope.minY
        if (isCoordinateOutOfTheField(this)) {
            return SectionCoordinate.outOfMatrix
        }
        val col = (x / referenceSectionSize).toInt()
            .coerceIn(0, fieldMatrix.columns - 1)
        val row = (y / referenceSectionSize).toInt()
            .coerceIn(0, fieldMatrix.rows - 1)
        return SectionCoordinate(row, col)
    }

    /**
     * Writes the current grid, including any CULTIVATED_FIELD marks made so far.
     */
    fun saveMatrixToFile(filePath: File) {
        fieldMatrix.saveMatrix(filePath)
    }

    /**
     * Renders the current grid through SectionControlBitmapHelper; a null path becomes an
     * IllegalStateException from error.
     */
    fun getMatrixBitmapPath(context: Context): String {
        val sectionControlBitmapHelper = SectionControlBitmapHelper(fieldMatrix)
        return sectionControlBitmapHelper.createAndGetBitmapPath(context) ?: error("Matrix bitmap could not be saved")
    }

    fun print() {
        fieldMatrix.printArray()
    }

    /**
     * Any FIELD_AREA among the cells wins outright, so [CULTIVATED_FIELD, CULTIVATED_FIELD,
     * FIELD_AREA] gives FIELD_AREA; otherwise the most common type is returned, a tie goes to the
     * first tied entry in the map's iteration order, and an empty list makes maxBy throw
     * NoSuchElementException.
     */
    private fun mostFrequentSectionType(list: List<SectionType>): SectionType {
        val counts = list.groupingBy { it }.eachCount()
        if (counts.contains(SectionType.FIELD_AREA))
            return SectionType.FIELD_AREA
        return counts.maxBy { it.value }.key
    }
}
