/*
 * Builds parallel passes on both sides of a curved base route by moving through a chain of Step
 * objects. The steps go: wait for movement, point A, point B, base route, initial build. After
 * that the builder alternates between a built state and building additional or lengthened passes.
 * External results arrive through handleActionRequestResult, which writes them into passParameters
 * and reruns the current step's action; validateStep and updateStep then advance the chain. Each
 * pass is the extended base route, or a previously made pass, displaced sideways on RxJava
 * flowables. Accepted passes go into innerPasses, which is shared with passes[INNER] and guarded
 * by a lock on the builder, and callbacks report each one.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.back_jump_solver.CoordinatesBackJumpSolver
import com.lanvilin.passbuilder.back_jump_solver.SegmentalCoordinatesBackJumpSolver
import com.lanvilin.passbuilder.common.Side
import com.lanvilin.passbuilder.curve_line_ends_validator.AngularCurveLineEndsValidator
import com.lanvilin.passbuilder.curve_line_ends_validator.CurveLineEndsValidator
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.geometry_lengthener.LengthenParameters
import com.lanvilin.passbuilder.geometry_lengthener.LineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.factory.GeometryLengthenerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlin.math.abs
import kotlin.math.ceil

class AbCurveDynamicPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : Updatable, AbPassBuilder() {

    /**
     * The base route is checked first, so when parameters hold both a base route and inner passes,
     * the route wins and the passes are rebuilt from it; with neither, the step chain runs from
     * initialization.
     */
    override fun buildPasses() {
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    /**
     * Casts the result according to the action id, so a result of the wrong type throws
     * ClassCastException; apart from the early return below, the current step's action then
     * reruns, even for ids not handled here.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT ->
                passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A ->
                passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B ->
                passParameters.pointB = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_BASE_ROUTE ->
                passParameters.baseRoute = actionRequest.result as Geometry?
            PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX -> {
                // A pass index is accepted only while waiting in stepBuildAdditional; otherwise it
                // is dropped and no step action runs.
                if (step != stepBuildAdditional)
                    return
                @Suppress("UNCHECKED_CAST")
                (actionRequest.result as Triple<Int, Coordinate?, Double>).let { result ->
                    if (result.second == null) {
                        passParameters.newPassIndex = result.first
                        passParameters.lengthenPassIndex = 0
                        passParameters.lengthenPassPoint = null
                        passParameters.lengthenDistance = 0.0
                    } else {
                        passParameters.newPassIndex = 0
                        passParameters.lengthenPassIndex = result.first
                        passParameters.lengthenPassPoint = result.second
                        passParameters.lengthenDistance = result.third
                    }
                }
            }
            else -> {
            }
        }
        step.actionToDo()
    }

    override val builderName: String get() = javaClass.simpleName

    override fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) =
        updatePassesFromSource(passes)

    /**
     * Read by the completion checks of stepBuildInitial and initialization; set only when a full
     * initial set exists.
     */
    private var isAllInitialPassesBuilt = false
    /**
     * Set when an additional or lengthening run finishes and reset in complete(), so each new
     * request starts a fresh run.
     */
    private var isAdditionalPassBuilt = false

    /**
     * Cache of displaced passes keyed by index, filled by cachePassAsPrevious and preferred by
     * createPass as the reference for the next pass further out.
     */
    private var basePasses = TreeMap<Int, LineString>()
    /**
     * The same map object is stored in passes[INNER], so it is refilled in place and never
     * reassigned, keeping that link alive.
     */
    private var innerPasses = TreeMap<Int, LineString>()
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()

    /**
     * Identifies this builder in every ActionRequest it issues.
     */
    override var idHash = System.identityHashCode(this)
    override lateinit var step: Step

    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetBaseRoute: Step
    private lateinit var stepBuildInitial: Step
    private lateinit var stepIsBuilt: Step
    private lateinit var stepBuildAdditional: Step

    /**
     * complete() disposes this without checking, so it must be assigned before complete() runs.
     */
    private lateinit var createPassesDisposable: Disposable

    /**
     * Created lazily from the base route, once; later calls to displace get their own per-pass
     * parameters.
     */
    private var geometryDisplacer: GeometryDisplacer? = null

    private var lineLengthener: LineLengthener? = null

    /**
     * The thinned, back-jump-solved base route extended by 150.0 through GeometryUtils.extendLine;
     * the reference for passes next to the route.
     */
    private var baseRouteExtended: LineString? = null

    /**
     * Indexes whose additional pass was rejected; later requests starting at one of them are
     * refused.
     */
    private val impossibleNewPassIndexes = ArrayList<Int>()

    /**
     * Steps must exist before buildPasses runs, and the INNER entry ties passes to innerPasses.
     */
    init {
        passes[PassType.INNER] = innerPasses
        initSteps()
    }

    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(
                baseRoute,
                0.0,
                1,
                0.0
            )
        )
    }

    /**
     * Keeps the previous lengthener when there are no passes or the chosen pass is empty.
     */
    private fun initPassLengthener() {
        if (innerPasses.keys.isEmpty())
            return

        // the pass closest to the base route is used as the lengthening reference
        val minAvailableIndex = innerPasses.keys.minBy { abs(it) }
        val minAvailablePass = innerPasses[minAvailableIndex]
        if (minAvailablePass == null || minAvailablePass.isEmpty)
            return

        val passWithNeighbours = getPassWithNeighbours(minAvailableIndex)
        val firstCoordinate = minAvailablePass.getFirstCoordinate()
        lineLengthener =
            GeometryLengthenerFactory.getGeometryLengthener(
                LengthenParameters(
                    passWithNeighbours,
                    minAvailableIndex,
                    firstCoordinate,
                    0.0
                )
            )
    }

    /**
     * Collects the pass and its direct neighbours that exist, e.g. index 3 with passes 1 to 5
     * gives {2, 3, 4}.
     */
    private fun getPassWithNeighbours(index: Int): TreeMap<Int, LineString> {
        val result: TreeMap<Int, LineString> = TreeMap()
        arrayOf(index, index.dec(), index.inc()).forEach { i ->
            if (innerPasses.containsKey(i))
                innerPasses[i]?.let { result[i] = it }
        }
        return result
    }

    private fun initSteps() {
        // Initialization counts as complete only in a fresh state, with no movement, points, route
        // or built passes, so validateStep moves it on to awaiting movement.
        initialization = Step(1,
            StepType.INITIALIZATION, isCompleted = {
                !passParameters.isMovementStarted &&
                        passParameters.pointA == null &&
                        passParameters.pointB == null &&
                        passParameters.baseRoute == null &&
                        !isAllInitialPassesBuilt
            },
            actionToDo = {
            }
        )
        stepAwaitForMovement = Step(2,
            StepType.AWAIT_FOR_MOVEMENT,
            isCompleted = { passParameters.isMovementStarted },
            actionToDo = { handleMovementStarted() },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_MOVEMENT, ActionRequest.ActionRequestType.AWAIT_EVENT, true)
            )
        )
        stepSetA = Step(3,
            StepType.SET_A, isCompleted = { passParameters.pointA != null },
            actionToDo = { handlePointA() },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT)
            )
        )
        stepSetB = Step(4,
            StepType.SET_B, isCompleted = { passParameters.pointB != null },
            actionToDo = { handlePointB() },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B, ActionRequest.ActionRequestType.SET_POINT)
            )
        )
        stepSetBaseRoute = Step(5,
            StepType.SET_BASE_ROUTE,
            isCompleted = { passParameters.baseRoute != null },
            actionToDo = { handleBaseRoute() },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_BASE_ROUTE, ActionRequest.ActionRequestType.SET_ROUTE)
            )
        )
        stepBuildInitial = Step(6,
            StepType.BUILD_INITIAL, isCompleted = { isAllInitialPassesBuilt },
            actionToDo = { buildInitial() }
        )
        // Always complete, so after its action validateStep moves on to stepBuildAdditional.
        stepIsBuilt = Step(7,
            StepType.IS_BUILT, isCompleted = { true },
            actionToDo = { complete() },
            actionRequests = arrayOf(
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX, ActionRequest.ActionRequestType.SET_PASS_INDEX, true)
            )
        )
        // Has no action requests, so updateStep does not run it on entry; it waits for a
        // NEW_PASS_INDEX result, which runs handlePassesExtending.
        stepBuildAdditional = Step(8,
            StepType.BUILD_ADDITIONAL,
            isCompleted = { isAdditionalPassBuilt },
            actionToDo = { handlePassesExtending() }
        )

        // once built, the builder alternates between IS_BUILT and BUILD_ADDITIONAL
        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetBaseRoute
        stepSetBaseRoute.nextStep = stepBuildInitial
        stepBuildInitial.nextStep = stepIsBuilt
        stepIsBuilt.nextStep = stepBuildAdditional
        stepBuildAdditional.nextStep = stepIsBuilt
        step = initialization
    }

    /**
     * Skips the movement and point steps; step is assigned directly, so no onStepChanged is sent
     * before building, and validateStep in handleBaseRoute starts buildInitial.
     */
    private fun handleBaseRouteFromParameters() {
        isAllInitialPassesBuilt = false
        step = stepBuildInitial
        handleBaseRoute()
    }

    /**
     * Adopts given passes as already built; when no base route is set, pass 0 is used as the
     * route.
     */
    private fun handlePassesFromParameters() {
        updatePassesFromSource(passParameters.passes)
        passParameters.passes[PassType.INNER]?.let { inside ->
            if (passParameters.baseRoute == null) {
                passParameters.baseRoute = inside[0]
            }
        }
        buildExtendedBaseRoute()
        if (geometryDisplacer == null)
            initGeometryDisplacer(passParameters.baseRoute!!)
        isAllInitialPassesBuilt = true
        // An already finished disposable, so the complete() call below has something to dispose.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepIsBuilt
        // Flagged requests are replaced with clones, as updateStep does, since the step is set
        // here without it.
        step.actionRequests?.forEachIndexed { index, request ->
            if(request.isHasToBeCloned)
                step.actionRequests!![index] =
                    request.clone()
        }
        passBuilderCallback?.onStepChanged(step)
        complete()
    }

    /**
     * Only INNER passes are copied; without an INNER entry the current passes stay unchanged.
     */
    private fun updatePassesFromSource(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        passes[PassType.INNER]?.let {
            innerPasses.clear()
            innerPasses.putAll(it)
        }
    }

    /**
     * When movement has stopped, the step is first reset to initialization because updateStep
     * ignores re-entry into the current step; this reissues the movement request and fires
     * onStepChanged again.
     */
    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            step = initialization
            updateStep(stepAwaitForMovement)
        } else {
            validateStep()
        }
    }

    private fun handleBaseRoute() {
        buildExtendedBaseRoute()
        if (geometryDisplacer == null)
            initGeometryDisplacer(passParameters.baseRoute!!)
        validateStep()
    }

    /**
     * Requires the base route to be a LineString, as the cast throws otherwise.
     */
    private fun buildExtendedBaseRoute() {
        val baseRoute: LineString = passParameters.baseRoute as LineString

        val coordinates = baseRoute.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)

        // If thinning leaves fewer than two coordinates, the route falls back to its original
        // first and last points so a line can still be built.
        if (coordinates.size < 2) {
            coordinates.clear()
            coordinates.add(baseRoute.coordinates[0])
            coordinates.add(baseRoute.coordinates[baseRoute.coordinates.size - 1])
        }

        val coordinatesBackJumpSolver: CoordinatesBackJumpSolver = SegmentalCoordinatesBackJumpSolver()
        coordinatesBackJumpSolver.solve(coordinates)

        val curveLineEndsValidator: CurveLineEndsValidator = AngularCurveLineEndsValidator()
        curveLineEndsValidator.validate(coordinates)

        val factory = baseRoute.factory

        baseRouteExtended = GeometryUtils.extendLine(
            factory.createLineString(coordinates.toTypedArray()),
            150.0
        )
    }

    /**
     * Pass 0 is built first, then passes on sides 1 and -1, all on a computation thread. Empty
     * results, including the one that stops a side, are filtered out. Only normal completion marks
     * the build done and advances the step; an error is logged and the step stays where it was.
     */
    private fun buildInitial() {

        val initialPassFlowable = Flowable.just(0).map {
            Pair(it, createPass(it))
        }

        val otherPassesFlowable = Flowable.just(1, -1).flatMap {
            createInitialPasses(it)
        }

        val disposable = Flowable.concat(initialPassFlowable, otherPassesFlowable).filter {
            !it.second.equalsExact(PassBuilder.EMPTY_LINE)
        }.subscribeOn(Schedulers.computation())
            .doOnComplete {
                isAllInitialPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }.subscribe({
                addNewPass(it)
            }, {
                Log.e(this::class.java.simpleName, "buildInitial(): got err: $it")

            })
        createPassesDisposable = disposable
    }

    /**
     * A lengthen point selects lengthening; otherwise a new pass is built at newPassIndex.
     */
    private fun handlePassesExtending() {
        if (passParameters.lengthenPassPoint != null) {
            lengthenPasses()
        } else {
            buildAdditional()
        }
    }

    /**
     * Lengthens the chosen pass with its neighbours as context; when no lengthener exists yet
     * nothing runs and the step does not advance.
     */
    private fun lengthenPasses() {
        passParameters.lengthenPassPoint?.let { endPoint ->
            val parameters = LengthenParameters(
                getPassWithNeighbours(passParameters.lengthenPassIndex),
                passParameters.lengthenPassIndex,
                endPoint,
                passParameters.lengthenDistance
            )
            lineLengthener?.let { lengthener ->
                createPassesDisposable = lengthener.lengthen(parameters).doOnComplete {
                    isAdditionalPassBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    validateStep()
                }.subscribe({
                    addNewPass(it)
                }, {
                    Log.e(this::class.java.canonicalName, "lengthenPassesFlowable got err: $it")
                })
            }
        }
    }

    private fun buildAdditional() {
        // Index 0 and indexes already known to fail are refused, but the run is still marked built
        // so the chain returns to stepIsBuilt.
        if (passParameters.newPassIndex == 0 || impossibleNewPassIndexes.contains(passParameters.newPassIndex)) {
            Log.e(this::class.java.canonicalName, "buildAdditional got invalid new pass index = ${passParameters.newPassIndex}")
            isAdditionalPassBuilt = true
            validateStep()
            return
        }
        // Builds ADDITIONAL_PASSES_PER_SIDE indexes counting up from abs(newPassIndex), each
        // multiplied by the side's value; this runs on the calling thread, as there is no
        // subscribeOn.
        val curveSide = if (passParameters.newPassIndex > 0) Side.RIGHT else Side.LEFT
        val additionalPassFlowable =
            Flowable.range(
                abs(passParameters.newPassIndex),
                ADDITIONAL_PASSES_PER_SIDE)
                .map {
                    it * curveSide.value
                }.map {
                    Pair(it, createPass(it, true))
                }.doOnComplete {
                    isAdditionalPassBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    validateStep()
                }

        createPassesDisposable = additionalPassFlowable.subscribe({
            // Rejected lines are recorded as impossible and not added; the remaining indexes are
            // still tried.
            if (GeometryUtils.isLineAcceptable(it.second)) {
                addNewPass(it)
            } else {
                impossibleNewPassIndexes.add(it.first)
            }
        }, {
            Log.e(this::class.java.canonicalName, "additionalPassFlowable got err: $it")
        })
    }

    /**
     * Indexes 1..n are multiplied by the side, e.g. -1 and n = 10 give -1 to -10; takeUntil also
     * emits the first empty pass and then stops that side.
     */
    private fun createInitialPasses(multiplier: Int): Flowable<Pair<Int, LineString>> =
        Flowable.range(1, calculateNumberOfPassesToAdd(multiplier))
            .map { it * multiplier }
            .map {
                Pair(
                    it,
                    createPass(it)
                )
            }.takeUntil {
                it.second.equalsExact(PassBuilder.EMPTY_LINE)
            }

    /**
     * Uses INITIAL_PASSES_PER_SIDE unless the current location lies on this side of the base
     * route. Then enough passes are added to reach it, e.g. 47 away with spacing 10 gives
     * ceil(4.7) = 5, so 15 passes.
     */
    private fun calculateNumberOfPassesToAdd(multiplier: Int): Int {
        val currentLocation = passParameters.currentLocation
        val baseRoute = passParameters.baseRoute
        if (currentLocation == null || baseRoute !is LineString) {
            return INITIAL_PASSES_PER_SIDE
        }

        val pointSide = GeometryUtils.calcSide(currentLocation, baseRoute)

        if (pointSide != multiplier)
            return INITIAL_PASSES_PER_SIDE

        val locationToLineProjection =
            GeometryUtils.projectPointToLine(
                currentLocation.coordinate,
                baseRoute,
                true
            )
        val distanceFromCurrentLocationToBaseRoute =
            GeometryUtils.distanceAndBearing(
                currentLocation.coordinate,
                locationToLineProjection
            )[0]
        val passesToCurrentLocation =
            ceil(distanceFromCurrentLocationToBaseRoute / passParameters.distance).toInt()
        return passesToCurrentLocation + INITIAL_PASSES_PER_SIDE
    }

    /**
     * Index 0 gets side -1; a positive index is displaced to side 1, a negative one to side -1.
     */
    private fun createPass(index: Int, isAdditional: Boolean = false): LineString {
        val side = if (index > 0) 1 else -1
        val previousPassIndex = index - side
        val hasPreviousPass =
            innerPasses.containsKey(previousPassIndex) && innerPasses[previousPassIndex] != null
        val hasPreviousBasePass = basePasses.containsKey(previousPassIndex) && basePasses[previousPassIndex] != null

        // Beyond the first pass, the neighbour nearer the route is used as reference, preferring
        // the cached base pass; otherwise the extended base route is used.
        val basePass = when {
            hasPreviousBasePass && abs(index) > 1 ->
                basePasses[previousPassIndex]
            hasPreviousPass && abs(index) > 1 ->
                innerPasses[previousPassIndex]
            else -> baseRouteExtended
        } ?: PassBuilder.EMPTY_LINE

        if (basePass.isEmpty)
            return PassBuilder.EMPTY_LINE

        // From a previous pass the offset is one spacing; from the route it is abs(index)
        // spacings, e.g. index 3 without pass 2 is displaced 3 * distance.
        val distance =
            if (hasPreviousPass || hasPreviousBasePass)
                passParameters.distance
            else {
                if (index == 0)
                    0.0
                else
                    abs(index) * passParameters.distance
            }

        val displacementParameters = DisplacementParameters(
            basePass,
            0.0,
            side,
            distance,
            false
        )
        if (geometryDisplacer == null)
            initGeometryDisplacer(passParameters.baseRoute!!)

        // Any displacement failure yields the empty line, which callers treat as no pass.
        var displacedLine: LineString = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (exc: Exception) {
            PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine))
            return PassBuilder.EMPTY_LINE

        // Cached before loop removal and the intersection check; cachePassAsPrevious applies its
        // own checks.
        cachePassAsPrevious(index, displacedLine)

        if (!displacedLine.isSimple && basePass is LineString) {
            displacedLine = LoopSolverFactory.getLoopSolver(basePass).solve(
                displacedLine,
                LoopBehaviorRemoveInComplexLine()
            )
        }

        // Uses the same lock as addNewPass, because passes may be added from the computation
        // thread while this reads them.
        synchronized(this@AbCurveDynamicPassBuilder) {
            if (GeometryUtils.isIntersectsAny(displacedLine, innerPasses)) {
                return PassBuilder.EMPTY_LINE
            }
        }

        // Rejects passes shorter than MINIMAL_PASS_LENGTH or left with fewer than two coordinates
        // after thinning, then snaps coordinates to the line's precision model.
        val coordinates = displacedLine.coordinates.toMutableList()
        if (GeometryUtils.calcDistance(coordinates) < MINIMAL_PASS_LENGTH)
            return PassBuilder.EMPTY_LINE
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
        if (coordinates.size < 2)
            return PassBuilder.EMPTY_LINE
        GeometryUtils.makePrecise(coordinates, displacedLine.factory.precisionModel)
        return displacedLine.factory.createLineString(coordinates.toTypedArray())
    }

    /**
     * Only acceptable passes that cross no existing inner pass are cached; index 0 is never
     * cached.
     */
    private fun cachePassAsPrevious(index: Int, pass: LineString) {
        if (index == 0) {
            return
        }
        val lineAcceptable = GeometryUtils.isLineAcceptable(pass)
        val intersectsOther = synchronized(this) {
            GeometryUtils.isIntersectsAny(pass, innerPasses)
        }
        if (lineAcceptable && !intersectsOther) {
            var passToCache: LineString = pass
            if (!passToCache.isSimple)
                passToCache = LoopSolverFactory.getLoopSolver(passToCache).solve(
                    passToCache,
                    LoopBehaviorRemoveInComplexLine()
                )
            val coordinates = passToCache.coordinates.toMutableList()
            GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
            GeometryUtils.makePrecise(coordinates, passToCache.factory.precisionModel)
            passToCache = passToCache.factory.createLineString(coordinates.toTypedArray())
            basePasses[index] = passToCache
        }
    }

    /**
     * Stops any running build, resets the additional flag for the next request and rebuilds the
     * lengthener from the current passes. validateStep then moves to stepBuildAdditional to wait
     * for a pass index.
     */
    private fun complete() {
        createPassesDisposable.dispose()
        isAdditionalPassBuilt = false
        initPassLengthener()
        validateStep()
    }

    /**
     * The map is written under the lock, but the callback runs outside it, on whichever thread
     * delivered the pass.
     */
    private fun addNewPass(pair: Pair<Int, LineString>) {
        synchronized(this@AbCurveDynamicPassBuilder) {
            innerPasses[pair.first] = pair.second
        }
        passBuilderCallback?.onPassCreated(PassType.INNER, pair.first, pair.second)
    }

    private fun isBaseRouteInPassParameters(): Boolean = passParameters.baseRoute != null

    /**
     * True only when INNER is present and holds at least one pass.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER))
            return false
        passParameters.passes[PassType.INNER]?.values?.let {
            if (it.isNotEmpty())
                return true
        }
        return false
    }

    /**
     * A completed step hands over to its next step, if any; an unfinished one runs its own action.
     */
    override fun validateStep() {
        when (step.isCompleted()) {
            true -> {
                step.nextStep?.let {
                    updateStep(it)
                }
            }
            else -> step.actionToDo()
        }
    }

    private fun updateStep(step: Step) {
        // Re-entering the current step does nothing, so no duplicate onStepChanged or action is
        // produced.
        if (this.step == step) return
        this.step = step
        // Flagged requests are replaced with clones so each entry into the step issues fresh
        // request objects.
        this.step.actionRequests?.forEachIndexed { index, actionRequest ->
            if (actionRequest.isHasToBeCloned) {
                this.step.actionRequests!![index] = actionRequest.clone()
            }
        }
        this.step = step
        passBuilderCallback?.onStepChanged(this.step)
        // Steps without requests run immediately, except stepBuildAdditional, which waits for a
        // pass index. Among steps with requests only stepIsBuilt runs at once; the rest wait for
        // handleActionRequestResult.
        if (this.step.actionRequests == null && this.step.id != stepBuildAdditional.id) {
            this.step.actionToDo()
            return
        }
        if (this.step.id != stepIsBuilt.id)
            return
        step.actionToDo()
    }

    /**
     * The pass length limit is in the units returned by GeometryUtils.calcDistance.
     */
    companion object {
        const val INITIAL_PASSES_PER_SIDE = 10
        const val ADDITIONAL_PASSES_PER_SIDE = 10
        const val MINIMAL_PASS_LENGTH = 10.0
    }
}
