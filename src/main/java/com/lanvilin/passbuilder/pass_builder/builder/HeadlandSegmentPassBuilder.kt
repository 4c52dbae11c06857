/*
 * Builds parallel inner passes for a field from a base route by walking a fixed chain of Step
 * objects. The chain asks the caller for a movement signal, points A and B and a base route before
 * building. handleActionRequestResult stores each answer in passParameters and re-runs the current
 * step, and validateStep and updateStep advance the chain once a step's check holds. Once a base
 * route is known, it is shifted half a pass width towards the field centre and lengthened, then
 * pass 0 and the passes on both sides are displaced from it on computation threads until a
 * displacement fails. Each accepted pass is written into innerPasses under the builder's lock,
 * which createPass also takes when testing intersections, and is reported to the callback.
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
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId

class HeadlandSegmentPassBuilder(passParameters: PassParameters, passBuilderCallback: PassBuilderCallback?) : AbPassBuilder() {
	override var passParameters: PassParameters = passParameters
		set(parameters) {
			field = parameters
		}
	override var passBuilderCallback: PassBuilderCallback? = passBuilderCallback
		set(callback) {
			field = callback
		}
	override val builderName get() = javaClass.simpleName
	/**
	 * Identity hash of this builder, stamped into every ActionRequest the steps issue.
	 */
	override var idHash = System.identityHashCode(this)
	override lateinit var step: Step
	
	private lateinit var geometryDisplacer: GeometryDisplacer
	/**
	 * init stores innerPasses here by reference, so passes added to innerPasses are also seen
	 * through this map.
	 */
	override var passes = HashMap<PassType, TreeMap<Int, LineString>>()
	private var innerPasses = TreeMap<Int, LineString>()
	/**
	 * The base route after it is shifted half a pass width and lengthened. createPass dereferences
	 * it with !!, so buildExtendedBaseRoute must have set it before build runs.
	 */
	private var baseRouteExtended: LineString? = null
	/**
	 * Stays null when no area geometry is given, and then passes are not mapped to a boundary.
	 */
	private var boundaryMapper: LineMapper? = null
	/**
	 * Filled on a computation thread in handleBaseRoute; its index sets where createPasses starts
	 * numbering.
	 */
	private val passesCorrectionIndex: PassesCorrectionIndex = PassesCorrectionIndex()
	
	private lateinit var initialization: Step
	private lateinit var stepAwaitForMovement: Step
	private lateinit var stepSetBaseRoute: Step
	private lateinit var stepSetA: Step
	private lateinit var stepSetB: Step
	private lateinit var stepBuild: Step
	private lateinit var stepIsBuilt: Step
	private var preparationDisposable = CompositeDisposable()
	/**
	 * Must be assigned before complete runs, either by build or by the empty Completable in
	 * handlePassesFromParameters, or the lateinit access throws.
	 */
	private lateinit var createPassesDisposable: Disposable
	private var headlandPasses = TreeMap<Int, LineString>()
	
	/**
	 * Runs after all the property initializers above, so passParameters is set when the boundary
	 * mapper is built; a later passParameters assignment does not rebuild the mapper.
	 */
	init {
		initBoundaryMapper()
		initSteps()
		passes[PassType.INNER] = innerPasses
	}
	
	
	/**
	 * A ready base route skips straight to the build step, and ready inner passes skip building
	 * entirely. Otherwise the step chain is driven from its current step.
	 */
	override fun buildPasses() {
		if (isBaseRouteInPassParameters()) {
			handleBaseRouteFromParameters()
			return
		}
		if (isInnerPassesInPassParameters()) {
			handlePassesFromParameters()
			return
		}
		validateStep()
	}
	
	/**
	 * The result is cast to the type its id implies, so a wrong type throws ClassCastException.
	 * Unknown ids store nothing, but the current step's action still runs either way.
	 */
	override fun handleActionRequestResult(actionRequest: ActionRequest) {
		when (actionRequest.action_type_id) {
			ActionId.ACTION_ID_MOVEMENT -> {
				passParameters.isMovementStarted = actionRequest.result as Boolean
			}
			ActionId.ACTION_ID_POINT_A -> {
				passParameters.pointA = actionRequest.result as Point?
			}
			ActionId.ACTION_ID_POINT_B -> {
				passParameters.pointB = actionRequest.result as Point?
			}
			ActionId.ACTION_ID_BASE_ROUTE -> {
				passParameters.baseRoute = actionRequest.result as Geometry?
			}
			else -> {
			}
		}
		step.actionToDo()
	}
	
	private fun initGeometryDisplacer() {
		// The displacer is picked from the unshifted base route. baseRoute must be non-null here
		// or !! throws; inside handleBaseRoute that exception reaches the logged error branch.
		val displacementParams = DisplacementParameters(passParameters.baseRoute!!, 0.0, 1, 0.0)
		geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParams)
	}
	
	/**
	 * A polygon area contributes only its exterior ring, so its holes are not passed to the
	 * mapper. Any other geometry is used through its coordinates, which must form a closed ring
	 * for createPolygon.
	 */
	private fun initBoundaryMapper() {
		// инициализируем если передан полигон
		passParameters.areaGeometry?.let { geom ->
			val polygonFactory = GeometryUtils.defaultFactory
			// преобразуем к полигону
			val polygon = polygonFactory.createPolygon(if (geom is Polygon) geom.exteriorRing.coordinates else geom.coordinates)
			// инициализируем объект привязки линий к границе
			boundaryMapper = LineMapperFactory.instantiateLineMapper(polygon)
		}
	}
	
	/**
	 * Each Step pairs a completion check with an action and, for steps that wait on the caller,
	 * the ActionRequest to send. The initialization check holds only while movement has not
	 * started and nothing is built; when passes are already built, its action jumps to
	 * stepIsBuilt. stepIsBuilt is always complete and has no next step, so updateStep runs
	 * complete() as soon as that step is reached.
	 */
	private fun initSteps() {
		// шаг инициализации
		initialization = Step(
				1, StepType.INITIALIZATION, { !passParameters.isMovementStarted && !isAllPassesBuilt }, { if (isAllPassesBuilt) updateStep(stepIsBuilt) }
		)
		// ожидание сигнала о начале движения трактора
		stepAwaitForMovement = Step(
				2, StepType.AWAIT_FOR_MOVEMENT, { passParameters.isMovementStarted }, { handleMovementStarted() },
				arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_MOVEMENT, ActionRequest.ActionRequestType.AWAIT_EVENT, true))
		)
		// задание точки А
		stepSetA = Step(
				3, StepType.SET_A, { passParameters.pointA != null }, { handlePointA() },
				arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_POINT_A, ActionRequest.ActionRequestType.SET_POINT))
		)
		// задание точки B
		stepSetB = Step(
				4, StepType.SET_B, { passParameters.pointB != null }, { handlePointB() },
				arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_POINT_B, ActionRequest.ActionRequestType.SET_POINT))
		)
		
		// задание базового маршрута
		stepSetBaseRoute = Step(
				5, StepType.SET_BASE_ROUTE, { passParameters.baseRoute != null }, { handleBaseRoute() },
				arrayOf(ActionRequest(idHash, ActionId.ACTION_ID_BASE_ROUTE, ActionRequest.ActionRequestType.SET_ROUTE))
		)
		// создание проходов
		stepBuild = Step(
				6, StepType.BUILD, { isAllPassesBuilt }, { build() }
		)
		// завершены ли проходы
		stepIsBuilt = Step(
				7, StepType.IS_BUILT, { true }, { complete() }
		)
		// stepIsBuilt is left without a next step, which ends the chain.
		initialization.nextStep = stepAwaitForMovement
		stepAwaitForMovement.nextStep = stepSetA
		stepSetA.nextStep = stepSetB
		stepSetB.nextStep = stepSetBaseRoute
		stepSetBaseRoute.nextStep = stepBuild
		stepBuild.nextStep = stepIsBuilt
		step = initialization
	}
	
	/**
	 * Setting the build step directly makes the validateStep at the end of handleBaseRoute start
	 * build() instead of asking for movement or points.
	 */
	private fun handleBaseRouteFromParameters() {
		isAllPassesBuilt = false
		step = stepBuild
		// нужно упростить базовый маршрут
		passParameters.baseRoute = GeometryUtils.simplify(passParameters.baseRoute!!)
		handleBaseRoute()
	}
	
	/**
	 * Copies the supplied passes into innerPasses rather than replacing the map, keeping the
	 * reference held in passes valid.
	 */
	private fun handlePassesFromParameters() {
		passParameters.passes[PassType.INNER]?.let {
			innerPasses.putAll(it)
		}
		isAllPassesBuilt = true
		// Gives complete() a disposable to dispose, since no build subscription exists on this
		// path.
		createPassesDisposable = Completable.complete().subscribe()
		// From the initialization step, isAllPassesBuilt being true makes its action jump to
		// stepIsBuilt, which runs complete().
		validateStep()
	}
	
	/**
	 * If the movement flag is false, the step is first reset to initialization. That makes
	 * updateStep treat stepAwaitForMovement as a change, so it is announced again through
	 * onStepChanged. Once the flag is true, the chain moves on.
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
		// Displacer setup, the extended route and the correction index run off the main thread in
		// this order, because buildExtendedBaseRoute uses the displacer. validateStep then runs on
		// the main thread. Any exception is only logged and leaves the step where it was.
		preparationDisposable.add(
				Flowable.just(passParameters)
						.observeOn(Schedulers.computation())
						.doOnNext {
							initGeometryDisplacer()
							// Строим продолженный базовый маршрут
							buildExtendedBaseRoute()
							// Вычисляем коэффициент коррекции сдвигов
							passesCorrectionIndex.calculateIndex(it)
						}
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								{ validateStep() },
								{ err ->
									Log.e(javaClass.name, "handleBaseRoute(): got err: $err")
								}
						)
		)
	}
	
	private fun buildExtendedBaseRoute() {
		val extendLength = EXTEND_LENGTH
		// get base route geometry
		passParameters.baseRoute?.let { baseRouteCenter ->
			// get displaced line by displaceDistance to both sides
			val baseRouteDisplacementDistance = 0.5f * passParameters.distance + if (PassBuilder.USE_OFFSET_CORRECTION || passParameters.isReversibleImplement) passParameters.offset.toFloat() else 0f
			// The shift is half the pass width, plus the implement offset when offset correction
			// is on or the implement is reversible. Example: distance 6 and offset 0.5 on a
			// reversible implement give 0.5 * 6 + 0.5 = 3.5 to each side.
			val displacementAscParams = DisplacementParameters(baseRouteCenter, 0.0, Side.ASCENDING.value, baseRouteDisplacementDistance)
			// A failed displacement yields EMPTY_LINE, which still takes part in the centroid
			// comparison below.
			val displacedAscLine = try {
				geometryDisplacer.displace(displacementAscParams) as LineString
			} catch (e: Exception) {
				PassBuilder.EMPTY_LINE
			}
			val displacementDescParams = DisplacementParameters(baseRouteCenter, 0.0, Side.DESCENDING.value, baseRouteDisplacementDistance)
			val displacedDescLine = try {
				geometryDisplacer.displace(displacementDescParams) as LineString
			} catch (e: Exception) {
				PassBuilder.EMPTY_LINE
			}
			// A non-polygon area is converted to a polygon the same way as in initBoundaryMapper.
			val areaPolygon = passParameters.areaGeometry?.let { geom ->
				if (geom is Polygon) geom else GeometryUtils.defaultFactory.createPolygon(geom.coordinates)
			}
			// Keeps the candidate whose centroid is nearer the field centroid; on a tie or with no
			// area the descending one wins.
			val baseRoute = if (areaPolygon != null && areaPolygon.centroid.distance(displacedDescLine.centroid) > areaPolygon.centroid.distance(displacedAscLine.centroid)) {
				displacedAscLine
			} else {
				displacedDescLine
			}
			// тут можно добавить вычисление погрешности позиционирования и расширить baseRoute
			baseRouteExtended = GeometryUtils.extendLine(baseRoute, extendLength)
		}
	}
	
	private fun build() {
		// Pass 0 is the extended base route displaced by zero. The descending side is tried only
		// when the ascending result is empty.
		val first = Flowable.just(0)
				.flatMap {
					// get ascending line
					val ascLine = createPass(it, Side.ASCENDING)
					if (ascLine == PassBuilder.EMPTY_LINE) {
						// on failure try the descending side
						Flowable.just(Pair(it, createPass(it, Side.DESCENDING)))
					} else {
						Flowable.just(Pair(it, ascLine))
					}
				}
		// Emits the two signed sides, 1 and -1; the correction index emitted first is not passed
		// on, because createPasses reads it itself. flatMap merges both sides, so their passes may
		// interleave.
		val second = Flowable.just(passesCorrectionIndex.index)
				.flatMap { Flowable.just(1, -1) }
				.flatMap { createPasses(it) }
		// concatArrayEager runs pass 0 and the side passes at once but emits pass 0 first. The
		// empty lines that end each side are filtered out here.
		val result = Flowable.concatArrayEager(first, second)
				.filter { !it.second.equalsExact(PassBuilder.EMPTY_LINE) }
				.subscribeOn(Schedulers.computation())
				.doOnComplete { onBuildCompleted() }
		
		// создаем проходы
		createPassesDisposable = result
				.subscribe({
					// Uses the same lock as the intersection check in createPass, so no pass is
					// tested against innerPasses while this write is in progress.
					synchronized(this) {
						innerPasses[it.first] = it.second
					}
					// The callback is invoked on the computation thread that delivered the pass,
					// not on the main thread.
					passBuilderCallback?.onPassCreated(PassType.INNER, it.first, it.second)
				}, { err -> Log.e("javaClass", "build(): got err: $err") })
	}
	
	/**
	 * Indices start at the magnitude of the correction index, or at 1 when it is zero, and take
	 * the sign of side: index -3 with side -1 gives -3, -4, -5 and so on. Up to one pass per
	 * processor is computed in parallel, and results are emitted in index order. The sequence ends
	 * after the first empty pass, which is itself emitted.
	 */
	private fun createPasses(side: Int): Flowable<Pair<Int, LineString>> {
		val correctedIndex = passesCorrectionIndex.index
		val start = if (correctedIndex != 0) abs(correctedIndex) else 1
		return Flowable.range(start, Int.MAX_VALUE - start - 1)
				.map { it * side }
				.concatMapEager({ index ->
					Flowable.fromCallable {
						Pair(index, createPass(index, Side.calcSide(side)))
					}.subscribeOn(Schedulers.computation())
				}, Runtime.getRuntime().availableProcessors(), 1)
				.takeUntil { it.second.equalsExact(PassBuilder.EMPTY_LINE) }
	}
	
	/**
	 * Returns EMPTY_LINE for any rejected pass, which createPasses treats as the end of a side.
	 */
	private fun createPass(index: Int, side: Side): LineString {
		// get displaced line by displaceDistance
		val displaceDistance = abs(index) * passParameters.distance
		val displacementParams = DisplacementParameters(baseRouteExtended!!, 0.0, side.value, displaceDistance)
		var displacedLine: Geometry = try {
			geometryDisplacer.displace(displacementParams) as LineString
		} catch (e: Exception) {
			PassBuilder.EMPTY_LINE
		}
		
		// check if line good for further processing
		if (!GeometryUtils.isLineAcceptable(displacedLine)) return PassBuilder.EMPTY_LINE
		
		// For lines with more than two points, the bearings of the first and last segments must
		// stay within 3 degrees of the base route's, or the pass is rejected. Index 0 is skipped
		// because it is the base route itself.
		if (index != 0 && (displacedLine as LineString).numPoints > 2) {
			val baseRoute = baseRouteExtended!!
			val basePassBearing1 = GeometryUtils.calcBearing(baseRoute.coordinates[1], baseRoute.coordinates[0])
			val basePassBearing2 = GeometryUtils.calcBearing(baseRoute.coordinates[baseRoute.coordinates.size - 2], baseRoute.coordinates[baseRoute.coordinates.size - 1])
			val passBearing1 = GeometryUtils.calcBearing((displacedLine as LineString).coordinates[1], (displacedLine as LineString).coordinates[0])
			val passBearing2 = GeometryUtils.calcBearing((displacedLine as LineString).coordinates[(displacedLine as LineString).coordinates.size - 2], (displacedLine as LineString).coordinates[(displacedLine as LineString).coordinates.size - 1])
			if (bearingTurn(basePassBearing1 - passBearing1) > 3 || bearingTurn(basePassBearing2 - passBearing2) > 3) {
				return PassBuilder.EMPTY_LINE
			}
		}
		
		// Mapping to boundary
		boundaryMapper?.let { displacedLine = it.map(displacedLine as LineString) }
		
		// The pass is checked only against passes already written. Because both sides run in
		// parallel, a pass being computed at the same moment on the other side is not yet
		// included.
		synchronized(this) {
			if (
					!GeometryUtils.isLineAcceptable(displacedLine) ||
					GeometryUtils.isIntersectsAny(displacedLine as LineString, innerPasses)
			) return PassBuilder.EMPTY_LINE
		}
		
		// solve loop if appears
		if (!(displacedLine as LineString).isSimple && baseRouteExtended != null) {
			// Loops left by the displacement are removed using the extended base route as
			// reference.
			displacedLine = LoopSolverFactory.getLoopSolver(baseRouteExtended!!).solve(displacedLine as LineString, LoopBehaviorRemoveInComplexLine())
		}
		displacedLine = GeometryUtils.simplify(displacedLine) as LineString
		val coordinates = (displacedLine).coordinates.toMutableList()
		// The coordinate list is passed in mutable and its size is checked afterwards, since fewer
		// than two points cannot form a line.
		GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
		if (coordinates.size < 2) return PassBuilder.EMPTY_LINE
		val precisionModel = (displacedLine).factory.precisionModel
		// Coordinates are rounded to the line's own precision model before the new line is built
		// with the same factory.
		GeometryUtils.makePrecise(coordinates, precisionModel)
		return (displacedLine).factory.createLineString(coordinates.toTypedArray())
	}
	
	/**
	 * Reports the final passes and parameters, then stops any running build and drops the
	 * preparation subscriptions. clear, unlike dispose, leaves preparationDisposable usable for
	 * later additions.
	 */
	private fun complete() {
		passBuilderCallback?.onAllPassesCreated(passes)
		passBuilderCallback?.onFinalPassParameters(passParameters)
		createPassesDisposable.dispose()
		preparationDisposable.clear()
	}
	
	/**
	 * Rounds the bearing difference to whole degrees and folds it into 0..180. Example: -358.4
	 * rounds to -358, giving 358, which folds to 2; 4.6 rounds to 5.
	 */
	private fun bearingTurn(diff: Double): Double {
		val turn = abs(Math.rint(diff)) % 360
		return if (turn > 180) 360 - turn else turn
	}
	
	private fun isBaseRouteInPassParameters() = passParameters.baseRoute != null
	
	/**
	 * True only when an INNER entry exists and holds at least one pass.
	 */
	private fun isInnerPassesInPassParameters(): Boolean {
		if (!passParameters.passes.keys.contains(PassType.INNER)) return false
		return !(passParameters.passes[PassType.INNER]?.values.isNullOrEmpty())
	}
	
	/**
	 * Advances one step when the current step is complete, otherwise runs its action. A complete
	 * last step does nothing here.
	 */
	override fun validateStep() {
		if (step.isCompleted()) {
			val next = step.nextStep
			if (next != null) updateStep(next)
			return
		}
		step.actionToDo()
	}
	
	/**
	 * Reassigning the same step is ignored. A step that is already complete is passed through via
	 * validateStep, except the last one, whose action runs. An incomplete step is announced
	 * through onStepChanged; if it needs no caller input its action runs at once, otherwise the
	 * action waits for handleActionRequestResult.
	 */
	private fun updateStep(step: Step) {
		if (this.step == step) return
		this.step = step
		if (step.isCompleted()) {
			if (step.nextStep == null) {
				step.actionToDo()
			} else {
				validateStep()
			}
			return
		}
		passBuilderCallback?.onStepChanged(this.step)
		if (step.actionRequests == null) {
			step.actionToDo()
		}
	}
	
	private enum class Side(val value: Int) {
		ASCENDING(1), DESCENDING(-1);
		
		companion object {
			/**
			 * Zero maps to DESCENDING.
			 */
			fun calcSide(value: Int) = if (value > 0) ASCENDING else DESCENDING
		}
	}
	
	companion object {
		/**
		 * Length passed to GeometryUtils.extendLine when lengthening the shifted base route.
		 */
		private const val EXTEND_LENGTH = 150.0
	}
}
