/*
 * Builds straight parallel passes over a field area from a base route. The route comes from the
 * parameters, is skipped when stored inner passes already exist, or is derived from points A and
 * B. A linked chain of Step objects drives the flow: initialization, await movement, set A, set B,
 * build, built. validateStep either advances to the next step or runs the current step's action,
 * and handleActionRequestResult writes incoming results into passParameters before re-running the
 * current step. Base-route preparation runs on a computation thread and returns to the main
 * thread. Building then emits pass 0 and passes on one or both sides, storing each in innerPasses
 * and reporting it to the callback.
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
import java.util.TreeMap
import kotlin.math.abs

class AbStraightPassBuilder(
        override var passParameters: PassParameters,
        override var passBuilderCallback: PassBuilderCallback?) : AbPassBuilder() {

    /**
     * Sent as ownerId on every action request of this builder; handleActionRequestResult drops
     * results carrying any other ownerId.
     */
    override var idHash: Int = System.identityHashCode(this)

    /**
     * Holds innerPasses under INNER (set in init), so every write to innerPasses is also visible
     * through passes.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()

    override lateinit var step: Step

    /**
     * complete() disposes this, so build() or handlePassesFromParameters() must assign it before
     * stepIsBuilt runs, or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var createPassesDisposable: Disposable

    /**
     * Keyed by signed pass index: 0 is the pass on the base route, and positive and negative keys
     * lie on opposite sides; the TreeMap keeps them ordered by index.
     */
    private val innerPasses = TreeMap<Int, LineString>()
    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step


    private var geometryDisplacer: GeometryDisplacer? = null
    private var boundaryMapper: LineMapper? = null
    private val passesCorrectionIndex = PassesCorrectionIndex()
    /**
     * Created on first use, inside handleBaseRoute on a computation thread; areaGeometry must then
     * be a non-null Polygon and baseRoute a LineString, otherwise the cast or !! throws.
     */
    private val baseRouteSideOfFieldDisplacer: BaseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(
                passParameters.areaGeometry!! as Polygon,
                passParameters.baseRoute as LineString
        )
    }
    /**
     * Holds base-route preparation subscriptions; complete() clears it.
     */
    private var preparationDisposable = CompositeDisposable()

    override val builderName: String
        get() = this.javaClass.simpleName

    /**
     * innerPasses must be registered before anything builds, and the steps must be linked before
     * buildPasses can call validateStep.
     */
    init {
        passes[PassType.INNER] = innerPasses
        initBoundaryMapper()
        initSteps()
    }

    /**
     * An existing base route takes precedence over stored passes; with neither, the step chain
     * starts from initialization.
     */
    override fun buildPasses() {
        when {

            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    /**
     * Results are cast without checks, so a non-Boolean movement result throws ClassCastException.
     * Re-running the current step's action lets it react to the value just stored.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        if (actionRequest.ownerId != idHash) {
            return
        }
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> passParameters.isMovementStarted = actionRequest.result as Boolean
            PassBuilder.ActionId.ACTION_ID_POINT_A -> passParameters.pointA = actionRequest.result as Point?
            PassBuilder.ActionId.ACTION_ID_POINT_B -> passParameters.pointB = actionRequest.result as Point?
            else -> {
            }
        }
        step.actionToDo()
    }

    /**
     * Only the route is specific here; createPass supplies its own side and distance on every
     * displace call.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
                DisplacementParameters(baseRoute, 0.0, 1, 0.0)
        )
    }

    /**
     * For a Polygon only the exterior ring is used, so holes are dropped. With no area geometry
     * the mapper stays null and createPass leaves lines unmapped.
     */
    private fun initBoundaryMapper() {
        passParameters.areaGeometry?.let { areaGeometry ->
            boundaryMapper = LineMapperFactory.instantiateLineMapper(
                    GeometryUtils.defaultFactory.createPolygon((if (areaGeometry is Polygon) areaGeometry.exteriorRing else areaGeometry).coordinates))
        }
    }

    /**
     * Steps are linked in a single line; stepIsBuilt has no nextStep, so validateStep stops there.
     */
    private fun initSteps() {

        // Counts as completed while movement has not started and nothing is built, so the first
        // validateStep moves straight to stepAwaitForMovement; its own action does nothing.
        initialization = Step(
                id = 1,
                type = StepType.INITIALIZATION,
                isCompleted = {
                    !passParameters.isMovementStarted && !isAllPassesBuilt
                },
                actionToDo = {

                }
        )

        // Carries an AWAIT_EVENT request, so updateStep does not run its action; the action runs
        // only after a movement result arrives through handleActionRequestResult.
        stepAwaitForMovement = Step(
                id = 2,
                type = StepType.AWAIT_FOR_MOVEMENT,
                isCompleted = { passParameters.isMovementStarted },
                actionToDo = { handleMovementStarted() },
                actionRequests = arrayOf(ActionRequest(
                        idHash,
                        PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                        ActionRequest.ActionRequestType.AWAIT_EVENT,
                        true
                ))
        )

        stepSetA = Step(
                id = 3,
                type = StepType.SET_A,
                isCompleted = { passParameters.pointA != null },
                actionToDo = { handlePointA() },
                actionRequests = arrayOf(ActionRequest(
                        ownerId = idHash,
                        action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_A,
                        type = ActionRequest.ActionRequestType.SET_POINT
                ))
        )

        stepSetB = Step(
                id = 4,
                type = StepType.SET_B,
                isCompleted = { passParameters.pointB != null },
                actionToDo = { handlePointB() },
                actionRequests = arrayOf(ActionRequest(
                        ownerId = idHash,
                        action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_B,
                        type = ActionRequest.ActionRequestType.SET_POINT
                ))
        )

        // Completed once isAllPassesBuilt is true; otherwise validateStep calls build().
        stepBuild = Step(
                id = 5,
                type = StepType.BUILD,
                isCompleted = { isAllPassesBuilt },
                actionToDo = { build() }
        )

        // Always completed, so updateStep runs its action (complete) as soon as it becomes
        // current, since it has no nextStep.
        stepIsBuilt = Step(
                id = 6,
                type = StepType.IS_BUILT,
                isCompleted = { true },
                actionToDo = { complete() }
        )

        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        step = initialization
    }

    /**
     * Skips the movement and A/B steps. Because isAllPassesBuilt is false, the validateStep after
     * preparation calls build().
     */
    private fun handleBaseRouteFromParameters() {
        isAllPassesBuilt = false
        step = stepBuild
        handleBaseRoute()
    }

    /**
     * The order inside doOnNext matters: the route may be shifted, then fitted, and only then are
     * the displacer and correction index computed from the final route. For example, with distance
     * 6.0 a side-of-field copy is shifted by 3.0. Errors are only logged, so the step stays at
     * stepBuild.
     */
    private fun handleBaseRoute() {
        preparationDisposable.add(Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext {

                    if (it.isBaseRouteCopySideOfField) {
                        it.baseRoute = baseRouteSideOfFieldDisplacer.displace(it.distance / 2)
                    }

                    fitBaseRouteToAreaGeometry()

                    // Replaces any displacer that buildBaseRoute made from the unfitted line, so
                    // passes are offset from the final route.
                    initGeometryDisplacer(it.baseRoute!!)
                    passesCorrectionIndex.calculateIndex(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ validateStep() }, { Log.e(this.javaClass.name, "handleBaseRoute(): got err: $it") }))
    }

    /**
     * Restores earlier passes without rebuilding. createPassesDisposable gets an already completed
     * subscription so complete() has something to dispose. validateStep then finds stepBuild
     * completed and moves on to stepIsBuilt, which calls complete().
     */
    private fun handlePassesFromParameters() {
        (passParameters.passes.get(PassType.INNER))?.let {
            innerPasses.putAll(it)
        }
        isAllPassesBuilt = true
        step = stepBuild

        createPassesDisposable = Completable.complete().subscribe()

        validateStep()
    }

    /**
     * If movement is false, the step is reset to initialization so that updateStep does not ignore
     * re-entering the await step; the await step then only fires onStepChanged. If movement is
     * true, validateStep advances to stepSetA.
     */
    private fun handleMovementStarted() {
        when (!passParameters.isMovementStarted) {
            true -> {
                step = initialization
                updateStep(stepAwaitForMovement)
            }
            false -> {
                validateStep()
            }
        }
    }

    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }

    /**
     * pointA, pointB and areaGeometry must be non-null here. extensionPoint is called once as (pB,
     * pA) and once as (pA, pB) against the area envelope; if either call returns null, the plain
     * A–B segment is used.
     */
    private fun buildBaseRoute() {
        val pA = passParameters.pointA!!.coordinate
        val pB = passParameters.pointB!!.coordinate

        val areaGeometry = passParameters.areaGeometry!!

        // make extended base route
        val baseRouteExtendedPA: Coordinate? =
                GeometryUtils.extensionPoint(
                        pB,
                        pA,
                        areaGeometry.envelope.coordinates,
                        true
                )
        val baseRouteExtendedPB: Coordinate? =
                GeometryUtils.extensionPoint(
                        pA,
                        pB,
                        areaGeometry.envelope.coordinates,
                        true
                )

        var baseRouteExtended: LineString?
        if (baseRouteExtendedPA == null || baseRouteExtendedPB == null) {
            baseRouteExtended = GeometryUtils.defaultFactory.createLineString(arrayOf(pA, pB))
        } else {
            baseRouteExtended = GeometryUtils.defaultFactory.createLineString(arrayOf(baseRouteExtendedPA, baseRouteExtendedPB))
        }

        // The sideways offset applies only for a non-zero offset and a non-reversible implement; a
        // displacer is created from the extended line if none exists yet.
        if (passParameters.offset != 0.0 && baseRouteExtended != null && !passParameters.isReversibleImplement) {
            if (geometryDisplacer == null)
                initGeometryDisplacer(baseRouteExtended)
            baseRouteExtended = displaceBaseRoute(
                    baseRouteExtended,
                    passParameters.offset,
                    geometryDisplacer!!
            )
        }

        passParameters.baseRoute = baseRouteExtended
    }


    /**
     * Pass 0 comes first, then the sides chosen by the correction index: 0 gives both sides 1 and
     * -1, positive gives 1, negative gives -1. concatArrayEager subscribes to both sources at once
     * but emits them in order. There is no observeOn, so onNext and the callbacks run off the main
     * thread. Empty lines are filtered out.
     */
    private fun build() {
        createPassesDisposable = Flowable
                .concatArrayEager(
                        Flowable
                                .fromCallable {
                                    return@fromCallable 0 to createPass(0)
                                }
                                .subscribeOn(Schedulers.computation()),
                        Flowable
                                .just(passesCorrectionIndex.index)
                                .flatMap {
                                    return@flatMap when {
                                        it == 0 -> Flowable.just(1, -1)
                                        it >= 0 -> Flowable.just(1)
                                        else -> Flowable.just(-1)
                                    }
                                }
                                .flatMap {
                                    createPasses(it)
                                }
                )
                .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .subscribeOn(Schedulers.computation())
                .doOnComplete {
                    onBuildCompleted()
                }
                .subscribe(
                        {
                            innerPasses[it.first] = it.second

                            passBuilderCallback?.onPassCreated(
                                    PassType.INNER,
                                    it.first,
                                    it.second
                            )
                        },
                        { Log.e("javaClass", "build(): got err: $it") }
                )
    }


    /**
     * return pair of pass number and built line
     */
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Start index: for correction index 0 passes start at 1; for index 3 they start at 3, so
        // pass 0 is followed by 3, 4, 5…; for -2 by -2, -3…. The end bound is effectively
        // unlimited; takeUntil ends the sequence.
        val deltaIndex = (when {
            passesCorrectionIndex.index == 0 -> 1
            else -> abs(passesCorrectionIndex.index)
        }).until(Int.MAX_VALUE)

        return Flowable
                .range(deltaIndex.first, deltaIndex.last - deltaIndex.first)
                .map {
                    // Gives the pass number its sign for the requested side.
                    return@map (it * side)
                }
                .concatMapEager({
                    Flowable
                            .fromCallable {
                                return@fromCallable it to createPass(it)
                            }
                            .subscribeOn(Schedulers.computation())
                },
                        /* set max concurrency and prefetch */
                        Runtime.getRuntime().availableProcessors(), 1
                )
                .takeUntil {
                    // takeUntil still emits the empty line that ends a side; build() filters it
                    // out. The first pass that fails or is rejected ends that side.
                    it.second.equalsExact(PassBuilder.EMPTY_LINE)
                }
    }


    /**
     * Example: index -3 with distance 4.0 gives side -1 and distance 12.0. Index 0 gives side -1
     * at distance 0.
     */
    private fun createPass(index: Int): LineString {

        val side = if (index > 0) 1 else -1

        val distance = abs(index) * passParameters.distance


        val displacementParameters = DisplacementParameters(
                passParameters.baseRoute!!,
                0.0,
                side,
                distance
        )


        if (geometryDisplacer == null)
            initGeometryDisplacer(passParameters.baseRoute!!)

        // Any displacement exception turns into EMPTY_LINE, which ends the side in createPasses.
        var displacedLine: LineString = try {
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine)) {
            return PassBuilder.EMPTY_LINE
        }

        boundaryMapper?.let {
            displacedLine = it.map(displacedLine)
        }


        // A mapped line with fewer than two points cannot form a pass.
        if (displacedLine.coordinates.size < 2) {
            return PassBuilder.EMPTY_LINE
        }

        // Simplification is applied only when there are interior points to remove.
        if (displacedLine.coordinates.size > 2) {
            displacedLine = GeometryUtils.simplify(displacedLine, GeometryUtils.simplificationDistanceTolerance) as LineString
        }

        // makePrecise works on a mutable copy of the coordinates, so the line is rebuilt from that
        // list.
        val coordinates = displacedLine.coordinates.toMutableList()
        GeometryUtils.makePrecise(
                coordinates,
                displacedLine.factory.precisionModel
        )


        return displacedLine.factory.createLineString(coordinates.toTypedArray())
    }

    /**
     * createPassesDisposable must already be initialized; clearing preparationDisposable keeps it
     * reusable, unlike dispose.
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
     * True only when INNER exists and holds at least one pass.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        return when {
            passParameters.passes.keys.contains(PassType.INNER) && !passParameters.passes[PassType.INNER]?.values.isNullOrEmpty() -> true
            else -> false
        }
    }

    /**
     * On the last step, a completed isCompleted finds no nextStep, so nothing happens.
     */
    override fun validateStep() {
        when (step.isCompleted()) {
            true -> step.nextStep?.let {
                updateStep(it)
            }
            false -> step.actionToDo()
        }
    }

    /**
     * Re-entering the current step is ignored. A completed step cascades through validateStep,
     * except stepSetB and a step with no next step, which run their action instead. An uncompleted
     * step is announced via onStepChanged; its action runs at once only if it has no action
     * requests, otherwise it waits for handleActionRequestResult.
     */
    private fun updateStep(step: Step) {
        if (this.step == step) return
        this.step = step


        if (step.isCompleted()) {
            if (step.id != stepSetB.id && step.nextStep != null) {
                validateStep()
            } else {
                step.actionToDo()
            }
        } else {
            passBuilderCallback?.onStepChanged(this.step)
            if (step.actionRequests == null) {
                step.actionToDo()
            }
        }
    }


}
