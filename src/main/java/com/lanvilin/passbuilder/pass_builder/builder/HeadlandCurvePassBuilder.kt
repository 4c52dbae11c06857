/*
 * Builds a set of parallel passes around a base route, optionally mapped to an area boundary, by
 * walking a fixed chain of steps. Each Step pairs a completion test on passParameters with an
 * action and optional ActionRequests. validateStep and updateStep move along the chain and tell
 * the callback which input is needed, and handleActionRequestResult stores each answer and reruns
 * the current action. Base route and area preparation runs on a computation thread and returns to
 * the main thread. build then offsets passes on worker threads into innerPasses, which is shared
 * under synchronized(this), and the last step reports every pass and disposes the subscriptions.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ActionRequest.ActionRequestType
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.PassesCorrectionIndex
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.TreeMap

import kotlin.math.abs
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_LINE

/**
 * The callback may be null; every notification goes through a safe call, so passes are still
 * computed without one.
 */
class HeadlandCurvePassBuilder constructor(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?,
)
    : AbPassBuilder() {

    /**
     * The current position in the chain; handleActionRequestResult runs its action after storing a
     * result.
     */
    override lateinit var step: Step

    /**
     * These step fields are assigned once in initSteps, which runs from init, so they are set
     * before any other method can run.
     */
    private lateinit var initialization: Step

    private lateinit var stepAwaitForGeometryStart: Step

    private lateinit var stepAwaitForMovement: Step

    private lateinit var stepSetAOrAreaGeometry: Step

    private lateinit var stepSetA: Step

    private lateinit var stepSetB: Step

    private lateinit var stepAreaGeometry: Step

    private lateinit var stepSetBaseRoute: Step

    private lateinit var stepBuild: Step

    private lateinit var stepIsBuilt: Step

    /**
     * It is lateinit and disposed in complete(), so build or handlePassesFromParameters must
     * assign it before the last step is reached.
     */
    private lateinit var createPassesDisposable: Disposable

    /**
     * Its own distance and angle are zero; each pass supplies its own DisplacementParameters to
     * displace.
     */
    private var geometryDisplacer: GeometryDisplacer? = null

    /**
     * Stays null while there is no area geometry, and createPass then skips boundary mapping.
     */
    private var boundaryMapper: LineMapper? = null

    /**
     * Used as the requester id of every ActionRequest this builder creates.
     */
    override var idHash: Int = System.identityHashCode(this)

    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()

    /**
     * Keyed by signed pass index: 0 is the pass along the base route, and positive and negative
     * indices lie on the two sides. Worker threads touch it only inside synchronized(this).
     */
    private val innerPasses = TreeMap<Int, LineString>()

    private val passesCorrectionIndex = PassesCorrectionIndex()

    private val preparationDisposable: CompositeDisposable = CompositeDisposable()

    override val builderName: String
        get() = HeadlandCurvePassBuilder::class.java.simpleName

    init {
        // passes holds this same map instance, so every stored inner pass is visible through
        // passes.
        passes[PassType.INNER] = innerPasses
        initSteps()
        // The initialization step completes only while areaGeometry is null, so without a base
        // route a preset area is dropped and the chain can leave its first step.
        if (!isBaseRouteInPassParameters()) {
            passParameters.areaGeometry = null
        }
    }

    /**
     * A preset base route skips the input steps, stored inner passes skip building, and otherwise
     * the chain runs from its current step.
     */
    override fun buildPasses() {
        if (isBaseRouteInPassParameters()) {
            handleBaseRouteFromParameters()
        } else if (isInnerPassesInPassParameters()) {
            handlePassesFromParameters()
        } else {
            validateStep()
        }
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        // The area geometry result must be non-null, because it is cast to a non-nullable type and
        // that cast throws on null.
        when (actionRequest.action_type_id) {
            ActionId.ACTION_ID_GEOMETRY_START -> passParameters.isGeometryStarted = actionRequest.result as Boolean
            ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            ActionId.ACTION_ID_BASE_ROUTE -> passParameters.baseRoute = actionRequest.result as Geometry?
            ActionId.ACTION_ID_AREA_GEOMETRY -> passParameters.areaGeometry = actionRequest.result as Geometry
            else -> {}
        }
        (step.actionToDo).invoke()
    }

    /**
     * The displacer is tied to the route given here, so it must be built after the route has been
     * simplified and fitted.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer =
                GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(
                    baseRoute,
                    angleFromBase = 0.0,
                    direction = 1,
                    distanceFromBase = 0.0
                ))
    }

    /**
     * This is idempotent. For a polygon only the exterior ring is used; other area geometries
     * must form a closed ring, which JTS createPolygon requires, or it throws.
     */
    private fun initBoundaryMapper() {
        if (boundaryMapper != null) return
        // With no area geometry nothing is created, and a later call can still create the mapper
        // once an area arrives.
        passParameters.areaGeometry?.let { areaGeometry ->
            boundaryMapper = LineMapperFactory.instantiateLineMapper(
                areaGeometry = GeometryUtils.defaultFactory.createPolygon((if (areaGeometry is Polygon) areaGeometry.exteriorRing else areaGeometry).coordinates))
        }
    }

    private fun initSteps() {
        initialization =
            Step(1,
                StepType.INITIALIZATION,
                {
                    // This holds only while nothing has been set, so a fresh builder advances at
                    // once to waiting for the geometry start.
                    !passParameters.isGeometryStarted
                    && !passParameters.isMovementStarted
                    && null == passParameters.pointA
                    && null == passParameters.pointB
                    && null == passParameters.baseRoute
                    && null == passParameters.areaGeometry
                    && !isAllPassesBuilt
                }
            , { })
        stepAwaitForGeometryStart =
            Step(2,
                StepType.AWAIT_FOR_GEOMETRY_START,
                { passParameters.isGeometryStarted },
                { handleGeometryStarted() },
                arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_GEOMETRY_START, ActionRequestType.AWAIT_EVENT)))
        stepAwaitForMovement =
            Step(3,
                StepType.AWAIT_FOR_MOVEMENT,
                { passParameters.isMovementStarted },
                { handleMovementStarted() },
                arrayOf(ActionRequest(idHash,
                    ActionId.ACTION_ID_MOVEMENT,
                    ActionRequestType.AWAIT_EVENT,
                    isHasToBeCloned = true)))
        // The user may answer either request, and either answer completes this step.
        val stepPointAOrAreaGeometryRequests = arrayOf(
            ActionRequest(idHash, ActionId.ACTION_ID_POINT_A, ActionRequestType.SET_POINT),
            ActionRequest(idHash, ActionId.ACTION_ID_AREA_GEOMETRY, ActionRequestType.SET_GEOMETRY)
        )
        stepSetAOrAreaGeometry =
            Step(4,
                StepType.SET_A_OR_AREA_GEOMETRY,
                { passParameters.pointA != null || passParameters.areaGeometry != null },
                { handlePointAOrAreaGeometry() },
                stepPointAOrAreaGeometryRequests)
        stepSetA =
            Step(5,
                StepType.SET_A,
                { passParameters.pointA != null },
                { handlePointA() },
                arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_POINT_A, ActionRequestType.SET_POINT)))
        stepSetB =
            Step(6,
                StepType.SET_B,
                { passParameters.pointB != null },
                { handlePointB() },
                arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_POINT_B, ActionRequestType.SET_POINT)))
        stepSetBaseRoute =
            Step(7,
                StepType.SET_BASE_ROUTE,
                { passParameters.baseRoute != null },
                { handleBaseRoute { validateStep() } },
                arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_BASE_ROUTE, ActionRequestType.SET_ROUTE)))
        stepAreaGeometry =
            Step(8,
                StepType.SET_AREA_GEOMETRY,
                { passParameters.areaGeometry != null },
                { handleAreaGeometry() },
                arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_AREA_GEOMETRY, ActionRequestType.SET_GEOMETRY)))
        // It has no action requests, so updateStep calls build() as soon as this step becomes
        // current and isAllPassesBuilt is still false.
        stepBuild =
            Step(9,
                StepType.BUILD,
                { isAllPassesBuilt },
                { build() })
        // It is always complete and has no next step, so updateStep runs complete() when it is
        // reached.
        stepIsBuilt =
            Step(10,
                StepType.IS_BUILT,
                { true },
                { complete() })
        // The chain is linear; stepIsBuilt keeps a null nextStep, which is how updateStep
        // recognises the end.
        with(initialization) { nextStep = stepAwaitForGeometryStart }
        with(stepAwaitForGeometryStart) { nextStep = stepAwaitForMovement }
        with(stepAwaitForMovement) { nextStep = stepSetAOrAreaGeometry }
        with(stepSetAOrAreaGeometry) { nextStep = stepSetA }
        with(stepSetA) { nextStep = stepSetB }
        with(stepSetB) { nextStep = stepSetBaseRoute }
        with(stepSetBaseRoute) { nextStep = stepAreaGeometry }
        with(stepAreaGeometry) { nextStep = stepBuild }
        with(stepBuild) { nextStep = stepIsBuilt }
        step = initialization
    }

    /**
     * The route is prepared first and the area second, and handleAreaGeometry's validateStep then
     * moves from stepAreaGeometry to stepBuild, which builds.
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false
        step = stepAreaGeometry
        handleBaseRoute { handleAreaGeometry() }
    }

    /**
     * Copies the stored passes and marks them built. validateStep then passes stepBuild and
     * reaches stepIsBuilt, which runs complete().
     */
    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let { innerPasses.putAll(it) }
        isAllPassesBuilt = true
        // An already-completed disposable satisfies the lateinit field that complete() disposes.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepBuild
        validateStep()
    }

    /**
     * A false result resets the step the same way handleGeometryStarted does, so the callback is
     * asked for the movement event again.
     */
    private fun handleMovementStarted() {
        if (passParameters.isMovementStarted) {
            validateStep()
        } else {
            step = initialization
            updateStep(stepAwaitForMovement)
        }
    }

    private fun handleGeometryStarted() {
        if (passParameters.isGeometryStarted) {
            validateStep()
        } else {
            // The step is reset first because updateStep returns early when the step is already
            // stepAwaitForGeometryStart. This forces the callback to run again.
            step = initialization
            updateStep(stepAwaitForGeometryStart)
        }
    }

    /**
     * The area check is repeated after validateStep, so handlePointA runs only when no area
     * geometry was given.
     */
    private fun handlePointAOrAreaGeometry() {
        if (passParameters.areaGeometry != null) {
            initBoundaryMapper()
            validateStep()
        }
        if (passParameters.areaGeometry == null) {
            handlePointA()
        }
    }

    /**
     * Route preparation runs on a computation thread, and actionToDo runs back on the main thread.
     * An error is only logged, so actionToDo is skipped and the step does not advance.
     */
    private fun handleBaseRoute(actionToDo: () -> Unit) {
        preparationDisposable.add(Flowable.just(passParameters)
            .observeOn(Schedulers.computation())
            .doOnNext { parameters ->
                passParameters.baseRoute = GeometryUtils.simplify(parameters.baseRoute!!)

                // The route is fitted after it is simplified, and both results are written back to
                // passParameters.
                fitBaseRouteToAreaGeometry()

                // parameters is the same passParameters object, so this reads the simplified and
                // fitted route.
                val baseRoute: Geometry = parameters.baseRoute!!
                initGeometryDisplacer(baseRoute)
                // calculate correction index
                passesCorrectionIndex.calculateIndex(parameters)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { actionToDo() },
                { t -> Log.e(javaClass.name, "handleBaseRoute(): got err: $t") }
            ))
    }

    /**
     * The mapper and the correction index are prepared on a computation thread, and validateStep
     * then runs on the main thread.
     */
    private fun handleAreaGeometry() {
        preparationDisposable.add(Flowable.just(passParameters)
            .observeOn(Schedulers.computation())
            .doOnNext { parameters ->
                initBoundaryMapper()
                // calculate correction index
                passesCorrectionIndex.calculateIndex(parameters)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { validateStep() },
                { t -> Log.e(javaClass.name, "handleAreaGeometry(): got err: $t") }
            ))
    }

    /**
     * Pass 0 lies along the base route. An index of 0 builds sides 1 and -1 merged together, and a
     * non-zero index builds only the side of its sign, e.g. -2 gives side -1.
     */
    private fun build() {
        val initialPassFlowable: Flowable<Pair<Int, LineString>> = Flowable
            .fromCallable { (0 to createPass(0)) }
            .subscribeOn(Schedulers.computation())
        // a non-zero correction index builds only towards its side, otherwise both sides are built
        val otherPassesFlowable: Flowable<Pair<Int, LineString>> = Flowable
            .just(passesCorrectionIndex.index)
            .flatMap { if (it != 0) Flowable.just(if (it >= 0) 1 else -1) else Flowable.just(1, -1) }
            .flatMap(::createPasses)

        // Both sources are subscribed eagerly, but pass 0 is emitted first, and empty lines that
        // mark the end of a side are dropped.
        createPassesDisposable = Flowable.concatArrayEager(
            initialPassFlowable,
            otherPassesFlowable)
            .filter { pair -> !pair.second.equalsExact(EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .doOnComplete(::onBuildCompleted)
            .subscribe(
                { pair ->
                    synchronized(this) { innerPasses.put(pair.first, pair.second) }
                    // The pass is stored before the callback is told, so the listener can already
                    // find it in passes.
                    passBuilderCallback?.onPassCreated(PassType.INNER, pair.first, pair.second)
                },
                { t -> Log.e(this::class.java.simpleName, "build(): got err: $t") }
            )
    }

    /**
     * The count keeps the range end at Int.MAX_VALUE - 2 without overflow. A correction index of
     * -3 with side -1 yields -3, -4, … Up to one pass per processor is computed at once but
     * emitted in order, and the first empty line ends the side.
     */
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        return Flowable.range(if (passesCorrectionIndex.index != 0) abs(passesCorrectionIndex.index) else 1, Int.MAX_VALUE - (if (passesCorrectionIndex.index != 0) abs(passesCorrectionIndex.index) else 1) - 1)
            .map { initialIndex -> initialIndex * side }
            .concatMapEager({
                                Flowable.fromCallable {
                                    it to createPass(it)
                                }.subscribeOn(Schedulers.computation())
                            }, Runtime.getRuntime().availableProcessors(), 1)
            .takeUntil { it -> it.second.equalsExact(EMPTY_LINE) }
    }

    /**
     * Returns EMPTY_LINE whenever the displaced line is rejected, which stops its side in
     * createPasses.
     */
    private fun createPass(index: Int): LineString {
        val side = if (index > 0) 1 else -1
        // For example, index 3 gives 2 and index -3 gives -2.
        val previousPassIndex = index - side
        val isThereAnyInnerPasses = synchronized(this) { innerPasses.containsKey(previousPassIndex) && innerPasses[previousPassIndex] != null }
        // With a distance of 5, pass 3 lies 5 beyond a stored pass 2, or 15 from the base route if
        // pass 2 is not stored yet, which can happen while passes are computed in parallel.
        val distance = when {
            index == 0 -> 0.0
            !isThereAnyInnerPasses -> abs(index) * passParameters.distance
            else -> passParameters.distance
        }
        // Passes 1 and -1 are always offset from the base route, because pass 0 lies along that
        // same route.
        val baseRoute: Geometry = if (abs(index) > 1 && isThereAnyInnerPasses) {
            synchronized(this) { innerPasses[previousPassIndex]!! }
        } else {
            passParameters.baseRoute!!
        }

        val displacementParameters =
            DisplacementParameters(baseRoute,
                angleFromBase = 0.0,
                direction = side,
                distanceFromBase = distance)
        // The displacer is created on first use if route preparation has not created it.
        if (geometryDisplacer == null) initGeometryDisplacer(passParameters.baseRoute!!)

        // A displacement failure, or a result that is not a LineString, is treated as the end of
        // the side.
        var displacedLine = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine))
            return EMPTY_LINE

        boundaryMapper?.let { displacedLine = it.map(displacedLine) }

        synchronized(this) {
            // The check runs under the lock, so a pass stored concurrently by another side is
            // seen, and a line crossing any stored pass is rejected.
            if (!(GeometryUtils.isLineAcceptable(displacedLine) && !GeometryUtils.isIntersectsAny(displacedLine, innerPasses)))
                return EMPTY_LINE
        }

        // Loops in a self-crossing line are resolved against the line it was offset from.
        if (!displacedLine.isSimple && baseRoute is LineString) {
            displacedLine = LoopSolverFactory
                .getLoopSolver(baseRoute)
                .solve(displacedLine, LoopBehaviorRemoveInComplexLine())
        }

        // make sure that coordinates are not too close to each other
        val coordinates = displacedLine.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)

        // JTS cannot build a LineString from a single coordinate, so fewer than two coordinates
        // give an empty line.
        return if (coordinates.size < 2) {
            EMPTY_LINE
        } else {
            val precisionModel = displacedLine.factory.precisionModel
            GeometryUtils.makePrecise(coordinates, precisionModel)
            displacedLine.factory.createLineString(coordinates.toTypedArray())
        }
    }

    /**
     * createPassesDisposable must already be assigned here, and disposing it stops any pass still
     * being computed.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    /**
     * Only a non-empty map of inner passes counts.
     */
    private fun isInnerPassesInPassParameters(): Boolean =
        passParameters.passes.keys.contains(PassType.INNER) && passParameters.passes[PassType.INNER]?.values?.isNotEmpty() == true


    /**
     * A completed step hands over to its next step, and an incomplete step runs its action; a
     * completed step without a next step does nothing here.
     */
    override fun validateStep() {
        if (step.isCompleted.invoke()) {
            val nextStep = step.nextStep
            nextStep?.let {
                updateStep(it)
            }
        } else {
            step.actionToDo.invoke()
        }
    }

    /**
     * Does nothing when the step is already current, so callers reset step first to force a repeat
     * notification.
     */
    private fun updateStep(step: Step) {
        if (this.step == step) return
        this.step = step
        if (step.isCompleted.invoke()) {
            // Only stepIsBuilt reaches this branch and runs its action; other completed steps keep
            // advancing through validateStep.
            if (step.nextStep == null)
                step.actionToDo.invoke()
            else
                validateStep()
        } else {
            passBuilderCallback?.onStepChanged(this.step)

            // Steps without requests, like stepBuild, act at once, while the others wait for
            // handleActionRequestResult.
            if (step.actionRequests == null)
                step.actionToDo.invoke()
        }
    }
}
