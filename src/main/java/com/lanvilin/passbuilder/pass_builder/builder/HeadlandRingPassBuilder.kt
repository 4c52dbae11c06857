/*
 * Builds inward-offset headland ring passes from a base route inside a field area by walking a
 * chain of four steps: initialization, area geometry, headland build and finished. validateStep
 * and updateStep move along the chain. A step whose completion check fails either hands its action
 * requests to the callback or runs its action. handleActionRequestResult stores a requested
 * geometry or pass count, then re-runs the current step's action. Rings are built on a background
 * coroutine, stored in the INNER pass map and reported to the callback, followed by the final
 * parameters.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log
import com.lanvilin.passbuilder.boundary_mapper.LineMapper
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.Step
import com.lanvilin.passbuilder.pass_builder.StepType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HeadlandRingPassBuilder(
		override var passParameters: PassParameters,
		override var passBuilderCallback: PassBuilderCallback?
) : PassBuilder {
	/**
	 * Identity hash of this builder, used as the owner id of the action requests it issues.
	 */
	override var idHash: Int = System.identityHashCode(this)
	override lateinit var step: Step
	private lateinit var stepInitialization: Step
	private lateinit var stepSetAreaGeometry: Step
	private lateinit var stepBuildHeadland: Step
	private lateinit var stepIsBuilt: Step
	private var boundaryMapper: LineMapper? = null
	override var passes = HashMap<PassType, TreeMap<Int, LineString>>()
	private val ringPasses = TreeMap<Int, LineString>()
	private var isHeadlandPassesBuilt = false
	private var isAllPassesBuilt = false
	private var finalPassParameters: PassParameters

	init {
		// ringPasses is the same map object held under INNER, so filling it in createRingPasses
		// also fills passes.
		passes[PassType.INNER] = ringPasses
		// Taken at construction and taken again in complete(), so the values used for the build
		// are reported.
		finalPassParameters = this.passParameters.copy()
		initSteps()
	}

	override fun clean() {
		super.clean()
	}

	override fun buildPasses() {
		// A geometry supplied up front is simplified and the mapper built before the chain
		// advances; otherwise the current step is evaluated as is.
		if (this.passParameters.areaGeometry != null)
			handleAreaGeometry()
		else validateStep()
	}

	override fun handleActionRequestResult(actionRequest: ActionRequest) {
		when (actionRequest.action_type_id) {
			PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY -> {
				passParameters.areaGeometry = GeometryUtils.simplify(actionRequest.result as Geometry)
			}
			PassBuilder.ActionId.ACTION_ID_HEADLAND_PASSES_NUMBER -> {
				passParameters.headlandPasses = actionRequest.result as Int
			}
			else -> {
			}
		}
		// Re-runs the current step's action with the new value, e.g. handleAreaGeometry while on
		// the area step.
		step.actionToDo.invoke()
	}

	override val builderName: String get() = javaClass.simpleName

	private fun initSteps() {
		// Counts as complete while nothing is built, so the first validateStep moves straight to
		// the area step.
		stepInitialization = Step(1,
				StepType.INITIALIZATION,
				{ !isHeadlandPassesBuilt && !isAllPassesBuilt },
				{}
		)
		stepSetAreaGeometry = Step(2,
				StepType.SET_AREA_GEOMETRY,
				{ this.passParameters.areaGeometry != null },
				{ handleAreaGeometry() },
				arrayOf(
						ActionRequest(this.idHash,
								PassBuilder.ActionId.ACTION_ID_AREA_GEOMETRY,
								ActionRequest.ActionRequestType.SET_GEOMETRY)
				))
		// Only buildHeadlandPasses sets this flag, so entering this step starts the build.
		stepBuildHeadland = Step(3,
				StepType.BUILD_HEADLAND,
				{ isHeadlandPassesBuilt },
				{ buildHeadlandPasses() }
		)
		// Always complete and last in the chain, so updateStep runs complete() directly.
		stepIsBuilt = Step(4,
				StepType.IS_BUILT,
				{ true },
				{ complete() }
		)

		stepInitialization.nextStep = stepSetAreaGeometry
		stepSetAreaGeometry.nextStep = stepBuildHeadland
		stepBuildHeadland.nextStep = stepIsBuilt
		step = stepInitialization
	}

	private fun handleAreaGeometry() {
		passParameters.areaGeometry?.let {
			passParameters.areaGeometry = GeometryUtils.simplify(it)
		}
		initBoundaryMapper()
		validateStep()
	}

	private fun initBoundaryMapper() {
		// The mapper is built once; a later change of area geometry does not rebuild it.
		if (boundaryMapper != null) return
		passParameters.areaGeometry?.let {
			// For a Polygon only the exterior ring is used and holes are dropped; other geometries
			// pass all their coordinates to createPolygon.
			val polygon = if (it is Polygon) it.exteriorRing.coordinates else it.coordinates
			boundaryMapper = LineMapperFactory.instantiateLineMapper(
					GeometryUtils.defaultFactory.createPolygon(polygon)
			)
		}
	}

	private fun buildHeadlandPasses() {
		CoroutineScope(Dispatchers.Default).launch {
			try {
				// A null baseRoute throws here. The catch reports it to the callback and logs it;
				// the step does not advance.
				passParameters.baseRoute = (GeometryUtils.simplify(passParameters.baseRoute!!) as LineString)
				passParameters.areaGeometry?.let {
					passParameters.areaGeometry = GeometryUtils.simplify(it)
				}
				createRingPasses().forEach {
					passBuilderCallback?.onPassCreated(PassType.HEADLAND, it.first, it.second)
				}
				// Set before validateStep so the build step now reads as complete and the chain
				// reaches stepIsBuilt, whose complete() reports the passes again.
				isHeadlandPassesBuilt = true
				passBuilderCallback?.onAllPassesCreated(passes)
				validateStep()
			} catch (e: Exception) {
				passBuilderCallback?.onExceptionEvent(ExceptionEvent(builderName, step, e))
				Log.e(javaClass.name, "buildHeadlandPasses(): got err: $e")
			}
		}
	}

	/**
	 * map is eager, so every ring is built first. Example: headlandPasses = 3 builds rings 0, 1
	 * and 2; if ring 1 is not smaller than the field, rings 1 and 2 are both dropped.
	 */
	private suspend fun createRingPasses(): List<Pair<Int, LineString>> = withContext(Dispatchers.Default){
		val areaSquare = passParameters.areaGeometry!!.area
		(0 until passParameters.headlandPasses)
				.map { i -> Pair(i, createPass(i)) }
				// Keep rings only while the area they enclose is smaller than the field area
				.takeWhile { (it.second.factory.createPolygon(it.second.coordinates)).area < areaSquare }
				.onEach { headlandPass ->
					ringPasses[headlandPass.first] = headlandPass.second
				}
	}

	private fun createPass(index: Int): LineString {
		if (passParameters.baseRoute == null) return PassBuilder.EMPTY_LINE
		// Negating distance for shifting in inward direction
		val displaceDistance = calculateDisplaceDistance(index = index)
		val baseRouteCopy = passParameters.baseRoute!!
		val baseLine = baseRouteCopy.factory.createLineString(baseRouteCopy.coordinates)
		val pass = GeometryUtils.simplify(HeadlandUtils.buildHeadLandLineString(
				baseLine,
				-displaceDistance
		)) as LineString
		// The list is passed to the check and then used as it stands; fewer than two points left
		// yields EMPTY_LINE.
		val distancedEnoughCoordinates = pass.coordinates.toMutableList().also {
			GeometryUtils.checkIfCoordinatesAreDistancedEnough(it)
		}
		if (distancedEnoughCoordinates.size < 2)
			return PassBuilder.EMPTY_LINE
		GeometryUtils.makePrecise(distancedEnoughCoordinates, pass.factory.precisionModel)
		return pass.factory.createLineString(distancedEnoughCoordinates.toTypedArray())
	}

	private fun calculateDisplaceDistance(index: Int) =
					if (PassBuilder.USE_OFFSET_CORRECTION || passParameters.isReversibleImplement)
						(index + 0.5) * passParameters.distance + passParameters.offset
					else (index + 0.5) * passParameters.distance

	private fun complete() {
		finalPassParameters = this.passParameters.copy()
		passBuilderCallback?.onAllPassesCreated(passes)
		passBuilderCallback?.onFinalPassParameters(finalPassParameters)
	}

	private fun validateStep() {
		// A completed step with no next step runs its own action instead of advancing.
		if (step.isCompleted.invoke() && step.hasNext())
			step.nextStep?.let {
				updateStep(it)
			}
		else step.actionToDo.invoke()
	}

	private fun updateStep(newStep: Step) {
		// Keeps a step from being re-entered and its requests from being sent twice.
		if (step == newStep) return
		step = newStep
		// Recursing through validateStep lets several already-satisfied steps be passed in one
		// call.
		if (step.isCompleted.invoke()) {
			if (step.nextStep != null)
				validateStep()
			else
				step.actionToDo.invoke()
		} else {
			step.actionRequests?.let {
				for (i in it.indices)
					// Requests flagged for cloning are replaced by copies, so each entry into a
					// step hands fresh request objects to the callback.
					if (it[i].isHasToBeCloned) it[i] = it[i].clone()
			}
			passBuilderCallback?.onStepChanged(newStep)
			// A step with requests waits for handleActionRequestResult instead of acting now.
			if (step.actionRequests == null)
				step.actionToDo.invoke()
		}
	}
}
