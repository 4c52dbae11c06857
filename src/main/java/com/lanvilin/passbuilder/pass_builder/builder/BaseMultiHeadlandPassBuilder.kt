/*
 * Builds a field's navigation passes in stages: a chain of Step objects, moved forward by
 * validateStep and updateStep, collects area geometry, headland pass count and inner pattern,
 * builds headland passes, waits for a switch event and then builds inner passes. Headland passes
 * are the area boundary offset to the side whose offset encloses less area, at half-pass spacings,
 * and additional passes are offset at whole spacings. The last additional pass becomes the area of
 * an inner PassBuilder from PassBuilderFactory, whose callback copies its passes and final
 * parameters back into this builder. Results reaching handleActionRequestResult are stored in
 * passParameters and re-run the current step, while requests owned by another builder go to the
 * inner builder.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ActionRequest.ActionRequestType
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.pass_builder.factory.PassBuilderFactory
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.TreeMap

import kotlin.math.abs
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_LINE
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_POLYGON
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.USE_OFFSET_CORRECTION

/**
 * Base class for builders which handle more than 1 headland. It handles creation headland and inner
 * patterns. Some additional transformations of geometries can be done by overriding
 * [additionalTransformations] method.
 */
internal abstract class BaseMultiHeadlandPassBuilder(
    passParameters: PassParameters,
    passBuilderCallback: PassBuilderCallback?
) : PassBuilder {

    /**
     * Step checks read these flags: isHeadlandPassesBuilt closes the headland step,
     * isAllPassesBuilt the inner step, and while both are false the initialization step counts as
     * done.
     */
    private var isHeadlandPassesBuilt = false
    private var isAllPassesBuilt = false
    /**
     * True only when half the pass distance exactly equals the absolute offset; additional passes
     * are then reduced to the boundary line and the innermost line.
     */
    private var isImplementOffsetIsHalfWidth = false

    /**
     * Set by handleSwitchOnInnerPattern or when ready passes come in passParameters; until then
     * the await step stays open.
     */
    private var isSwitchedOnInnerPattern = false

    override var passParameters = passParameters
    override var passBuilderCallback = passBuilderCallback
    override var idHash: Int = System.identityHashCode(this)
    /**
     * Holds the same TreeMap objects as the fields below, so filling a field fills its entry here;
     * updateUTurnPasses can swap the U-turn and single navigation entries for the inner builder's
     * maps.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    private var innerPasses: TreeMap<Int, LineString> = TreeMap()
    private var headlandPasses: TreeMap<Int, LineString> = TreeMap()
    private var additionalPasses: TreeMap<Int, LineString> = TreeMap()
    private var uTurnPasses: TreeMap<Int, LineString> = TreeMap()
    private var uTurnManualPasses: TreeMap<Int, LineString> = TreeMap()
    private var singleNavigationPasses: TreeMap<Int, LineString> = TreeMap()
    /**
     * Recopied by buildPasses; the inner builder's final area, route, points and U-turn index
     * relations are written into it before complete reports it.
     */
    private var finalPassParameters = passParameters.copy()

    /**
     * complete disposes this directly, so handlePassesFromParameters assigns an already finished
     * subscription to it.
     */
    private lateinit var createPassesDisposable: Disposable

    private var boundaryMapper: LineMapper? = null
    private var geometryDisplacer: GeometryDisplacer? = null

    /**
     * Replaced on every buildInnerPasses call, after the previous one is cleaned.
     */
    private var innerPassBuilder: PassBuilder? = null

    private lateinit var stepInitialization: Step
    private lateinit var stepSetAreaGeometry: Step
    private lateinit var stepSetNumberOfHlPasses: Step
    private lateinit var stepSetInnerPattern: Step

    private lateinit var stepBuildHeadland: Step
    private lateinit var stepAwaitSwitchToInnerPattern: Step

    private lateinit var stepBuildInner: Step
    private lateinit var stepIsBuilt: Step
    override lateinit var step: Step

    /**
     * Runs after the property initializers above, so the maps and idHash already exist; the action
     * requests created in initSteps carry idHash as their owner.
     */
    init {
        passes[PassType.HEADLAND] = headlandPasses
        passes[PassType.ADDITIONAL] = additionalPasses
        passes[PassType.INNER] = innerPasses
        passes[PassType.U_TURN] = uTurnPasses
        passes[PassType.U_TURN_MANUAL] = uTurnManualPasses
        passes[PassType.SINGLE_NAVIGATION] = singleNavigationPasses

        initSteps()
    }

    /**
     * Disposes the headland subscription only if one was ever assigned, and cleans the inner
     * builder before the interface's own clean.
     */
    override fun clean() {
        if (::createPassesDisposable.isInitialized) createPassesDisposable.dispose()
        innerPassBuilder?.clean()
        super.clean()
    }

    /**
     * Main method. It takes [passParameters] and passes that are stored there. If they are empty, then
     * builder takes [passParameters.baseRoute]. If [baseRoute] is empty, then areaGeometry is used
     * to build passes. If geometry is empty, then the current step is validated. Any
     * prepared pass in [passParameters.passes] overrides passes which are used in builder.
     * Result is stored in [passes] map.
     */
    override fun buildPasses() {
        finalPassParameters = passParameters.copy()

        // Ready passes win over a base route, which wins over area geometry; with none of them a
        // fresh builder moves from initialization to the area step and reports it with its
        // request.
        when {
            isAnyPassesInPassParameters() -> handlePassesFromParameters()
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            passParameters.areaGeometry != null -> handleAreaGeometry()
            else -> validateStep()
        }
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    private fun isAnyPassesInPassParameters(): Boolean {
        // A key mapped to null or to an empty map does not count.
        return passParameters.passes.keys.any { !passParameters.passes[it].isNullOrEmpty() }
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        // Any request whose owner is not this builder goes to the inner builder; without an inner
        // builder it is dropped.
        if (actionRequest.ownerId != idHash) {
            innerPassBuilder?.handleActionRequestResult(actionRequest)
            return
        }

        // Results are cast to the type each id expects, so a wrong type throws ClassCastException.
        // Ids not listed, such as ACTION_ID_SWITCH_ON_INNER_PATTERN, store nothing and only re-run
        // the current step's action, which on the await step is handleSwitchOnInnerPattern.
        when (actionRequest.action_type_id) {
            ActionId.ACTION_ID_AREA_GEOMETRY -> {
                val result = actionRequest.result as Geometry
                passParameters.areaGeometry = GeometryUtils.simplify(result)
            }
            ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER -> {
                val result = actionRequest.result as Int
                passParameters.headlandPasses = result
            }
            ActionId.ACTION_ID_SET_INNER_PATTERN -> {
                val result = actionRequest.result as NavigationPattern
                passParameters.innerPattern = result
            }
            // handleResetInnerPattern already switches to and validates the inner step, so running
            // step.actionToDo here as well would start a second inner build.
            ActionId.ACTION_ID_RESET_INNER_PATTERN -> {
                val result = actionRequest.result as NavigationPattern
                passParameters.innerPattern = result
                handleResetInnerPattern()
                return
            }
            else -> {}
        }

        // Each waiting step's action calls validateStep, which moves on once the step's check sees
        // the stored value.
        step.actionToDo()
    }

    override val builderName: String get() {
        return javaClass.simpleName
    }

    /**
     * Initializes steps of builder.
     */
    private fun initSteps() {
        // Each Step gets an id, a type, a check lambda over this builder's state, an action lambda
        // and optional requests; this one's action does nothing.
        stepInitialization = Step(
            1,
            StepType.INITIALIZATION,
            { !isHeadlandPassesBuilt && !isAllPassesBuilt },
            {}
        )

        stepSetAreaGeometry = Step(
            2,
            StepType.SET_AREA_GEOMETRY,
            { passParameters.areaGeometry != null },
            { handleAreaGeometry() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_AREA_GEOMETRY,
                    ActionRequestType.SET_GEOMETRY
                )
            )
        )

        // A count of zero or less keeps this step waiting for a SET_NUMBER result.
        stepSetNumberOfHlPasses = Step(
            3,
            StepType.SET_NUMBER_OF_HEADLAND_PASSES,
            { passParameters.headlandPasses > 0 },
            { handleNumberOfHlPasses() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER,
                    ActionRequestType.SET_NUMBER
                )
            )
        )

        stepSetInnerPattern = Step(
            4,
            StepType.SET_INNER_PATTERN,
            { passParameters.innerPattern != null },
            { handleInnerPattern() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_SET_INNER_PATTERN,
                    ActionRequestType.SET_PATTERN
                )
            )
        )

        // Has no requests, so updateStep starts buildHeadlandPasses as soon as this step becomes
        // current.
        stepBuildHeadland = Step(
            5,
            StepType.BUILD_HEADLAND,
            { isHeadlandPassesBuilt },
            { buildHeadlandPasses() }
        )

        stepAwaitSwitchToInnerPattern = Step(
            6,
            StepType.AWAIT_SWITCH_TO_INNER_PATTERN,
            { isSwitchedOnInnerPattern },
            { handleSwitchOnInnerPattern() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_SWITCH_ON_INNER_PATTERN,
                    ActionRequestType.AWAIT_EVENT
                )
            )
        )

        // Its request allows a new inner pattern after inner passes exist; updateStep still runs
        // this step's action at once although the step has requests.
        stepBuildInner = Step(
            7,
            StepType.BUILD_INNER,
            { isAllPassesBuilt },
            { buildInnerPasses() },
            arrayOf(
                ActionRequest(
                    idHash,
                    ActionId.ACTION_ID_RESET_INNER_PATTERN,
                    ActionRequestType.SET_PATTERN,
                    true
                )
            )
        )

        // The check always holds and no step follows, so reaching it runs complete().
        stepIsBuilt = Step(
            8,
            StepType.IS_BUILT,
            { true },
            { complete() }
        )

        // validateStep and updateStep walk this chain forward, skipping each step whose check
        // already holds.
        stepInitialization.nextStep = stepSetAreaGeometry
        stepSetAreaGeometry.nextStep = stepSetNumberOfHlPasses
        stepSetNumberOfHlPasses.nextStep = stepSetInnerPattern
        stepSetInnerPattern.nextStep = stepBuildHeadland
        stepBuildHeadland.nextStep = stepAwaitSwitchToInnerPattern
        stepAwaitSwitchToInnerPattern.nextStep = stepBuildInner
        stepBuildInner.nextStep = stepIsBuilt

        step = stepInitialization
    }

    private fun handleBaseRouteFromParameters() {
        isHeadlandPassesBuilt = false
        isAllPassesBuilt = false

        initGeometryDisplacer()
        initBoundaryMapper()

        // Jumps past the collection steps by assignment, so no onStepChanged is sent for this step
        // here.
        step = stepBuildInner

        passParameters.areaGeometry?.run { passParameters.areaGeometry = GeometryUtils.simplify(this) }

        // Headland passes built here end by calling validateStep on the inner step, which then
        // runs buildInnerPasses; supplied headland and additional passes are used as given.
        if (passParameters.passes[PassType.HEADLAND].isNullOrEmpty()) {
            buildHeadlandPasses()
        } else {
            passParameters.passes[PassType.HEADLAND]?.run { headlandPasses.putAll(this) }
            passParameters.passes[PassType.ADDITIONAL]?.run { additionalPasses.putAll(this) }

            buildInnerPasses()
        }
    }

    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.HEADLAND]?.run { headlandPasses.putAll(this) }
        passParameters.passes[PassType.ADDITIONAL]?.run { additionalPasses.putAll(this) }
        passParameters.passes[PassType.INNER]?.run { innerPasses.putAll(this) }
        passParameters.passes[PassType.U_TURN]?.run { uTurnPasses.putAll(this) }
        passParameters.passes[PassType.U_TURN_MANUAL]?.run { uTurnManualPasses.putAll(this) }
        passParameters.passes[PassType.SINGLE_NAVIGATION]?.run { singleNavigationPasses.putAll(this) }

        isHeadlandPassesBuilt = true
        isSwitchedOnInnerPattern = true
        // With inner passes supplied, validateStep below reaches the last step and calls
        // complete(); without them it runs buildInnerPasses on the supplied additional passes.
        isAllPassesBuilt = passes[PassType.INNER]?.isNotEmpty() ?: false

        createPassesDisposable = Completable.complete().subscribe()

        switchToBuildingInnerStep()
        validateStep()
    }

    /**
     * Called from buildPasses and as the area step's action; validateStep then walks on from
     * whatever step is current.
     */
    private fun handleAreaGeometry() {
        passParameters.areaGeometry?.run { passParameters.areaGeometry = GeometryUtils.simplify(this) }

        initGeometryDisplacer()
        initBoundaryMapper()

        validateStep()
    }

    private fun handleNumberOfHlPasses() {
        validateStep()
    }

    private fun handleInnerPattern() {
        validateStep()
    }

    /**
     * Clears inner passes, drops the base route and points and switches back to the inner
     * pattern building step, so inner passes are built again with the new pattern.
     */
    private fun handleResetInnerPattern() {
        // Listeners receive the map with inner passes already emptied before the rebuild.
        innerPasses.clear()
        passBuilderCallback?.onAllPassesCreated(passes)

        isAllPassesBuilt = false

        // With route and points cleared, the new inner builder's callback no longer answers its
        // steps from them, so its requests reach passBuilderCallback.
        passParameters.baseRoute = null
        passParameters.pointA = null
        passParameters.pointB = null

        // isAllPassesBuilt is false now, so validateStep runs the inner step's action and builds
        // again with the new pattern.
        switchToBuildingInnerStep()
        validateStep()
    }

    /**
     * Switches to the inner pattern building step, clones its action requests where needed
     * and notifies the callback about the step change.
     */
    private fun switchToBuildingInnerStep() {
        // Direct assignment skips updateStep's same-step guard, so the step is entered again even
        // when already current.
        step = stepBuildInner

        step.actionRequests?.forEachIndexed { index, _ ->
            if (step.actionRequests!![index].isHasToBeCloned) {
                step.actionRequests!![index] = step.actionRequests!![index].clone()
            }
        }

        passBuilderCallback?.onStepChanged(step)
    }

    /**
     * Initializes geometry displacer.
     */
    private fun initGeometryDisplacer() {
        // The area, of any geometry type, becomes one line of all its coordinates, and a new
        // displacer is built on every call with an area.
        passParameters.areaGeometry?.run {
            val areaGeometry = this.factory.createLineString(this.coordinates)
            geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
                DisplacementParameters(areaGeometry, 0.0, 1, 0.0, false, true)
            )
        }
    }

    /**
     * Initializes boundary mapper.
     * @see [LineMapper].
     */
    private fun initBoundaryMapper() {
        // Built at most once per builder; a later area geometry does not replace it.
        if (boundaryMapper != null) return

        // Polygons give only their exterior ring; other geometries give all coordinates, which
        // must close into a ring for JTS createPolygon to accept them.
        passParameters.areaGeometry?.run {
            boundaryMapper = LineMapperFactory.instantiateLineMapper(
                GeometryUtils.defaultFactory.createPolygon(
                    if (this is Polygon) {
                        this.exteriorRing.coordinates
                    } else {
                        this.coordinates
                    }
                )
            )
        }
    }

    /**
     * Main method which builds headland passes. Depending on [isImplementOffsetIsHalfWidth]
     * procedure of building passes differs.
     * It builds headland or additional passes at the time.
     */
    private fun buildHeadlandPasses() {
        detectSideToDisplaceHeadland()

        // Exact double comparison: distance 6.0 with offset -3.0 gives true, offset -2.9 gives
        // false.
        isImplementOffsetIsHalfWidth = passParameters.distance * 0.5 == abs(passParameters.offset)

        // Storing happens before the EMPTY_LINE filter below, so this check keeps collapsed lines
        // out of headlandPasses.
        val headlandPassesFlowable = createHeadlandPasses().doOnNext {
            if (!it.second.equalsExact(EMPTY_LINE)) headlandPasses[it.first] = it.second
        }

        val additionalPassesFlowable = createAdditionalPasses().doOnNext {
            // In the half-width case the indexes are 0 and headlandPasses.size, and the second is
            // stored under key 1: with 3 headland passes, keys 0 and 1 hold the lines at 0 and 3
            // pass distances.
            val index = if (isImplementOffsetIsHalfWidth && it.first != 0) {
                1
            } else {
                it.first
            }

            additionalPasses[index] = it.second
        }

        // concat subscribes to the additional flowable only after the headland one completes. Work
        // runs on the computation scheduler, so callbacks arrive off the calling thread.
        createPassesDisposable = Flowable.concat(headlandPassesFlowable, additionalPassesFlowable)
            .filter { !it.second.equalsExact(EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .doOnComplete {
                // Set before validateStep so the headland step counts as done and the chain moves
                // to the await step.
                isHeadlandPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                validateStep()
            }
            .subscribe({
                // The third value marks additional passes.
                if (!it.third) {
                    passBuilderCallback?.onPassCreated(PassType.HEADLAND, it.first, it.second)
                } else {
                    passBuilderCallback?.onPassCreated(PassType.ADDITIONAL, it.first, it.second)
                }
            }, {
                passBuilderCallback?.onExceptionEvent(ExceptionEvent(builderName, step, it))
                Log.e("javaClass", "buildHeadlandPasses(): got err: $it")
            })
    }

    /**
     * Detect to which [PassParameters.side] to build headland passes.
     */
    private fun detectSideToDisplaceHeadland() {
        // Stays 0 when there is no area geometry.
        passParameters.side = 0

        passParameters.areaGeometry?.run {
            val baseLine = this.factory.createLineString(this.coordinates)
            // Displace the boundary by 1 to each side (1 and -1) and compare the enclosed areas
            val displacedLine = baseLine.factory
                .createPolygon(
                    createDisplacedLine(baseLine, 1, 1.0, false).coordinates
                )
            val displacedReversedLine = baseLine.factory
                .createPolygon(
                    createDisplacedLine(baseLine, -1, 1.0, false).coordinates
                )

            // Offsetting inward encloses less area, so the smaller polygon picks the side: +1
            // enclosing 90 against -1 enclosing 110 gives side 1; equal areas give -1. Subclass
            // transformations also shape these test lines, since createDisplacedLine is open.
            val displacedSide = if (displacedLine.area < displacedReversedLine.area) {
                1
            } else {
                -1
            }

            passParameters.side = displacedSide

            if (passParameters.side == 0) {
                passParameters.side = GeometryUtils.detectCentroidSide(this)
            }
        }

    }

    /**
     * Creates main headland passes.
     */
    private fun createHeadlandPasses(): Flowable<Triple<Int, LineString, Boolean>> {
        // takeUntil lets the first EMPTY_LINE through and then stops: with 5 passes requested and
        // index 3 collapsing, only 0 to 2 are kept.
        return Flowable.range(0, passParameters.headlandPasses)
            .map {
                Triple(it, createPass(it, false), false)
            }
            .takeUntil { it.second.equalsExact(EMPTY_LINE) }
    }

    /**
     * Creates additional headland passes, displaced by whole multiples of the pass distance.
     */
    private fun createAdditionalPasses(): Flowable<Triple<Int, LineString, Boolean>> {
        // Wrapping in just and flatMap defers reading headlandPasses.size until subscription, when
        // every headland pass is already stored.
        return Flowable.just("")
            .flatMap {
                if (isImplementOffsetIsHalfWidth) {
                    Flowable.just(0, headlandPasses.size)
                } else {
                    // One line more than there are headland passes: with 3, lines at 0, 1, 2 and 3
                    // pass distances bound each headland pass on both sides.
                    Flowable.range(0, headlandPasses.size + 1)
                }
            }
            .map {
                Triple(it, createPass(it, true), true)
            }
            .takeUntil { it.second.equalsExact(EMPTY_LINE) }
    }

    /**
     * Actually creates single headland pass.
     */
    private fun createPass(index: Int, isAdditional: Boolean): LineString {
        // EMPTY_LINE without an area geometry ends either flowable through takeUntil.
        passParameters.areaGeometry?.run {
            val side = passParameters.side
            val distance = calculateDisplaceDistance(index, isAdditional)
            val baseLine = this.factory.createLineString(this.coordinates)

            return createDisplacedLine(
                baseLine,
                side,
                distance,
                isAdditional
            )
        }

        return EMPTY_LINE
    }

    /**
     * Distance 6 and offset 0.5: headland index 1 gives 9.0 without the offset and 9.5 with it;
     * additional index 2 gives 12.0.
     */
    private fun calculateDisplaceDistance(index: Int, isAdditional: Boolean): Double {
        return when {
            isAdditional -> {
                index * passParameters.distance
            }

            // The offset is left out only when USE_OFFSET_CORRECTION is false and the implement is
            // not reversible.
            !USE_OFFSET_CORRECTION && !passParameters.isReversibleImplement -> {
                (index + 0.5) * passParameters.distance
            }

            else -> {
                (index + 0.5) * passParameters.distance + passParameters.offset
            }
        }
    }

    /**
     * Displaces [baseLine] by [distance] to the given [side] and returns the closed result.
     */
    protected open fun createDisplacedLine(
        baseLine: LineString,
        side: Int,
        distance: Double,
        isAdditional: Boolean = false
    ): LineString {
        // The side signs the distance, so side -1 with distance 3 asks HeadlandUtils for -3.
        val line = baseLine.factory.createLineString(baseLine.coordinates)
        var displacedLineString = HeadlandUtils.buildHeadLandLineString(line, side * distance)

        displacedLineString = additionalTransformations(displacedLineString)

        // Assumes simplify returns a LineString here; any other type throws ClassCastException.
        with(GeometryUtils.simplify(displacedLineString) as LineString) {
            val listOfCoordinates = this.coordinates.toMutableList()

            GeometryUtils.checkIfCoordinatesAreDistancedEnough(listOfCoordinates)

            // EMPTY_LINE is the signal that stops pass generation.
            if (listOfCoordinates.size < 2) return EMPTY_LINE
            GeometryUtils.makePrecise(listOfCoordinates, this.factory.precisionModel)

            // Closing the line lets callers turn it straight into a polygon, as
            // detectSideToDisplaceHeadland and prepareHeadlandGeometry do; JTS Coordinate equality
            // compares x and y only.
            if (listOfCoordinates.first() != listOfCoordinates.last()) {
                listOfCoordinates.add(listOfCoordinates.first())
            }

            return baseLine.factory.createLineString(listOfCoordinates.toTypedArray())
        }
    }

    /**
     * In case of additional transformations of headland passes. By default, nothing happens.
     */
    protected open fun additionalTransformations(line: LineString): LineString {
        // Receives the raw displaced line before simplification, point spacing check, precision
        // rounding and closing.
        return line
    }

    /**
     * Runs when the switch event result reaches handleActionRequestResult while the await step is
     * current.
     */
    private fun handleSwitchOnInnerPattern() {
        isSwitchedOnInnerPattern = true
        validateStep()
    }

    /**
     * Creates new pass parameters and an inner pass builder that builds inner passes inside
     * the last additional pass.
     */
    private fun buildInnerPasses() {
        // Key size - 1 is the innermost additional pass when keys run from 0 without gaps, as both
        // additional pass layouts produce.
        val innerAreaGeometry = additionalPasses[additionalPasses.size - 1]

        val newPassParameters = PassParameters(
            passParameters.innerPattern!!,
            innerAreaGeometry,
            0.0,
            0,
            distance = passParameters.distance,
            baseRoute = passParameters.baseRoute,
            uTurnParameters = passParameters.uTurnParameters?.copy(headlandGeometry = prepareHeadlandGeometry(innerAreaGeometry))
        )

        innerPassBuilder?.clean()
        innerPassBuilder = PassBuilderFactory.getPassBuilder(newPassParameters, object : PassBuilderCallback {
            override fun onStepChanged(step: Step) {
                // With points A and B and a base route all set, inner steps are answered from
                // passParameters; otherwise only inner steps with a next step are forwarded, so
                // completion is reported by this builder's own last step.
                if (passParameters.pointA != null
                    && passParameters.pointB != null
                    && passParameters.baseRoute != null
                ) {
                    handleInnerStepForRestoredRoute(step)
                } else if (step.hasNext()) {
                    passBuilderCallback?.onStepChanged(step)
                }
            }

            // Requests it can fill are fed back through handleActionRequestResult, which hands
            // those owned by another builder to innerPassBuilder; each request it cannot fill
            // forwards the whole step once.
            private fun handleInnerStepForRestoredRoute(step: Step) {
                step.actionRequests?.forEach {
                    var isRequestResultInPassParameters = false

                    if (it.type == ActionRequestType.AWAIT_EVENT && it.action_type_id == ActionId.ACTION_ID_MOVEMENT) {
                        it.result = true
                        isRequestResultInPassParameters = true
                    } else if (it.type == ActionRequestType.SET_POINT) {
                        if (it.action_type_id == ActionId.ACTION_ID_POINT_A) {
                            it.result = passParameters.pointA
                            isRequestResultInPassParameters = true
                        } else if (it.action_type_id == ActionId.ACTION_ID_POINT_B) {
                            it.result = passParameters.pointB
                            isRequestResultInPassParameters = true
                        }
                    } else if (it.type == ActionRequestType.SET_ROUTE) {
                        if (it.action_type_id == ActionId.ACTION_ID_BASE_ROUTE) {
                            it.result = passParameters.baseRoute
                            isRequestResultInPassParameters = true
                        }
                    }

                    if (isRequestResultInPassParameters) {
                        handleActionRequestResult(it)
                    } else {
                        passBuilderCallback?.onStepChanged(step)
                    }
                }
            }

            // Only sets the flag; validateStep waits for onFinalPassParameters so
            // finalPassParameters is filled before complete runs.
            override fun onAllPassesCreated(allInnerPasses: HashMap<PassType, TreeMap<Int, LineString>>) {
                updateUTurnPasses(allInnerPasses)
                isAllPassesBuilt = true
            }

            // Each pass is stored in innerPasses by its index whatever its type, and forwarded
            // with its own type.
            override fun onPassCreated(passType: PassType, index: Int, pass: LineString) {
                innerPasses[index] = pass
                passBuilderCallback?.onPassCreated(passType, index, pass)
            }

            // The parameter shadows this builder's passParameters, so here it means the inner
            // builder's values and the area copied is the inner area.
            override fun onFinalPassParameters(passParameters: PassParameters) {
                finalPassParameters.areaGeometry = passParameters.areaGeometry
                finalPassParameters.baseRoute = passParameters.baseRoute
                finalPassParameters.pointA = passParameters.pointA
                finalPassParameters.pointB = passParameters.pointB

                // Copied only if finalPassParameters already has uTurnParameters.
                passParameters.uTurnParameters?.let {
                    finalPassParameters.uTurnParameters?.uTurnIndexesRelations = it.uTurnIndexesRelations
                }

                // With isAllPassesBuilt set, this passes the inner step and reaches the last step,
                // which calls complete.
                validateStep()
            }

            override fun onExceptionEvent(exceptionEvent: ExceptionEvent) {
                passBuilderCallback?.onExceptionEvent(exceptionEvent)
            }
        })
        innerPassBuilder?.buildPasses()
    }

    /**
     * Prepares the headland geometry as the difference between the area geometry and
     * [innerAreaGeometry].
     */
    private fun prepareHeadlandGeometry(innerAreaGeometry: LineString?): Polygon {
        // Gives the ring between the area boundary and the inner area; any exception, such as an
        // unclosed ring or a topology error, gives EMPTY_POLYGON.
        if (innerAreaGeometry != null && passParameters.areaGeometry != null) {
            passParameters.areaGeometry?.run {
                val outerArea = this

                val innerArea = innerAreaGeometry

                val outerAreaPolygon = if (outerArea is Polygon) outerArea
                else outerArea.factory.createPolygon(outerArea.coordinates)
                val innerAreaPolygon = outerArea.factory.createPolygon(innerArea.coordinates)

                return try {
                    val headlandGeometry = outerAreaPolygon.difference(innerAreaPolygon)
                    // A non-polygon result, such as a multi-polygon, is flattened into one ring of
                    // all its coordinates, closed when needed; two or fewer coordinates give an
                    // empty polygon.
                    if (headlandGeometry is Polygon) return headlandGeometry

                    val headlandGeometryCoordinates = when {
                        headlandGeometry.coordinates.size <= 2 -> arrayOf<Coordinate>()
                        headlandGeometry.coordinates[0] != headlandGeometry.coordinates[headlandGeometry.coordinates.size - 1] ->
                            headlandGeometry.coordinates.plus(headlandGeometry.coordinates[0])

                        else -> headlandGeometry.coordinates
                    }

                    outerArea.factory.createPolygon(headlandGeometryCoordinates)
                } catch (e: Exception) {
                    EMPTY_POLYGON
                }
            }
        }

        return EMPTY_POLYGON
    }

    /**
     * passes then holds the inner builder's own maps for those keys instead of the matching
     * fields; types missing from the inner result keep their entry.
     */
    private fun updateUTurnPasses(allInnerPasses: HashMap<PassType, TreeMap<Int, LineString>>) {
        if (allInnerPasses.containsKey(PassType.U_TURN)
            || allInnerPasses.containsKey(PassType.U_TURN_MANUAL)
            || allInnerPasses.containsKey(PassType.SINGLE_NAVIGATION)
        ) {
            arrayOf(
                PassType.U_TURN,
                PassType.U_TURN_MANUAL,
                PassType.SINGLE_NAVIGATION
            ).forEach { uTurnPassType ->
                allInnerPasses[uTurnPassType]?.run { passes[uTurnPassType] = this }
            }
        }
    }

    /**
     * Reports passes first, then final parameters, and disposes the headland subscription.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(finalPassParameters)

        createPassesDisposable.dispose()
    }

    /**
     * A current step that is not done, or is done but last, has its action run again.
     */
    private fun validateStep() {
        if (step.isCompleted() && step.hasNext()) {
            step.nextStep?.let { updateStep(it) }
        } else {
            step.actionToDo()
        }
    }

    private fun updateStep(step: Step) {
        // Prevents entering the same step twice.
        if (this.step == step) return

        this.step = step

        // Completed steps are passed over through validateStep, so one call can cross several:
        // with area, count and pattern already set, a call from the initialization step stops only
        // at the headland step.
        if (this.step.isCompleted()) {
            if (this.step.nextStep == null) {
                this.step.actionToDo()
            } else {
                validateStep()
            }
        } else {
            step.actionRequests?.forEachIndexed { index, _ ->
                if (step.actionRequests!![index].isHasToBeCloned) {
                    step.actionRequests!![index] = step.actionRequests!![index].clone()
                }
            }

            passBuilderCallback?.onStepChanged(this.step)

            // Steps without requests run their action at once; other steps wait for
            // handleActionRequestResult, except the inner building step.
            if (step.actionRequests == null) {
                this.step.actionToDo()
            } else {
                // Steps waiting for action requests run on their own, except the inner building step
                when (step.id) {
                    stepBuildInner.id -> this.step.actionToDo()
                    else -> return
                }
            }
        }
    }
}
