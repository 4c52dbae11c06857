/*
 * Builds parallel passes across a field area from a base route that is either given in the
 * parameters or drawn through two manually placed points A and B. A linked chain of Step objects
 * drives the work: validateStep moves to the next step once the current step's completion check
 * holds, and otherwise runs the current step's action. Point results come back through
 * handleActionRequestResult. Once a base route exists, handleBaseRoute prepares it off the main
 * thread and then returns to validate the step. build then creates pass 0 and the passes on each
 * side concurrently, storing them in innerPasses and reporting each one to the callback, and
 * complete hands over the results and releases the subscriptions.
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
import java.util.HashMap
import java.util.TreeMap
import kotlin.collections.toMutableList

class AbManualPassBuilder : AbPassBuilder {

    override lateinit var step: Step

    /**
     * Picks the entry point. A given base route skips straight to preparation and building,
     * ready-made inner passes are reused as they are, and otherwise the normal step chain starts
     * from its current step.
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
        when {
            // The result must be a Point, or the cast throws. Any other action id stores nothing
            // but still reruns the step action.
            actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL -> passParameters.pointA = actionRequest.result as Point
            actionRequest.action_type_id == PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL -> passParameters.pointB = actionRequest.result as Point
        }
        // Reruns the current step's action, so a step waiting on this request can act on the point
        // that was just stored.
        step.actionToDo()
    }

    override val builderName: String get() = this.javaClass.simpleName

    override var passParameters: PassParameters
    override var passBuilderCallback: PassBuilderCallback?
    override var idHash: Int
    /**
     * Holds innerPasses under PassType.INNER, set in the constructor, so every pass written by
     * build is visible through passes.
     */
    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = HashMap()
    private val innerPasses = TreeMap<Int, LineString>()
    private val passesCorrectionIndex = PassesCorrectionIndex()
    private lateinit var geometryDisplacer: GeometryDisplacer
    private var boundaryMapper: LineMapper? = null
    private lateinit var initialization: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step

    /**
     * Evaluated only on first use, in handleBaseRoute, and only when the route is copied to the
     * side of the field. It requires areaGeometry to be a non-null Polygon and baseRoute to be a
     * LineString.
     */
    private val baseRouteSideOfFieldDisplacer: BaseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(passParameters.areaGeometry!! as Polygon, passParameters.baseRoute as LineString)
    }

    private lateinit var createPassesDisposable: Disposable
    private var preparationDisposable: CompositeDisposable = CompositeDisposable()

    constructor(passParameters: PassParameters, passBuilderCallback: PassBuilderCallback?) {
        this.passParameters = passParameters
        this.passBuilderCallback = passBuilderCallback
        this.idHash = System.identityHashCode(this)
        this.passes[PassType.INNER] = innerPasses
        // With no area geometry, boundaryMapper stays null and createPass leaves passes unclipped.
        initBoundaryMapper()
        initSteps()
    }

    private fun initGeometryDisplacer() {
        // Must run after the base route has reached its final form in handleBaseRoute, because the
        // displacer is built from whatever baseRoute holds at this moment.
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(DisplacementParameters(passParameters.baseRoute!!, 0.0, 1, 0.0))
    }

    private fun initBoundaryMapper() {
        passParameters.areaGeometry?.let {
            // For a Polygon only the exterior ring is used, so any holes are ignored. For other
            // geometries all coordinates become the shell, which has to form a closed ring.
            this.boundaryMapper = LineMapperFactory.instantiateLineMapper(GeometryUtils.defaultFactory.createPolygon((if (it is Polygon) it.exteriorRing else it).coordinates))
        }
    }

    private fun initSteps() {
        // Counts as complete only while neither point is set and passes are not already built.
        initialization = Step(1, StepType.INITIALIZATION, {
            passParameters.pointA == null && passParameters.pointB == null && !isAllPassesBuilt
        }, {})

        stepSetA = Step(2, StepType.SET_A, { passParameters.pointA != null }, { handlePointA() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL, ActionRequest.ActionRequestType.SET_POINT)))

        stepSetB = Step(3, StepType.SET_B, { passParameters.pointB != null }, { handlePointB() },
                arrayOf(ActionRequest(idHash, PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL, ActionRequest.ActionRequestType.SET_POINT)))

        stepBuild = Step(4, StepType.BUILD, { isAllPassesBuilt }, { build() })

        // Always complete and has no next step, so validateStep does nothing further here.
        // Entering it through updateStep runs complete(), because it carries no action requests.
        stepIsBuilt = Step(5, StepType.IS_BUILT, { true }, { complete() })

        initialization.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt
        step = initialization
    }

    private fun handleBaseRouteFromParameters() {
        // Jumps to the build step directly, bypassing updateStep, so no onStepChanged is sent
        // here. With isAllPassesBuilt false, the later validateStep runs build().
        isAllPassesBuilt = false
        step = stepBuild
        handleBaseRoute()
    }

    private fun handleBaseRoute() {
        // The order matters: the side-of-field shift, the fit to the area and the displacer setup
        // each use the route left by the step before. For example, with distance 20 the route is
        // shifted by 10 before fitting.
        preparationDisposable.add(Flowable.just(passParameters)
                .observeOn(Schedulers.computation())
                .doOnNext {
                    if (it.isBaseRouteCopySideOfField) {
                        it.baseRoute = baseRouteSideOfFieldDisplacer.displace(it.distance / 2)
                    }
                    fitBaseRouteToAreaGeometry()
                    initGeometryDisplacer()
                    passesCorrectionIndex.calculateIndex(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    validateStep()
                }, {
                    // Failures are only logged, so the step does not advance.
                    Log.e(this::class.java.name, "handleBaseRoute(): got err: $it")
                }))
    }

    private fun handlePassesFromParameters() {
        passParameters.passes[PassType.INNER]?.let { innerPasses.putAll(it) }
        isAllPassesBuilt = true
        // Assigns an already finished disposable so that complete() can dispose it without
        // touching an uninitialized lateinit.
        createPassesDisposable = Completable.complete().subscribe()
        step = stepBuild
        // The build step is already complete here, so this moves to stepIsBuilt, which runs
        // complete().
        validateStep()
    }

    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }

    private fun buildBaseRoute() {
        val pA = passParameters.pointA!!.coordinate
        val pB = passParameters.pointB!!.coordinate
        // The start is taken from B toward A and the end from A toward B, both against the corners
        // of the area envelope.
        val baseRouteStart = GeometryUtils.extensionPoint(pB, pA, passParameters.areaGeometry!!.envelope.coordinates, true)
        val baseRouteEnd = GeometryUtils.extensionPoint(pA, pB, passParameters.areaGeometry!!.envelope.coordinates, true)
        var baseRoute: LineString
        // If either extension point is null, the route falls back to the plain A–B segment.
        if (baseRouteStart != null && baseRouteEnd != null) {
            baseRoute = GeometryUtils.defaultFactory.createLineString(arrayOf(baseRouteStart, baseRouteEnd))
        } else {
            baseRoute = GeometryUtils.defaultFactory.createLineString(arrayOf(pA, pB))
        }
        passParameters.baseRoute = baseRoute
    }

    private fun build() {
        // Pass 0 is the base route displaced by zero.
        val initialPassFlowable = Flowable.fromCallable { Pair(0, createPass(0)) }
                .subscribeOn(Schedulers.computation())
        val otherPassesFlowable = Flowable.just(passesCorrectionIndex.index)
                .flatMap{
                    // A correction index of 0 builds both sides (1 and -1). A negative index
                    // builds only side -1, and a positive one only side 1.
                    when {
                        it == 0 -> Flowable.just(1, -1)
                        it < 0 -> Flowable.just(-1)
                        else -> Flowable.just(1)
                    }
                }
                .flatMap { createPasses(it) }
        // concatArrayEager subscribes to both sources at once but emits pass 0 first. The filter
        // drops the empty line that ends each side.
        createPassesDisposable = Flowable.concatArrayEager(initialPassFlowable, otherPassesFlowable)
                .filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .subscribeOn(Schedulers.computation())
                .doOnComplete {
                    onBuildCompleted()
                }
                .subscribe({ 
                    // Runs on a computation thread, so innerPasses is written and the callback is
                    // invoked off the main thread.
                    innerPasses[it.first] = it.second
                    passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)
                }, { 
                    Log.e("javaClass", "build(): got err: $it")
                })
    }

    // Builds passes on one side of the base route until an empty pass is produced
    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Starts at the magnitude of the correction index. For example, an index of -3 on side -1
        // yields -3, -4, -5 and so on.
        val initialIndex = if(passesCorrectionIndex.index != 0) Math.abs(passesCorrectionIndex.index) else 1
        // The count is chosen so the range end stays within Int. In practice the range is
        // unbounded and is stopped only by takeUntil.
        return Flowable.range(initialIndex, Int.MAX_VALUE - initialIndex - 1)
            .map { it * side }
            .concatMapEager({
                Flowable.fromCallable {
                    Pair(it, createPass(it))
                }.subscribeOn(Schedulers.computation())
            }, Runtime.getRuntime().availableProcessors(), 1)
            .takeUntil { it.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    private fun createPass(index: Int): LineString {

        // The sign of the index picks the side. Index 0 gets -1, but with distance 0 the side does
        // not matter.
        val searchSide = if (index > 0) 1 else -1
        // For example, with a distance of 5 and an index of -3, the pass lies 15 away on side -1.
        val distance = Math.abs(index) * passParameters.distance
        var displacedLine: Geometry
        val displacementParameters = DisplacementParameters(passParameters.baseRoute!!, 0.0, searchSide, distance)
        try {
            displacedLine = geometryDisplacer.displace(displacementParameters) as LineString
        } catch (ex: Exception) {
            // Any failure, including a result that is not a LineString, gives an empty line, which
            // ends that side's sequence.
            displacedLine = PassBuilder.EMPTY_LINE
        }

        if (!GeometryUtils.isLineAcceptable(displacedLine)) {
            return PassBuilder.EMPTY_LINE
        }
        // Map it to the boundaries
        boundaryMapper?.let {
            displacedLine = it.map(displacedLine as LineString)
        }
        // Fast exit. Mapping to the boundaries may leave fewer than two coordinates
        if ((displacedLine as LineString).coordinates.size < 2) {
            return PassBuilder.EMPTY_LINE
        }
        // Make simplification
        if ((displacedLine as LineString).coordinates.size > 2) {
            // Only lines with more than two points are simplified, since a two-point line cannot
            // be reduced.
            displacedLine = GeometryUtils.simplify(displacedLine, GeometryUtils.simplificationDistanceTolerance) as LineString
        }

        val coordinate: MutableList<Coordinate> = displacedLine.coordinates.toMutableList()
        // Snaps the coordinates in place to the line factory's precision model before the final
        // line is built.
        GeometryUtils.makePrecise(coordinate, displacedLine.factory.precisionModel)
        return displacedLine.factory.createLineString(coordinate.toTypedArray())
    }

    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passBuilderCallback?.onFinalPassParameters(passParameters)
        // Requires createPassesDisposable to have been assigned, either by build or by
        // handlePassesFromParameters.
        createPassesDisposable.dispose()
        // clear disposes the held subscriptions but, unlike dispose, leaves the container usable
        // for later preparations.
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    private fun isInnerPassesInPassParameters(): Boolean {
        // True only if an INNER entry exists and holds at least one pass.
        return passParameters.passes.keys.contains(PassType.INNER) && passParameters.passes[PassType.INNER]?.values?.isNotEmpty() ?: false
    }

    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let {
                updateStep(it)
            }
        } else {
            step.actionToDo()
        }
    }

    private fun updateStep(step: Step) {
        // Re-entering the current step is ignored, which avoids a duplicate onStepChanged and a
        // repeated action.
        if (this.step == step) {
            return
        }
        this.step = step
        passBuilderCallback?.onStepChanged(this.step)

        // Steps that carry action requests, SET_A and SET_B, do not act here. Their actions run
        // only after a result arrives through handleActionRequestResult.
        if (step.actionRequests == null) {
            step.actionToDo()
        }
    }
}
