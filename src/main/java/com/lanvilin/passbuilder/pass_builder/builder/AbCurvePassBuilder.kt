/*
 * Builds curved parallel passes from a base route by offsetting it outward, one pass at a time, on
 * one or both sides. A chain of Step objects gathers the needed inputs (movement, point A, point
 * B, base route) through validateStep and updateStep. handleBaseRoute then runs on a computation
 * thread: it extends the route, prepares the displacer and computes the correction index. build()
 * then emits passes until displacement fails or yields an empty line. The shared state is
 * innerPasses, which holds the published, boundary-clipped passes, and basePasses, which holds the
 * unclipped lines each next pass is offset from; complete() reports the results and disposes the
 * subscriptions.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.back_jump_solver.CoordinatesBackJumpSolver
import com.lanvilin.passbuilder.back_jump_solver.SegmentalCoordinatesBackJumpSolver
import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.curve_line_ends_validator.AngularCurveLineEndsValidator
import com.lanvilin.passbuilder.curve_line_ends_validator.CurveLineEndsValidator
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.BaseRouteSideOfFieldDisplacer
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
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

/**
 * Holds mutable builder state and is driven by callbacks and action results, so the current step
 * is kept in the step field.
 */
class AbCurvePassBuilder(
    passParameters: PassParameters,
    passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder() {


    /**
     * Created once from the first route it is needed for, then reused; each call to displace
     * supplies its own DisplacementParameters.
     */
    private var geometryDisplacer: GeometryDisplacer? = null
    /**
     * Stays null when areaGeometry is null, and then passes are not clipped to any boundary.
     */
    private var boundaryMapper: LineMapper? = null
    /**
     * Set by buildExtendedBaseRoute and used as the source for pass 0 and passes ±1; complete()
     * writes it back into passParameters.baseRoute.
     */
    private var baseRouteExtended: LineString? = null

    override var passParameters: PassParameters = passParameters
    override var passBuilderCallback: PassBuilderCallback? = passBuilderCallback
    override val builderName: String
        get() {
            return javaClass.simpleName
        }

    override var idHash = System.identityHashCode(this)
    override var passes = java.util.HashMap<PassType, TreeMap<Int, LineString>>()

    /**
     * This map is the same instance registered under passes[PassType.INNER] in init, so writes
     * here show up in passes; writers and intersection checks lock on this.
     */
    private var innerPasses = TreeMap<Int, LineString>()
    /**
     * Keyed by signed pass index and holding displaced lines before boundary clipping; it never
     * holds index 0.
     */
    private var basePasses = TreeMap<Int, LineString>() // used for calculating the next pass

    /**
     * Assigned either in build() or in handlePassesFromParameters; complete() disposes it, so one
     * of these must run before complete().
     */
    private lateinit var createPassesDisposable: Disposable
    private val passesCorrectionIndex = PassesCorrectionIndex()
    private var preparationDisposable = CompositeDisposable()

    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetBaseRoute: Step
    private lateinit var stepBuild: Step
    private lateinit var stepIsBuilt: Step

    override lateinit var step: Step

    /**
     * passParameters is already assigned at this point, which initBoundaryMapper depends on;
     * initSteps must run before any step handling.
     */
    init {
        initBoundaryMapper()
        initSteps()
        passes[PassType.INNER] = innerPasses
    }

    private fun initGeometryDisplacer(baseRoute: Geometry) {
        // Placeholder parameters (side 1, distance 0); the real side and distance are passed with
        // each displace call in createPass.
        val displacementParameters = DisplacementParameters(baseRoute, 0.0, 1, 0.0, false)
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
    }

    private fun initBoundaryMapper() {
        passParameters.areaGeometry?.let {
            // For a Polygon only the exterior ring is kept, so any holes are not part of the
            // boundary; for other geometries the coordinates are used as a ring, which JTS rejects
            // unless they form a closed ring.
            val areaGeometryForBoundaryMapper = if (it is Polygon) {
                GeometryUtils.defaultFactory.createPolygon(it.exteriorRing.coordinates)
            } else {
                GeometryUtils.defaultFactory.createPolygon(it.coordinates)
            }
            boundaryMapper = LineMapperFactory.instantiateLineMapper(areaGeometryForBoundaryMapper)
        }
    }

    /**
     * Each Step takes a number, a type, a completion predicate, an action and optional action
     * requests; the chain below runs from INITIALIZATION to IS_BUILT.
     */
    private fun initSteps() {

        // Complete only while movement has not started and nothing is built; its action jumps
        // straight to IS_BUILT if passes already exist.
        initialization = Step(
            1,
            StepType.INITIALIZATION,
            { !passParameters.isMovementStarted && !isAllPassesBuilt },
            { updateStep(if (isAllPassesBuilt) stepIsBuilt else stepAwaitForMovement) })

        stepAwaitForMovement = Step(
            2, StepType.AWAIT_FOR_MOVEMENT, { passParameters.isMovementStarted },
            {
                handleMovementStarted()
            },
            arrayOf(
                ActionRequest(
                    idHash,
                    PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                    ActionRequest.ActionRequestType.AWAIT_EVENT,
                    true
                )
            )
        )

        stepSetA = Step(
            3, StepType.SET_A, { passParameters.pointA != null },
            {
                handlePointA()
            },
            arrayOf(
                ActionRequest(
                    idHash,
                    PassBuilder.ActionId.ACTION_ID_POINT_A,
                    ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepSetB = Step(
            4, StepType.SET_B, { passParameters.pointB != null },
            {
                handlePointB()
            },
            arrayOf(
                ActionRequest(
                    idHash,
                    PassBuilder.ActionId.ACTION_ID_POINT_B,
                    ActionRequest.ActionRequestType.SET_POINT
                )
            )
        )

        stepSetBaseRoute = Step(
            5, StepType.SET_BASE_ROUTE, { passParameters.baseRoute != null },
            {
                handleBaseRoute()
            },
            arrayOf(
                ActionRequest(
                    idHash,
                    PassBuilder.ActionId.ACTION_ID_BASE_ROUTE,
                    ActionRequest.ActionRequestType.SET_ROUTE
                )
            )
        )

        // Completes once isAllPassesBuilt is true; until then it has no action requests, so
        // updateStep runs build() directly.
        stepBuild = Step(6, StepType.BUILD, { isAllPassesBuilt }, {
            build()
        })

        // Always complete, and as the last step its action is run by updateStep, which calls
        // complete().
        stepIsBuilt = Step(7, StepType.IS_BUILT, {  true  }, {
            complete()
        })

        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetBaseRoute
        stepSetBaseRoute.nextStep = stepBuild
        stepBuild.nextStep = stepIsBuilt

        step = initialization
    }

    /**
     * Three entry modes: a supplied base route jumps to BUILD after preparation, stored inner
     * passes are reused as they are, and otherwise the step chain continues from the current step.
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

    private fun handleBaseRouteFromParameters() {
        // Setting step to stepBuild first means the later validateStep finds BUILD incomplete and
        // runs its action, which is build().
        isAllPassesBuilt = false
        this.step = stepBuild
        handleBaseRoute()
    }

    private fun handlePassesFromParameters() {
        val parametersInnerPasses = passParameters.passes[PassType.INNER]
        parametersInnerPasses?.let {
            innerPasses.putAll(it)
        }
        isAllPassesBuilt = true
        // An already-completed disposable, so that complete() can dispose createPassesDisposable
        // without build() having run.
        createPassesDisposable = Completable.complete().subscribe();
        validateStep()
    }

    /**
     * If movement stopped, the step is reset to initialization so that
     * updateStep(stepAwaitForMovement) is not skipped as a same-step no-op, and the await step is
     * reported again.
     */
    private fun handleMovementStarted() {
        if (!passParameters.isMovementStarted) {
            this.step = initialization
            updateStep(stepAwaitForMovement)

        } else {
            validateStep()
        }
    }

    private fun handleBaseRoute() {
        // The preparation runs on the computation scheduler and the result is observed on the main
        // thread, where validateStep moves the step chain forward.
        val flowable = Flowable.just(passParameters)
            .observeOn(Schedulers.computation())
        val calculateCorrectionIndex = flowable.doOnNext {
            buildExtendedBaseRoute()
            if (geometryDisplacer == null) {
                // Prefers the extended route and falls back to the raw one; the !! throws if both
                // are null.
                val baseRoute = baseRouteExtended ?: it.baseRoute
                initGeometryDisplacer(baseRoute!!)
            }
            // The correction index is computed on a copy carrying the extended route, so
            // passParameters.baseRoute stays unchanged until complete().
            passesCorrectionIndex.calculateIndex(it.copy(baseRoute = baseRouteExtended))
        }.observeOn(AndroidSchedulers.mainThread())

        preparationDisposable.add(calculateCorrectionIndex
            .subscribe(
                {
                    validateStep()
                },
                { t ->
                    if (t is RuntimeException) {
                        passBuilderCallback?.onExceptionEvent(
                            ExceptionEvent(builderName, step, t)
                        )
                    }
                    Log.e(
                        javaClass.name,
                        "handleBaseRoute(): got err: $t"
                    )
                }
            )
        )
    }

    /**
     * Lazy, so areaGeometry and baseRoute are read at first use only; the casts throw if either
     * one is null or of another type.
     */
    private val baseRouteSideOfFieldDisplacer: BaseRouteSideOfFieldDisplacer by lazy {
        BaseRouteSideOfFieldDisplacer(
            (passParameters.areaGeometry as Polygon),
            (passParameters.baseRoute as LineString)
        )
    }

    private fun buildExtendedBaseRoute() {

        var baseRoute: LineString
        if (passParameters.isBaseRouteCopySideOfField) {
            // With the side-of-field option the route is shifted by half the working distance,
            // e.g. a distance of 6.0 shifts it by 3.0.
            baseRoute = baseRouteSideOfFieldDisplacer.displace(passParameters.distance / 2)
        } else {
            baseRoute = passParameters.baseRoute as LineString
        }

        val baseRouteCoordinates = baseRoute.coordinates.toMutableList()

        // The list is passed as a mutable list and its size is checked right after, so it can come
        // back shorter.
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(baseRouteCoordinates)

        // If fewer than two points remain, the route falls back to a straight line from its first
        // original point to its last, so a LineString can still be created.
        if (baseRouteCoordinates.size < 2) {
            baseRouteCoordinates.clear()
            baseRouteCoordinates.add(baseRoute.coordinates[0])
            baseRouteCoordinates.add(baseRoute.coordinates[baseRoute.coordinates.size - 1])
        }
        val backJumpSolver: CoordinatesBackJumpSolver = SegmentalCoordinatesBackJumpSolver()
        // The solver's result is not used; baseRouteCoordinates is read afterwards, as it is after
        // the validator below.
        backJumpSolver.solve(baseRouteCoordinates)

        val curveLineEndsValidator: CurveLineEndsValidator = AngularCurveLineEndsValidator()
        curveLineEndsValidator.validate(baseRouteCoordinates)

        val geometryFactory = baseRoute.factory
        baseRoute = geometryFactory.createLineString(baseRouteCoordinates.toTypedArray())

        // simplify the line to remove redundant coordinates on the straight lines
        baseRoute = GeometryUtils.simplify(baseRoute) as LineString
        // The simplified route is extended by 150.0 geometry units.
        baseRouteExtended = GeometryUtils.extendLine(baseRoute, 150.0)
    }

    private fun build() {

        // Pass 0 uses distance 0, so it is the extended route itself after clipping and
        // validation.
        val initialPassFlowable = Flowable.fromCallable {
            val index = 0
            val pass = createPass(index)
            index to pass
        }.subscribeOn(
            Schedulers.computation()
        )

        // The correction index picks the sides to build: 0 gives both 1 and -1, a negative index
        // gives only -1 and a positive one only 1, e.g. -3 gives side -1.
        val indexesFlowable: Flowable<Int> = Flowable.just(passesCorrectionIndex.index)
            .flatMap {
                if (it == 0) {
                    Flowable.just(1, -1)
                } else {
                    val side = when {
                        it < 0 -> -1
                        else -> 1
                    }
                    Flowable.just(side)
                }
            }

        val passesAggregatorFlowable = indexesFlowable.flatMap {
            createPasses(it)
        }

        // concatArray emits pass 0 before any side passes.
        val flowable: Flowable<Pair<Int, LineString>> =
            Flowable.concatArray(initialPassFlowable, passesAggregatorFlowable)

        // Empty lines are dropped, including the one that ends each side in createPasses.
        val createPassesFlowable = flowable.filter {
            val isPassEmpty = it.second.equalsExact(PassBuilder.EMPTY_LINE)
            !isPassEmpty
        }
            .subscribeOn(
                Schedulers.computation()
            )
            .doOnComplete {
                onBuildCompleted()
            }

        // Passes are stored under the same lock that createPass uses when it checks for
        // intersections against innerPasses.
        createPassesDisposable = createPassesFlowable.subscribe({ pair ->
            synchronized(this) {
                innerPasses[pair.first] = pair.second
            }
            passBuilderCallback?.onPassCreated(
                PassType.INNER,
                pair.first,
                pair.second
            )

        }, { t ->
            if (t is RuntimeException) {
                passBuilderCallback?.onExceptionEvent(
                    ExceptionEvent(builderName, step, t)
                )
            }
            // The log tag is the literal text "javaClass", not the class name.
            Log.e("javaClass", "build(): got err: $t")
        })
    }

    private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Starts at the absolute correction index when it is nonzero, e.g. index -3 with side -1
        // yields -3, -4, -5 and so on, and no -1 or -2 is created; with index 0 it starts at 1.
        val start =
            if (passesCorrectionIndex.index != 0) Math.abs(passesCorrectionIndex.index) else 1
        // The count Int.MAX_VALUE - start - 1 keeps start plus count within Int range, so the
        // range ends only through takeUntil.
        val rangeFlowable = Flowable.range(start, Int.MAX_VALUE - start - 1)
        // takeUntil also emits the first empty pass and then completes that side.
        val passesFlowable = rangeFlowable.map {
            val index = it * side
            index to createPass(index)
        }.takeUntil { pair ->
            pair.second.equalsExact(PassBuilder.EMPTY_LINE)
        }
        return passesFlowable
    }

    private fun createPass(index: Int): LineString {
        var pass: LineString
        var distance: Double
        // The previous index is one step toward zero, e.g. 3→2 and -3→-2.
        val previousIndex = when {
            index > 0 -> index - 1
            else -> index + 1
        }
        val hasPreviousBasePass =
            basePasses.containsKey(previousIndex) && basePasses[previousIndex] != null
        val hasPreviousPass =
            innerPasses.containsKey(previousIndex) && innerPasses[previousIndex] != null

        // With a stored previous pass the offset is one distance from that pass; otherwise it is
        // measured from the route, e.g. index 4, distance 3.0 and no previous pass give 12.0.
        when {
            index == 0 -> {
                distance = 0.0
            }
            hasPreviousPass || hasPreviousBasePass -> {
                distance = passParameters.distance
            }
            else -> {
                distance = abs(index) * passParameters.distance
            }
        }

        val baseRouteForDisplacementWithoutInnerPasses = when {
            // Unclipped base passes are preferred over clipped inner ones; for |index| ≤ 1 the
            // source is always the extended route.
            hasPreviousBasePass && abs(index) > 1 -> basePasses[previousIndex]
            hasPreviousPass && abs(index) > 1 -> innerPasses[previousIndex]
            else -> baseRouteExtended
        }

        val baseRoute =
            baseRouteForDisplacementWithoutInnerPasses ?: PassBuilder.EMPTY_LINE

        // This happens when neither a previous pass nor baseRouteExtended is available.
        if (baseRoute.isEmpty) return PassBuilder.EMPTY_LINE

        // Index 0 gets side -1, which has no effect because its distance is 0.
        val displacementSide = when {
            index > 0 -> {
                1
            }
            else -> {
                -1
            }
        }

        val displacementParameters =
            DisplacementParameters(
                baseRoute,
                0.0,
                displacementSide,
                distance, false
            )
        if (geometryDisplacer == null) {
            initGeometryDisplacer(baseRoute)
        }
        // Any displacement exception turns into the empty line, which ends that side's sequence.
        pass = try {
            // displace line
            geometryDisplacer!!.displace(displacementParameters) as LineString
        } catch (e: Exception) {
            PassBuilder.EMPTY_LINE
        }
        if (!GeometryUtils.isLineAcceptable(pass)) {
            return PassBuilder.EMPTY_LINE
        }

        // Cached before clipping so that the next pass is offset from the full-length line.
        cachePassAsPrevious(index, pass)

        // limit the pass inside the boundaries
        if (boundaryMapper != null) {
            pass = boundaryMapper!!.map(pass)
        }

        // Rejects passes that are too poor or that cross an already published pass.
        synchronized(this@AbCurvePassBuilder) {
            val isPassLineAcceptable = GeometryUtils.isLineAcceptable(pass)
            val isIntersects = GeometryUtils.isIntersectsAny(pass, innerPasses)
            if (!isPassLineAcceptable || isIntersects) {
                return PassBuilder.EMPTY_LINE
            }
        }

        if (!pass.isSimple) {
            // Loops are removed using a solver built from the source route.
            pass = LoopSolverFactory.getLoopSolver(baseRoute)
                .solve(pass, LoopBehaviorRemoveInComplexLine())
        }

        val passCoordinates = pass.coordinates.toMutableList()
        // validate coordinates
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(passCoordinates)
        // Fewer than two usable points cannot form a pass.
        if (passCoordinates.size < 2) return PassBuilder.EMPTY_LINE

        val precisionModel = pass.factory.precisionModel
        // Coordinates are rounded to the pass factory's precision model before the final line is
        // built.
        GeometryUtils.makePrecise(passCoordinates, precisionModel!!)
        val geometryFactory = pass.factory

        return geometryFactory.createLineString(passCoordinates.toTypedArray())
    }

    /**
     * Applies the same checks and clean-up as createPass, but to the unclipped line; a rejected
     * line is not cached, so the next index falls back to its own previous-pass lookup or to
     * |index| times the distance.
     */
    private fun cachePassAsPrevious(index: Int, pass: LineString) {

        if(index == 0)  return
        var passToCache = pass
        val isPassLineAcceptable = GeometryUtils.isLineAcceptable(pass)
        val isIntersects = synchronized(this@AbCurvePassBuilder) {
            GeometryUtils.isIntersectsAny(
                pass,
                innerPasses
            )
        }

        if (!isPassLineAcceptable || isIntersects) {
            return
        }

        if (!pass.isSimple) {
            passToCache = LoopSolverFactory.getLoopSolver(passToCache)
                .solve(passToCache, LoopBehaviorRemoveInComplexLine())
        }

        val passToCacheCoordinates = passToCache.coordinates.toMutableList()

        GeometryUtils.checkIfCoordinatesAreDistancedEnough(passToCacheCoordinates)

        val precisionModel = passToCache.factory.precisionModel
        GeometryUtils.makePrecise(passToCacheCoordinates, precisionModel!!)
        val factory = passToCache.factory

        passToCache = factory.createLineString(passToCacheCoordinates.toTypedArray())
        basePasses[index] = passToCache
    }

    /**
     * Reports every pass and the final parameters, which now carry the extended route, then
     * releases both subscriptions.
     */
    private fun complete() {
        passBuilderCallback?.onAllPassesCreated(passes)
        passParameters.baseRoute = baseRouteExtended as Geometry?
        passBuilderCallback?.onFinalPassParameters(passParameters)
        createPassesDisposable.dispose()
        preparationDisposable.clear()
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    /**
     * True only when the INNER entry exists and holds at least one pass.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER)) {
            return false
        }
        val passesByType = passParameters.passes[PassType.INNER]
        if (passesByType?.values?.isNotEmpty() == true) {
            return true
        }
        return false
    }

    /**
     * Stores the result in passParameters and then re-runs the current step's action; unknown ids
     * store nothing but still run that action.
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
            else -> {
            }
        }
        step.actionToDo()
    }

    /**
     * A completed step advances to its next step; an incomplete one retries its action.
     */
    override fun validateStep() {
        if (step.isCompleted()) {
            step.nextStep?.let {
                updateStep(it)
            }
        } else {
            step.actionToDo()
        }
    }

    /**
     * Does nothing when the target is already the current step. Completed intermediate steps
     * cascade through validateStep, e.g. with A and B already set, SET_A leads on to
     * SET_BASE_ROUTE. An incomplete step is reported to the callback, and steps without action
     * requests run their action at once.
     */
    private fun updateStep(step: Step) {

        if (this.step == step) {
            return
        }
        this.step = step

        if (step.isCompleted()) {

            // last step is completed
            if (step.nextStep == null) {
                step.actionToDo()
            } else {

                // intermediate step is completed. Validate it to move to the next step
                validateStep()
            }
        } else {
            passBuilderCallback?.onStepChanged(this.step)

            if (step.actionRequests == null) {
                step.actionToDo()
            }
        }
    }
}
