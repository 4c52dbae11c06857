/*
 * Builds straight passes parallel to a base route, numbered 0 for the route itself and ±n for
 * passes on either side, and stores them in the INNER pass map. Input comes in one of three ways:
 * a base route already in the parameters, ready-made passes, or a chain of Steps that collect
 * geometry start, movement, point A, point B and area geometry through action requests.
 * validateStep and updateStep move along the nextStep links. Each Step whose check passes is
 * skipped, and a Step whose check fails runs its action again. Route preparation runs on the
 * computation scheduler and returns to the main thread to advance the step, while build() creates
 * the passes off the main thread and reports each one through the callback.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.PassesCorrectionIndex
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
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

class HeadlandStraightPassBuilder(override var passParameters: PassParameters,
                           override var passBuilderCallback: PassBuilderCallback?) : AbPassBuilder() {
    override var idHash: Int = System.identityHashCode(this)
    override lateinit var step: Step


    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    /**
     * This is the same map object that init stores under passes[PassType.INNER], so writes here
     * show up in passes.
     */
    private var innerPasses: TreeMap<Int, LineString> = TreeMap<Int, LineString>()

    private var boundaryMapper: LineMapper? = null
    private var geometryDisplacer: GeometryDisplacer? = null
    /**
     * Its index chooses which side or sides build() covers and the first pass number there. It is
     * recalculated whenever the route or area is prepared.
     */
    private val passesCorrectionIndex = PassesCorrectionIndex()
    private var preparationDisposable = CompositeDisposable()
    private lateinit var createPassesDisposable: Disposable
    private lateinit var initialization: Step
    private lateinit var stepAwaitGeometryStart: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetAOrAreaGeometry: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetAreaGeometry: Step
    private lateinit var stepBuild: Step

    override val builderName: String
        get() = javaClass.simpleName

    private lateinit var stepIsBuilt: Step

    /**
     * initSteps must run before buildPasses, because every path reads the lateinit steps. An area
     * geometry is kept only when a base route is supplied with it.
     */
    init {
        passes[PassType.INNER] = innerPasses
        initSteps()
        if (!isBaseRouteInPassParameters()) {
            passParameters.areaGeometry = null
        }
    }

    /**
     * A supplied base route takes priority over supplied passes. With neither, the step chain
     * starts from initialization.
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

    /**
     * Stores the result under the parameter that matches the action id, then reruns the current
     * step's action so the step can re-check its condition. The result must have the type that the
     * cast expects, or the cast throws. Unknown ids only rerun the action.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_GEOMETRY_START -> passParameters.isGeometryStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY -> passParameters.areaGeometry = actionRequest.result as Geometry
            else -> {}
        }
        step.actionToDo()
    }

    private fun initGeometryDisplacer(baseRoute: Geometry) {
        // Side 1 and a zero offset fill the positions that createPass later sets per pass.
        val parameters = DisplacementParameters(baseRoute, 0.0, 1, 0.0)
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(parameters)
    }

    private fun initBoundaryMapper() {
        // Builds the mapper only once, so an area geometry set later is not picked up.
        if (boundaryMapper != null) return
        val areaGeometry = passParameters.areaGeometry
        if (areaGeometry != null) {
            // For a polygon only the exterior ring is used. Other area coordinates must form a
            // closed ring, as JTS requires for a polygon shell; otherwise this throws and the
            // error is only logged by the caller.
            val polygon = GeometryUtils.defaultFactory.createPolygon((if (areaGeometry is Polygon) areaGeometry.exteriorRing else areaGeometry).coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
        }
    }

    private fun initSteps() {
        // Each Step pairs a completion check with an action. validateStep runs that action until
        // the check passes. Initialization stays complete only while nothing has started and the
        // passes are not yet built.
        initialization = Step(1, StepType.INITIALIZATION, { !passParameters!!.isGeometryStarted && !passParameters!!.isMovementStarted && !isAllPassesBuilt }, {})
        stepAwaitGeometryStart = Step(2, StepType.AWAIT_FOR_GEOMETRY_START, { passParameters!!.isGeometryStarted }, { handleGeometryStarted() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_GEOMETRY_START, ActionRequest.ActionRequestType.AWAIT_EVENT)))
        stepAwaitForMovement = Step(3, StepType.AWAIT_FOR_MOVEMENT, { passParameters!!.isMovementStarted }, { handleMovementStarted() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_MOVEMENT, ActionRequest.ActionRequestType.AWAIT_EVENT, true)))
        // Either point A or an area geometry completes this step. The next step still needs point
        // A even when an area was given here.
        stepSetAOrAreaGeometry = Step(4, StepType.SET_A_OR_AREA_GEOMETRY, { isStepSetAOrAreaGeometryComplete() }, { handlePointAOrAreaGeometry() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT),
                ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY, ActionRequest.ActionRequestType.SET_GEOMETRY)))
        stepSetA = Step(5, StepType.SET_A, { passParameters!!.pointA != null }, { handlePointA() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT)))
        stepSetB = Step(6, StepType.SET_B, { passParameters!!.pointB != null }, { handlePointB() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B, ActionRequest.ActionRequestType.SET_POINT)))
        stepSetAreaGeometry = Step(7, StepType.SET_AREA_GEOMETRY, { passParameters!!.areaGeometry != null }, { handleAreaGeometry() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY, ActionRequest.ActionRequestType.SET_GEOMETRY)))
        stepBuild = Step(8, StepType.BUILD, { isAllPassesBuilt }, { build() })
        // This step is always complete and has no nextStep, so updateStep calls complete()
        // directly when it is reached.
        stepIsBuilt = Step(9, StepType.IS_BUILT, { true }, { complete() })
        initialization.nextStep = stepAwaitGeometryStart
        stepAwaitGeometryStart.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetAOrAreaGeometry
        stepSetAOrAreaGeometry.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetAreaGeometry
        stepSetAreaGeometry.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt
        step = initialization
    }

    private fun isStepSetAOrAreaGeometryComplete(): Boolean {
        return passParameters!!.pointA != null || passParameters!!.areaGeometry != null
    }

    /**
     * Jumps straight to the area step using the supplied route. Once the area is prepared,
     * validateStep moves on to stepBuild, where build() runs because isAllPassesBuilt is false.
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false
        step = stepSetAreaGeometry
        initGeometryDisplacer(passParameters!!.baseRoute!!)
        handleAreaGeometry()
    }

    /**
     * The supplied passes are copied, and isAllPassesBuilt makes stepBuild count as done, so
     * validateStep goes straight to stepIsBuilt and complete().
     */
    private fun handlePassesFromParameters() {
        val parametersPasses = passParameters!!.passes
        val inner = parametersPasses[PassType.INNER]
        if (inner != null) {
            innerPasses.putAll(inner)
        }
        isAllPassesBuilt = true
        // Assigned so that complete() can dispose it without touching an uninitialized lateinit.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepBuild
        validateStep()
    }

    /**
     * When movement stops, the step is set back to initialization first. Otherwise updateStep
     * would see the same step and return early, and would not announce stepAwaitForMovement again.
     */
    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            step = initialization
            updateStep(stepAwaitForMovement)
        } else {
            validateStep()
        }
    }

    private fun handleGeometryStarted() {
        if (passParameters.isGeometryStarted) {
            validateStep()
        }
    }

    /**
     * With an area, the mapper is built and the step advances. The areaGeometry is still non-null
     * afterwards, so handlePointA is skipped.
     */
    private fun handlePointAOrAreaGeometry() {
        if (passParameters!!.areaGeometry != null) {
            initBoundaryMapper()
            validateStep()
        }
        if (passParameters!!.areaGeometry == null) {
            handlePointA()
        }
    }

    /**
     * The two-point route is built right away. Fitting and indexing happen asynchronously in
     * handleBaseRoute.
     */
    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }

    private fun handleBaseRoute() {
        // Errors are only logged, so the step does not advance after a failure.
        preparationDisposable.add(Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext {
                    // The route is fitted before the displacer is created so that the displacer
                    // works on the fitted route.
                    fitBaseRouteToAreaGeometry()
                    initGeometryDisplacer(it.baseRoute!!)
                    passesCorrectionIndex.calculateIndex(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ validateStep() }, { Log.e(javaClass.name, "handleBaseRoute(): got err: $it") }))
    }

    // Create base route by two point
    private fun buildBaseRoute() {
        val factory = GeometryUtils.defaultFactory
        var baseRoute: LineString? = factory.createLineString(arrayOf(passParameters!!.pointA!!.coordinate, passParameters!!.pointB!!.coordinate))
        if (geometryDisplacer == null) {
            initGeometryDisplacer(baseRoute!!)
        }
        // The offset is applied only when it is non-zero and the implement is not reversible.
        if (passParameters!!.offset != 0.0 && !passParameters!!.isReversibleImplement) {
            baseRoute = displaceBaseRoute(baseRoute!!, passParameters!!.offset, geometryDisplacer!!)
        }
        if (baseRoute != null) {
            baseRoute = GeometryUtils.extendLine(baseRoute, 500.0)
        }
        passParameters!!.baseRoute = baseRoute
    }

    private fun handleAreaGeometry() {
        // With no area yet, the step is only announced again so the callback can ask for the
        // geometry.
        if (passParameters!!.areaGeometry == null) {
            passBuilderCallback?.onStepChanged(step)
            return
        }
        preparationDisposable.add(Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext { initBoundaryMapper(); passesCorrectionIndex.calculateIndex(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ validateStep() }, { Log.e(javaClass.name, "handleAreaGeometry(): got err: $it") })
        )
    }

    private fun build() {
        // Pass 0 is the base route displaced by a zero offset, and it is emitted before either
        // side.
        val firstPassFlow = Flowable.just(0).map { side: Int -> Pair(side, createPass(side)) }

        val sideFlow = Flowable.just(passesCorrectionIndex.index)
                .flatMap {
                    // Example: index 3 gives side 1 only, index -2 gives side -1 only, and index 0
                    // builds both sides, 1 first and then -1.
                    when {
                        it != 0 -> Flowable.just(if (it >= 0) 1 else -1)
                        else -> Flowable.just(1, -1)
                    }
                }
                .flatMap { side: Int ->
                    createPasses(side)
                }
        // The filter drops the empty line that ends each side's stream. Callbacks run on the
        // computation thread, not the main thread.
        createPassesDisposable = Flowable.concat(firstPassFlow, sideFlow)
                .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .subscribeOn(Schedulers.computation())
                .doOnComplete(this::onBuildCompleted)
                .subscribe({
                    innerPasses[it.first] = it.second
                    passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)
                }, {
                    Log.e(javaClass.simpleName, "build(): got err: $it")
                })
    }

    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Example: index -3 starts numbering at 3, so side -1 yields -3, -4, and so on. Index 0
        // starts at 1.
        val initialIndex = if (passesCorrectionIndex.index != 0) Math.abs(passesCorrectionIndex.index) else 1
        // The range is practically unbounded. takeUntil stops it after the first empty line, which
        // it still emits.
        val passNumbers = Flowable.range(initialIndex, Int.MAX_VALUE - initialIndex - 1)
                .map { it * side }
        return passNumbers.map { Pair(it, createPass(it)) }
                .takeUntil { it.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    private fun createPass(index: Int): LineString {
        // Index 0 gets side -1 here, but its offset is zero.
        val side = if (index > 0) 1 else -1
        // Example: index -3 with distance 4.0 gives side -1 and an offset of 12.0.
        val requiredOffset = Math.abs(index) * passParameters!!.distance
        val parameters = DisplacementParameters(passParameters!!.baseRoute!!, 0.0, side, requiredOffset)
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters!!.baseRoute!!)
        }
        var line: LineString
        // Any displacement failure becomes EMPTY_LINE, which ends that side's pass sequence.
        try {
            line = geometryDisplacer!!.displace(parameters) as LineString
        } catch (e: Exception) {
            line = PassBuilder.EMPTY_LINE
        }

        // Unacceptable lines also return EMPTY_LINE and so stop the sequence.
        if (!GeometryUtils.isLineAcceptable(line)) {
            return PassBuilder.EMPTY_LINE
        }

        // When an area exists, each pass is trimmed or mapped against its boundary by the mapper.
        if (boundaryMapper != null) {
            line = boundaryMapper!!.map(line) as LineString
        }
        val pointsList: MutableList<Coordinate> = line.coordinates.toMutableList()
        // Coordinates are snapped to the line's precision model before the pass is rebuilt.
        GeometryUtils.makePrecise(pointsList, line.getFactory().getPrecisionModel())
        return line.getFactory().createLineString(pointsList.toTypedArray())
    }

    /**
     * When the step is complete and has no next step, nothing happens here. updateStep handles
     * that terminal case.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            if (step.nextStep != null) {
                updateStep(step.nextStep!!)
            }
        } else { // repeat action on same step
            step.actionToDo()
        }
    }

    /**
     * If the new step is already complete, updateStep keeps validating forward, recursing through
     * the chain until it reaches an incomplete step or the terminal one. An incomplete step is
     * announced, and its action runs at once only when it has no action requests. Otherwise it
     * waits for handleActionRequestResult.
     */
    private fun updateStep(step: Step) {
        if (this.step == step) {
            return
        }

        this.step = step
        if (this.step.isCompleted()) {
            if (this.step.nextStep == null) {
                step.actionToDo()
            } else {
                validateStep()
            }
        } else {
            if (passBuilderCallback != null) {
                passBuilderCallback!!.onStepChanged(this.step)
            }
            if (this.step.actionRequests == null) {
                step.actionToDo()
            }
        }
    }

    /**
     * The final passes and parameters are reported before the pass creation and preparation
     * subscriptions are dropped.
     */
    private fun complete() {
        if (passBuilderCallback != null) {
            passBuilderCallback!!.onAllPassesCreated(passes)
            passBuilderCallback!!.onFinalPassParameters(passParameters!!)
        }
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters!!.baseRoute != null
    }

    private fun isInnerPassesInPassParameters(): Boolean {
        // Both conditions must hold: the INNER key exists and it holds at least one pass.
        return passParameters!!.passes.keys.contains(PassType.INNER) &&
                passParameters!!.passes[PassType.INNER]?.values?.isNotEmpty() == true
    }
}
