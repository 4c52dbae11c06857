/*
 * Builds straight parallel passes across a field area from a base route, running as a linked chain
 * of steps: initialization, await movement, set A, set B, build, and is-built. validateStep and
 * updateStep move through the chain. Steps that carry action requests pause until
 * handleActionRequestResult stores the result in passParameters and reruns the current step's
 * action. Once points A and B exist, a base route is built and prepared off the main thread. build
 * then emits passes by signed index, storing them in innerPasses, the INNER entry of passes,
 * before complete reports everything. A base route or stored inner passes already in the
 * parameters skip the point steps.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.BaseRouteSideOfFieldDisplacer
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.PassesCorrectionIndex
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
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

import java.util.TreeMap

import kotlin.math.abs

class AbStraightPassBuilderLegacy constructor(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?) : AbPassBuilder() {

    /**
     * Used as the owner id of every action request this builder issues; handleActionRequestResult
     * drops results whose ownerId differs.
     */
    override var idHash: Int = System.identityHashCode(this)
    override var passes = HashMap<PassType, TreeMap<Int, LineString>>()

    /**
     * Keyed by signed pass index: 0 is the base route, positive indices lie on side 1 and negative
     * ones on side -1, so the TreeMap keeps passes in order across the field.
     */
    private val innerPasses = TreeMap<Int, LineString>()
    private val passesCorrectionIndex = PassesCorrectionIndex()

    /**
     * Lazy, so the casts to Polygon and LineString only run when isBaseRouteCopySideOfField is
     * set; a different geometry type then throws ClassCastException inside handleBaseRoute.
     */
    private val baseRouteSideOfFieldDisplacer: BaseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(passParameters.areaGeometry as Polygon, passParameters.baseRoute as LineString)
    }

    /**
     * Stays null when areaGeometry is null, in which case createPass returns displaced lines
     * without clipping.
     */
    private var boundaryMapper: LineMapper? = null
    private var geometryDisplacer: GeometryDisplacer? = null

    override lateinit var step: Step
    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepBuild: Step // builds passes from the base route
    private lateinit var stepIsBuilt: Step // reports the built passes and releases the subscriptions

    /**
     * Must be assigned by build or handlePassesFromParameters before complete runs, because
     * complete disposes it unconditionally.
     */
    private lateinit var createPassesDisposable: Disposable // section responsible for passes creation
    private val preparationDisposable = CompositeDisposable()

    init {
        passes[PassType.INNER] = innerPasses

        initBoundaryMapper()
        initSteps()
    }

    private fun initGeometryDisplacer(baseRoute: Geometry) {
        // The displacer is bound to the given route with zero distance; each pass supplies its own
        // side and distance to displace.
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(baseRoute, 0.0, 1, 0.0))
    }

    private fun initBoundaryMapper() {
        passParameters.areaGeometry?.let {
            // Only a polygon's exterior ring is kept, so holes are ignored; any other geometry's
            // coordinates must already form a closed ring for createPolygon to accept them.
            val areaGeometry = GeometryUtils.defaultFactory.createPolygon((if (it is Polygon) it.exteriorRing else it).coordinates)
            boundaryMapper = LineMapperFactory.instantiateLineMapper(areaGeometry)
        }
    }

    private fun initSteps() {
        initialization = Step(id = 1, type = StepType.INITIALIZATION,
                isCompleted = { true },
                actionToDo = { })

        stepAwaitForMovement = Step(id = 2, type = StepType.AWAIT_FOR_MOVEMENT,
                isCompleted = { passParameters.isMovementStarted },
                actionToDo = { handleMovementStarted() },
                actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_MOVEMENT, ActionRequest.ActionRequestType.AWAIT_EVENT, true))
        )

        stepSetA = Step(id = 3, type = StepType.SET_A,
                isCompleted = { passParameters.pointA != null },
                actionToDo = { handlePointA() },
                actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT))
        )

        stepSetB = Step(id = 4, type = StepType.SET_B,
                isCompleted = { passParameters.pointB != null },
                actionToDo = { handlePointB() },
                actionRequests = arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B, ActionRequest.ActionRequestType.SET_POINT))
        )

        // Completes only once the isAllPassesBuilt flag is true; while it is false, validateStep
        // runs build.
        stepBuild = Step(id = 5, type = StepType.BUILD, isCompleted = { isAllPassesBuilt }, actionToDo = { build() })
        stepIsBuilt = Step(id = 6, type = StepType.IS_BUILT, isCompleted = { true }, actionToDo = { complete() })

        // stepIsBuilt has no next step, so the chain ends there and updateStep runs its action
        // directly.
        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        step = initialization
    }

    /**
     * A base route in the parameters takes priority over stored inner passes; with neither, the
     * chain continues from the current step.
     */
    override fun buildPasses() {
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    /**
     * The result is written into passParameters before the current step's action reruns, so the
     * step's isCompleted check sees it. Unknown action ids still rerun the action, and a result of
     * the wrong type throws ClassCastException.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        if (actionRequest.ownerId != idHash) {
            return
        }

        val actionTypeId = actionRequest.action_type_id
        when (actionTypeId) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            else -> {
            }
        }

        step.actionToDo.invoke()
    }

    override val builderName: String get() {
        return javaClass.simpleName
    }

    // region Handle Points
    private fun handleBaseRouteFromParameters() {
        // Jumping straight to stepBuild with the flag false means the validateStep issued after
        // preparation finds the step incomplete and calls build.
        isAllPassesBuilt = false
        step = stepBuild
        handleBaseRoute()
    }

    private fun handleBaseRoute() {
        preparationDisposable.add(Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext { params ->
                    if (params.isBaseRouteCopySideOfField) {
                        // Moves the route by half the pass distance; for example, a distance of
                        // 6.0 shifts it by 3.0.
                        params.baseRoute = baseRouteSideOfFieldDisplacer.displace(params.distance / 2) as Geometry?
                    }
                    fitBaseRouteToAreaGeometry()
                    initGeometryDisplacer(params.baseRoute!!)
                    // Calculated last, on the finished route, because build and createPasses read
                    // the index to choose which sides to build and where numbering starts.
                    passesCorrectionIndex.calculateIndex(params)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ validateStep() },
                        { t -> Log.e(javaClass.name, "handleBaseRoute(): got err: $t") })
        )
    }

    private fun handlePassesFromParameters() {
        // Setting the flag makes stepBuild complete, so validateStep moves to stepIsBuilt; that
        // step is completed and has no next step, so updateStep calls complete at once.
        passParameters.passes[PassType.INNER]?.let { innerPasses.putAll(it) }
        isAllPassesBuilt = true
        createPassesDisposable = Completable.complete().subscribe() // initializes createPassesDisposable so that complete() can dispose it
        step = stepBuild
        validateStep()
    }

    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            // Resetting to initialization first defeats updateStep's same-step guard, so the await
            // step is re-entered, reported through onStepChanged, and waits for a new movement
            // event.
            step = initialization
            updateStep(stepAwaitForMovement)
        } else {
            validateStep()
        }
    }

    override fun onPointBValidated() {
        // The route must be built first, because handleBaseRoute reads passParameters.baseRoute.
        buildBaseRoute()
        handleBaseRoute()
    }
    // endregion Handle Points

    // region BaseRoute build
    private fun buildBaseRoute() {
        val pA = passParameters.pointA!!.coordinate
        val pB = passParameters.pointB!!.coordinate
        val envelope = passParameters.areaGeometry!!.envelope
        var baseRoute: LineString? = null

        // The start is computed from (pB, pA) and the end from (pA, pB) against the envelope
        // coordinates; if either is null, the route falls back to the plain A–B segment.
        val baseRouteStart = GeometryUtils.extensionPoint(pB, pA, envelope.coordinates, true)
        val baseRouteEnd = GeometryUtils.extensionPoint(pA, pB, envelope.coordinates, true)

        if (baseRouteStart != null && baseRouteEnd != null) {
            baseRoute = GeometryUtils.defaultFactory.createLineString(arrayOf(baseRouteStart, baseRouteEnd))
        } else {
            baseRoute = GeometryUtils.defaultFactory.createLineString(arrayOf(pA, pB))
        }

        // No offset is applied when the implement is reversible or the offset is zero.
        val shouldDisplaceBaseRoute = passParameters.offset != 0.0 && baseRoute != null && !passParameters.isReversibleImplement
        if (shouldDisplaceBaseRoute) {
            if (geometryDisplacer == null) {
                initGeometryDisplacer(baseRoute as Geometry)
            }
            baseRoute = displaceBaseRoute(baseRoute, offset = passParameters.offset, geometryDisplacer = geometryDisplacer!!) as LineString?
        }

        passParameters.baseRoute = baseRoute
    }
    // endregion BaseRoute build

    // region Passes build. Here we apply filters and use line mapper to line.
    private fun build() {
        // Index 0 yields side -1 and distance 0 in createPass, which is the base route itself.
        val initialPassFlowable = Flowable.just(0).map { i -> Pair(i, createPass(i)) } // creates the initial pass on the base route (index 0)

        val otherPassesFlowable = Flowable.just(passesCorrectionIndex.index)
                .flatMap { baseIndex ->
                    when (baseIndex) {
                        // A correction index of 0 builds both sides; a positive one builds only
                        // side 1 and a negative one only side -1.
                        0 -> Flowable.just(1, -1)
                        else -> Flowable.just(if (baseIndex >= 0) 1 else -1)
                    }
                }
                .flatMap { side -> createPasses(side) }
        val passesFlowable = Flowable.concat(initialPassFlowable, otherPassesFlowable)

        // Passes are generated on a computation thread and stored on the main thread. EMPTY_LINE
        // items, including the one that ends each side, are filtered out before storage.
        createPassesDisposable = passesFlowable
                .filter { linePair -> !linePair.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { onBuildCompleted() }
                .subscribe({ pass ->
                    innerPasses[pass.first] = pass.second
                    passBuilderCallback?.onPassCreated(PassType.INNER, pass.first, pass.second)
                },
                        { t -> Log.e("javaClass", "build(): got err: $t") })
    }

    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Numbering starts at 1 when the correction index is 0, since pass 0 is emitted
        // separately; otherwise it starts at the index's magnitude. For example, an index of -3 on
        // side -1 yields -3, -4 and so on.
        val initialIndex = if (passesCorrectionIndex.index == 0) 1 else abs(passesCorrectionIndex.index)
        // The count is only an upper bound; each side actually stops at the first EMPTY_LINE,
        // which takeUntil still emits.
        return Flowable.range(initialIndex, Int.MAX_VALUE - initialIndex - 1)
                .map { i -> i * side }
                .map { i -> Pair(i, createPass(i)) }
                .takeUntil { linePair -> linePair.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    private fun createPass(index: Int): LineString {
        val side = if (index > 0) 1 else -1
        // For example, index -3 with a distance of 4.0 gives side -1 and a displacement of 12.0.
        val distance = abs(index) * passParameters.distance
        var displacedLine: LineString

        val displacementParameters = DisplacementParameters(passParameters.baseRoute!!, 0.0, side, distance)
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }

        try {
            displacedLine = geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (exc: Exception) {
            // A displacement failure becomes EMPTY_LINE, which ends that side's sequence.
            displacedLine = PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine)) {
            return PassBuilder.EMPTY_LINE
        }

        // apply boundary mapper
        boundaryMapper?.let { displacedLine = it.map(displacedLine) }

        // A line clipped down to fewer than two points also ends the side.
        if (displacedLine.coordinates.size < 2) {
            return PassBuilder.EMPTY_LINE
        }

        if (displacedLine.coordinates.size > 2) {
            displacedLine = GeometryUtils.simplify(displacedLine, GeometryUtils.simplificationDistanceTolerance) as LineString
        }

        // ensure coordinates are on grid
        val coordinates = displacedLine.coordinates.toMutableList()
        // Rounds each coordinate in the list to the line's precision model before the line is
        // rebuilt from that list.
        GeometryUtils.makePrecise(coordinates, displacedLine.factory.precisionModel)
        return displacedLine.factory.createLineString(coordinates.toTypedArray())
    }
    // endregion Passes build

    private fun complete() {
        // Reports all passes first, then the final parameters, and only then releases the
        // subscriptions. clear, unlike dispose, leaves preparationDisposable usable for later
        // adds.
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)

        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    private fun isInnerPassesInPassParameters(): Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER)) {
            return false
        }

        val innerPassesParameters = passParameters.passes[PassType.INNER]
        // True only when the INNER key exists and holds at least one pass.
        return !innerPassesParameters?.values.isNullOrEmpty()
    }

    /**
     * A completed step advances to its next step, and the last step stops here; an incomplete step
     * runs its own action.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let { updateStep(it) } ?: return
        } else {
            step.actionToDo.invoke()
        }
    }

    private fun updateStep(step: Step) {
        // Prevents re-entering the current step, which would repeat the callback and the action.
        if (this.step == step) {
            return
        }
        this.step = step

        // if step is already completed, and it is not the last step of the pipe - we should skip it
        if (step.isCompleted()) {
            // Completed steps are skipped, except that stepSetB and the final step still run their
            // actions.
            if (step.id == stepSetB.id || step.nextStep == null) {
                step.actionToDo.invoke()
            } else {
                validateStep()
            }
            return
        }

        passBuilderCallback?.onStepChanged(this.step)

        // check if our new step has action requests. If no - we can perform action directly, don't need to wait for callbackRequest result
        // otherwise execution of this pipe should be performed in handleActionRequestResult callback
        if (step.actionRequests == null) {
            step.actionToDo.invoke()
        }
    }
}
