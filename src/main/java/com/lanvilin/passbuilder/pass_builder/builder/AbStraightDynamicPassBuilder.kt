/*
 * Builds numbered parallel passes on both sides of a straight line through points A and B, keeping
 * them in a TreeMap keyed by signed index, with 0 for the base line itself. Work is driven by a
 * chain of Step objects: buildPasses picks an entry step, and validateStep either runs the current
 * step's action or moves to its nextStep. handleActionRequestResult feeds external answers into
 * passParameters and re-runs the current step. After the initial build, the chain cycles between
 * IS_BUILT and BUILD_ADDITIONAL, so each new pass-index request adds or lengthens passes. Every
 * new pass goes into innerPasses and is reported through passBuilderCallback.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log

import com.lanvilin.passbuilder.common.Side
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.GeometryDisplacer
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.geometry_lengthener.LengthenParameters
import com.lanvilin.passbuilder.geometry_lengthener.LineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.factory.GeometryLengthenerFactory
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

import java.util.HashMap
import java.util.TreeMap

import kotlin.math.abs
import kotlin.math.ceil

/**
 * Keeps its result in innerPasses and moves through the Step chain set up in initSteps.
 * updateCurrentPasses lets an outside source replace the inner passes.
 */
class AbStraightDynamicPassBuilder(
        override var passParameters: PassParameters,
        override var passBuilderCallback: PassBuilderCallback?) : AbPassBuilder(), Updatable {

    override val builderName: String
        get() = javaClass.simpleName

    /**
     * The identity hash is used as ownerId on every ActionRequest this builder issues.
     */
    override var idHash: Int = System.identityHashCode(this)
    /**
     * The init block registers innerPasses under PassType.INNER by reference, so writes to
     * innerPasses are visible through passes and through the callbacks that receive passes.
     */
    override var passes = HashMap<PassType, TreeMap<Int, LineString>>()
    private val innerPasses: TreeMap<Int, LineString> = TreeMap()

    /**
     * complete() disposes this, so it must be assigned before IS_BUILT is first entered. It is
     * assigned by buildInitial, lengthenPasses, buildAdditional, or by handlePassesFromParameters
     * with an already completed Completable.
     */
    private lateinit var createPassesDisposable: Disposable
    private var geometryDisplacer: GeometryDisplacer? = null
    private var lineLengthener: LineLengthener? = null

    /**
     * Completes stepBuildInitial. It is set in the doOnComplete of the build chain, or directly
     * when passes come from parameters.
     */
    private var isAllInitialPassesBuilt: Boolean = false
    /**
     * Completes stepBuildAdditional. complete() resets it each time IS_BUILT runs, so every
     * extension request must finish again before the chain returns to IS_BUILT.
     */
    private var isAdditionalPassBuilt: Boolean = false

    private lateinit var initialization: Step
    private lateinit var stepAwaitForMovement: Step
    private lateinit var stepSetA: Step
    private lateinit var stepSetB: Step
    private lateinit var stepSetCurrentLocation: Step
    private lateinit var stepBuildInitial: Step
    private lateinit var stepIsBuilt: Step
    private lateinit var stepBuildAdditional: Step

    override lateinit var step: Step

    init {
        passes[PassType.INNER] = innerPasses

        initSteps()
    }

    override fun buildPasses() {
        when {
            isBaseRouteInPassParameters() -> handleBaseRouteFromParameters()
            isInnerPassesInPassParameters() -> handlePassesFromParameters()
            else -> validateStep()
        }
    }

    override fun onPointBValidated() {
        buildBaseRoute()
        handleBaseRoute()
    }

    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            PassBuilder.ActionId.ACTION_ID_MOVEMENT -> {
                passParameters.isMovementStarted = actionRequest.result as Boolean
            }
            PassBuilder.ActionId.ACTION_ID_POINT_A -> {
                passParameters.pointA = actionRequest.result as Point?
            }
            PassBuilder.ActionId.ACTION_ID_POINT_B -> {
                passParameters.pointB = actionRequest.result as Point?
            }
            PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION -> {
                passParameters.currentLocation = actionRequest.result as Point?
            }
            PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX -> {

                // Pass-index answers are only taken while waiting in BUILD_ADDITIONAL; at any
                // other step they are dropped without running the step action.
                if (step != stepBuildAdditional) return

                val result = (actionRequest.result as Triple<Int, Coordinate?, Double>)

                // A null coordinate means adding passes from index result.first; otherwise the
                // pass with that index is lengthened from the coordinate by result.third. The
                // fields of the unused mode are cleared because handlePassesExtending picks the
                // mode by lengthenPassPoint alone.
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
            else -> {}
        }
        // For most steps the action checks the new value and calls validateStep, so this advances
        // the chain once the answer completes the step.
        step.actionToDo()
    }

    override fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        updatePassesFromSource(passes)
    }

    /**
     * The parameters here carry no offset. Each createPass call hands displace its own
     * DisplacementParameters, so one displacer serves every index.
     */
    private fun initGeometryDisplacer(baseRoute: Geometry) {
        geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(baseRoute, 0.0, 1, 0.0)
        )
    }

    /**
     * Seeds the lengthener from the pass whose index is nearest zero, plus its stored neighbours,
     * starting at that pass's first coordinate with zero distance. Keys iterate in ascending order
     * and minBy keeps the first minimum, so keys {-3, -1, 1, 2} pick -1. With no passes, or an
     * empty nearest pass, lineLengthener keeps its previous value.
     */
    private fun initPassLengthener() {

        if (innerPasses.keys.isEmpty())
            return

        val minAvailableIndex = innerPasses.keys.minBy { abs(it) }
        val minAvailablePass = innerPasses[minAvailableIndex]
        if (minAvailablePass == null || minAvailablePass.isEmpty)
            return

        val passWithNeighbours = getPassWithNeighbours(minAvailableIndex)

        lineLengthener = GeometryLengthenerFactory.getGeometryLengthener(
            LengthenParameters(
                passWithNeighbours,
                minAvailableIndex,
                minAvailablePass.getFirstCoordinate(),
                0.0
            )
        )
    }

    /**
     * Every step pairs an isCompleted predicate with actionToDo, and validateStep advances only
     * when the predicate holds. Steps that carry actionRequests wait for handleActionRequestResult
     * rather than acting on entry.
     */
    private fun initSteps() {

        initialization = Step(
            id = 1,
            type = StepType.INITIALIZATION,
            isCompleted = { !passParameters.isMovementStarted && passParameters.pointA == null && passParameters.pointB == null && !isAllInitialPassesBuilt },
            actionToDo = { })

        stepAwaitForMovement = Step(
            id = 2,
            type = StepType.AWAIT_FOR_MOVEMENT,
            isCompleted = { passParameters.isMovementStarted },
            actionToDo = {
                handleMovementStarted()
            },
            actionRequests = arrayOf(ActionRequest(
                action_type_id = PassBuilder.ActionId.ACTION_ID_MOVEMENT,
                ownerId = idHash,
                type = ActionRequest.ActionRequestType.AWAIT_EVENT,
                isHasToBeCloned = true
            ))
        )

        stepSetA = Step(
            id = 3,
            type = StepType.SET_A,
            isCompleted = { passParameters.pointA != null },
            actionToDo = {
                handlePointA()
            },
            actionRequests = arrayOf(ActionRequest(
                action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_A,
                ownerId = idHash,
                type = ActionRequest.ActionRequestType.SET_POINT
            ))
        )

        stepSetB = Step(
            id = 4,
            type = StepType.SET_B,
            isCompleted = { passParameters.pointB != null },
            actionToDo = {
                handlePointB()
            },
            actionRequests = arrayOf(ActionRequest(
                action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_B,
                ownerId = idHash,
                type = ActionRequest.ActionRequestType.SET_POINT
            ))
        )

        stepSetCurrentLocation = Step(
            id = 5,
            type = StepType.SET_CURRENT_LOCATION,
            isCompleted = { passParameters.currentLocation != null },
            actionToDo = {
                handleCurrentLocation()
            },
            actionRequests = arrayOf(ActionRequest(
                action_type_id = PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION,
                ownerId = idHash,
                type = ActionRequest.ActionRequestType.SET_POINT
            ))
        )

        stepBuildInitial = Step(
            id = 6,
            type = StepType.BUILD_INITIAL,
            isCompleted = { isAllInitialPassesBuilt },
            actionToDo = {
                buildInitial()
            }
        )

        // Always reports completed, so validateStep from here goes straight to BUILD_ADDITIONAL.
        // updateStep still runs complete() on entry, even though this step carries the pass-index
        // request.
        stepIsBuilt = Step(
            id = 7,
            type = StepType.IS_BUILT,
            isCompleted = { true },
            actionToDo = {
                complete()
            },
            actionRequests = arrayOf(ActionRequest(
                action_type_id = PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX,
                ownerId = idHash,
                type = ActionRequest.ActionRequestType.SET_PASS_INDEX,
                isHasToBeCloned = true
            ))
        )

        // updateStep does not run this action on entry. It runs only when
        // handleActionRequestResult delivers a pass index, and finishing the build loops back to
        // IS_BUILT.
        stepBuildAdditional = Step(
            id = 8,
            type = StepType.BUILD_ADDITIONAL,
            isCompleted = { isAdditionalPassBuilt },
            actionToDo = {
                handlePassesExtending()
            }
        )

        // Linear chain; building additional passes loops back to the "is built" step
        initialization.nextStep = stepAwaitForMovement
        stepAwaitForMovement.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetCurrentLocation
        stepSetCurrentLocation.nextStep = stepBuildInitial
        stepBuildInitial.nextStep = stepIsBuilt
        stepIsBuilt.nextStep = stepBuildAdditional
        stepBuildAdditional.nextStep = stepIsBuilt

        // step is assigned directly, so no onStepChanged is sent for the starting step.
        step = initialization
    }

    /**
     * Gathers the pass at index and the stored passes at index-1 and index+1. For index 2 it
     * returns keys 1, 2 and 3 when present, and only the existing ones otherwise.
     */
    private fun getPassWithNeighbours(index: Int): TreeMap<Int, LineString> {

        val result = TreeMap<Int, LineString>()

        val availableIndexes = listOf(index, index - 1, index + 1)
        availableIndexes.forEach { i ->
            if (innerPasses.containsKey(i))
                innerPasses[i]?.let { result[i] = it }
        }
        return result
    }

    /**
     * Skips the movement, A, B and location steps. Because the flag is cleared, validateStep finds
     * BUILD_INITIAL incomplete and runs buildInitial. The direct assignment sends no onStepChanged
     * and clones no requests.
     */
    private fun handleBaseRouteFromParameters() {
        isAllInitialPassesBuilt = false
        step = stepBuildInitial
        initGeometryDisplacer(passParameters.baseRoute!!)
        validateStep()
    }

    /**
     * Jumps straight to IS_BUILT with the supplied passes. It needs either a base route or an
     * inner pass at index 0, because the displacer is created from the base route with a non-null
     * assertion.
     */
    private fun handlePassesFromParameters() {

        updatePassesFromSource(passParameters.passes)

        val passesByType = passParameters.passes[PassType.INNER]
        if (passesByType != null && passParameters.baseRoute == null) {
            // Pass 0 is the undisplaced base line, since createPass gives index 0 a zero offset.
            passParameters.baseRoute = passesByType[0]
        }

        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }

        isAllInitialPassesBuilt = true
        // An already completed subscription, so complete() has something to dispose on this path.
        createPassesDisposable = Completable.complete().subscribe()

        // Mirrors updateStep's cloning and notification by hand; actionToDo here is complete(),
        // which then moves on to BUILD_ADDITIONAL.
        step = stepIsBuilt
        step.actionRequests?.let { requests ->
            for (index in requests.indices) {
                if (requests[index].isHasToBeCloned) {
                    requests[index] = requests[index].clone()
                }
            }
        }

        passBuilderCallback?.onStepChanged(step)
        step.actionToDo()
    }

    /**
     * Replaces the contents rather than the map, keeping innerPasses the same object that
     * passes[INNER] refers to. A source without INNER leaves the current passes untouched.
     */
    private fun updatePassesFromSource(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        val passesByType = passes[PassType.INNER]
        if (passesByType != null) {
            innerPasses.clear()
            innerPasses.putAll(passesByType)
        }
    }

    /**
     * When movement is reported as not started, the step is first set to initialization because
     * updateStep ignores a target that is already current. Re-entering AWAIT_FOR_MOVEMENT then
     * clones its request and sends onStepChanged again.
     */
    private fun handleMovementStarted() =
        if (!passParameters.isMovementStarted) {
            step = initialization
            updateStep(stepAwaitForMovement)
        } else
            validateStep()

    private fun handleBaseRoute() {
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }
        validateStep()
    }

    /**
     * Makes a two-point line from A pushed EXTEND_PASS_METERS backward to B pushed the same
     * distance forward. For a bearing of 90 from A to B, the start is moved at 270 from A and the
     * end at 90 from B. A and B must both be set.
     */
    private fun buildBaseRoute() {

        val bearing: Double = GeometryUtils.calcBearing(
            passParameters.pointA!!.getCoordinate(),
            passParameters.pointB!!.getCoordinate()
        )
        val coordinateBegin: Coordinate = GeometryUtils.displaceCoordinatePrecisely(
            passParameters.pointA!!.getCoordinate(),
            GeometryUtils.normalizeAngle360(bearing + 180.0),
            EXTEND_PASS_METERS
        )
        val coordinateEnd: Coordinate = GeometryUtils.displaceCoordinatePrecisely(
            passParameters.pointB!!.getCoordinate(),
            bearing,
            EXTEND_PASS_METERS
        )
        var baseRoute: LineString =
            GeometryUtils.defaultFactory.createLineString(arrayOf(coordinateBegin, coordinateEnd))

        // The offset is applied only for a non-reversible implement. The displacer is created from
        // the unshifted line here, and handleBaseRoute keeps it because it only creates one when
        // none exists.
        if (passParameters.offset != 0.0 && !passParameters.isReversibleImplement) {

            if (geometryDisplacer == null)
                initGeometryDisplacer(baseRoute)

            baseRoute = displaceBaseRoute(
                baseRoute,
                passParameters.offset,
                geometryDisplacer!!
            )
        }

        passParameters.baseRoute = baseRoute
    }

    private fun handleCurrentLocation() {
        validateStep()
    }

    /**
     * Builds pass 0 first, then each side through createInitialPasses; concat guarantees index 0
     * is emitted before the side passes. The chain runs on the computation scheduler, so
     * addNewPass, the callbacks and the step change in doOnComplete all run off the calling
     * thread.
     */
    private fun buildInitial() {

        val initialPassFlowable = Flowable.just(0)
            .map { index ->
                val pass = createPass(index)
                Pair(index, pass)
            }

        val otherPassesFlowable =
            Flowable.just(1, -1)
                .flatMap { side ->
                    return@flatMap createInitialPasses(side)
                }

        val flowable =
            Flowable.concat(initialPassFlowable, otherPassesFlowable)
                .filter { passForIndex -> !passForIndex.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .subscribeOn(Schedulers.computation())
                .doOnComplete {
                    isAllInitialPassesBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    passBuilderCallback?.onFinalPassParameters(passParameters)

                    validateStep()
                }

        createPassesDisposable =
            flowable.subscribe(
                { passForIndex -> addNewPass(passForIndex) },
                {
                    // On error doOnComplete does not run, so the flag stays false and the chain
                    // stays at BUILD_INITIAL.
                    Log.e(javaClass.canonicalName, "initialPassFlowable, otherPassesFlowable got err: $it")
                }
            )
    }

    private fun handlePassesExtending() {
        if (passParameters.lengthenPassPoint != null)
            lengthenPasses()
        else
            buildAdditional()
    }

    /**
     * Returns silently when there is no end point or no lengthener, for example when
     * initPassLengthener found no passes. The step then remains BUILD_ADDITIONAL with the flag
     * unset.
     */
    private fun lengthenPasses() {
        val passEndPoint = passParameters.lengthenPassPoint ?: return
        val parameters = LengthenParameters(
            getPassWithNeighbours(passParameters.lengthenPassIndex),
            passParameters.lengthenPassIndex,
            passEndPoint,
            passParameters.lengthenDistance
        )

        val lengthener = lineLengthener ?: return
        val lengthenPassesFlowable =
            lengthener.lengthen(parameters)
                .doOnComplete {
                    isAdditionalPassBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    passBuilderCallback?.onFinalPassParameters(passParameters)
                    validateStep()
                }

        createPassesDisposable = lengthenPassesFlowable.subscribe(
            { passForIndex -> addNewPass(passForIndex) },
            {
                Log.e(javaClass.canonicalName, "lengthenPassesFlowable got err: $it")
            }
        )
    }

    /**
     * Adds ADDITIONAL_PASSES_PER_SIDE passes outward from newPassIndex, on the side given by its
     * sign. For -4, range yields 4 through 13, each multiplied by side.value. Index 0 is refused
     * because its sign gives no side.
     */
    private fun buildAdditional() {

        if (passParameters.newPassIndex == 0) {
            Log.e(javaClass.canonicalName, "buildAdditional got invalid new pass index = ${passParameters.newPassIndex}")
            return
        }

        val side = if (passParameters.newPassIndex > 0) Side.RIGHT else Side.LEFT

        // This chain has no subscribeOn and each element reaches addNewPass before the next index
        // is mapped. So createPass for index 5 can displace pass 4 just stored. doOnComplete also
        // runs inside subscribe, before createPassesDisposable is reassigned.
        val additionalPassFlowable =
            Flowable.range(abs(passParameters.newPassIndex), ADDITIONAL_PASSES_PER_SIDE)
                .map { i -> i * side.value }
                .map { newIndex -> Pair(newIndex, createPass(newIndex, true)) }
                .filter { passForIndex -> !passForIndex.second.equalsExact(PassBuilder.EMPTY_LINE) }
                .doOnComplete {
                    isAdditionalPassBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    passBuilderCallback?.onFinalPassParameters(passParameters)

                    validateStep()
                }


        createPassesDisposable = additionalPassFlowable.subscribe(
            { passForIndex -> addNewPass(passForIndex) },
            {
                Log.e(javaClass.canonicalName, "additionalPassFlowable got err: $it")
            }
        )
    }

    /**
     * Emits indices side*1 through side*n. takeUntil passes on the first empty line and then
     * completes, so a side stops at its first failed pass. For side -1 and n = 10 it tries -1 down
     * to -10.
     */
    private fun createInitialPasses(side: Int): Flowable<Pair<Int, LineString>> {

        val numberOfPasses = calculateNumberOfPassesToAdd(side)

        return Flowable.range(1, numberOfPasses)
            .map { initialIndex ->
                return@map initialIndex * side
            }
            .map { index ->
                return@map Pair(index, createPass(index))
            }
            .takeUntil { pair -> pair.second.equalsExact(PassBuilder.EMPTY_LINE) }
    }

    /**
     * Defaults to INITIAL_PASSES_PER_SIDE unless the current location lies on this side of a
     * LineString base route. In that case a 500 m segment perpendicular to the route is drawn from
     * the location and met with the route's end-to-begin line. The distance to that point, in pass
     * widths rounded up, is added to the default; 95 m at 20 m spacing gives ceil(4.75) + 10 = 15.
     */
    private fun calculateNumberOfPassesToAdd(side: Int): Int {

        fun stub(): Int {
            return INITIAL_PASSES_PER_SIDE
        }

        val baseRoute = passParameters.baseRoute
        val currentLocation = passParameters.currentLocation ?: return stub()
        if (baseRoute !is LineString) return stub()

        val positionSide = GeometryUtils.calcSide(currentLocation, baseRoute)
        if (positionSide != side) return stub()

        val coordinateBegin = baseRoute.getCoordinateN(0)
        val coordinateEnd = baseRoute.getCoordinateN(baseRoute.coordinates.size - 1)

        val implementLineBearing = GeometryUtils.calcBearing(coordinateBegin, coordinateEnd)
        val bearing = GeometryUtils.normalizeAngle360(implementLineBearing + if (side == -1) 90 else -90)
        val displacementParameters = DisplacementParameters(currentLocation, bearing, 0, 500.0)
        val displacedCurrentLocation =
            GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters).displace(displacementParameters)

        val coordinateExtensionPoint = GeometryUtils.extensionPoint(
            fromStart = currentLocation.coordinate,
            fromEnd = displacedCurrentLocation.coordinate,
            toStart = coordinateEnd,
            toEnd = coordinateBegin,
            checkIfPointOnSegment = false
        )

        val coordinateList = ArrayList<Coordinate>()
        coordinateList.add(currentLocation.coordinate)
        // A null meeting point falls back to the default count.
        coordinateList.add(coordinateExtensionPoint ?: return stub())

        val distanceFromCurrentLocationToBaseRoute = GeometryUtils.calcDistance(coordinateList)

        return (ceil(distanceFromCurrentLocationToBaseRoute / passParameters.distance) + INITIAL_PASSES_PER_SIDE.toDouble()).toInt()
    }

    /**
     * Initial passes are offset from the base route by |index| times the pass distance: index -3
     * at 20 m is 60 m to side -1, and index 0 gets zero. Additional passes are offset by one
     * distance from their inner neighbour, or from the base route at |index| 1. A missing source,
     * a displace exception or an unacceptable line all yield PassBuilder.EMPTY_LINE, which callers
     * test with equalsExact.
     */
    private fun createPass(index: Int, isAdditional: Boolean = false): LineString {
        val side = if (index > 0) 1 else -1
        val i = index
        val distance = passParameters.distance * if (!isAdditional) abs(i) else 1
        // Additional passes away from the base line are displaced from their inner neighbour
        val isBaseLineNeighbourPass = isAdditional && abs(i) > 1
        val basePass =
            if (isBaseLineNeighbourPass) innerPasses[i - side] else passParameters.baseRoute
        if (basePass == null)
            return PassBuilder.EMPTY_LINE

        val displacementParameters =
            DisplacementParameters(basePass, 0.0, side, distance)


        // Needs a base route when the displacer is created here.
        if (geometryDisplacer == null) {
            initGeometryDisplacer(passParameters.baseRoute!!)
        }


        val displacedLine =
            try {
                geometryDisplacer!!.displace(displacementParameters) as LineString
            } catch (e: Exception) {
                PassBuilder.EMPTY_LINE
            }

        if (!GeometryUtils.isLineAcceptable(displacedLine)) {
            return PassBuilder.EMPTY_LINE
        }

        // Snaps the coordinates to the line factory's precision model before rebuilding the line.
        val coordinates = displacedLine.coordinates.toMutableList()
        val precisionModel = displacedLine.factory.precisionModel
        GeometryUtils.makePrecise(coordinates, precisionModel)
        return displacedLine.factory.createLineString(coordinates.toTypedArray())
    }

    /**
     * Overwrites any pass already stored at the index, and runs on whatever thread delivers the
     * build chain's items.
     */
    private fun addNewPass(passForIndex: Pair<Int, LineString>) {
        innerPasses[passForIndex.first] = passForIndex.second
        passBuilderCallback?.onPassCreated(PassType.INNER, passForIndex.first, passForIndex.second)
    }

    /**
     * Clears the extension flag so BUILD_ADDITIONAL waits for the next request, then rebuilds the
     * lengthener from the current passes. validateStep then moves the chain to BUILD_ADDITIONAL.
     */
    private fun complete() {
        createPassesDisposable.dispose()

        isAdditionalPassBuilt = false

        initPassLengthener()
        validateStep()
    }

    private fun isBaseRouteInPassParameters(): Boolean = passParameters.baseRoute != null

    /**
     * The INNER key must exist and hold at least one pass; otherwise buildPasses falls through to
     * the step chain.
     */
    private fun isInnerPassesInPassParameters(): Boolean {
        if (!passParameters.passes.keys.contains(PassType.INNER)) return false
        return !passParameters.passes[PassType.INNER]?.values.isNullOrEmpty()
    }

    /**
     * Actions that end by calling validateStep again make this advance through several steps
     * within one call. A null nextStep leaves the chain where it is.
     */
    override fun validateStep() {

        if (step.isCompleted()) {
            val nextStep = step.nextStep ?: return
            updateStep(nextStep)
        } else
            step.actionToDo()
    }

    /**
     * Ignores a move to the current step. Requests marked isHasToBeCloned are replaced with clones
     * so each entry publishes fresh request objects. Steps without requests, except
     * BUILD_ADDITIONAL, act at once, and IS_BUILT acts despite carrying a request; the others wait
     * for handleActionRequestResult.
     */
    private fun updateStep(step: Step) {

        if (this.step == step) return

        this.step = step

        this.step.actionRequests?.let { requests ->
            for (index in requests.indices) {
                if (requests[index].isHasToBeCloned) {
                    requests[index] = requests[index].clone()
                }
            }
        }

        passBuilderCallback?.onStepChanged(this.step)

        if (step.actionRequests == null && step.id != stepBuildAdditional.id) {
            step.actionToDo()
            return
        }

        if (step.id == stepIsBuilt.id) step.actionToDo()
    }


    companion object {
        /**
         * Default pass count per side in the initial build, and the margin added beyond the
         * current location in calculateNumberOfPassesToAdd.
         */
        const val INITIAL_PASSES_PER_SIDE = 10
        /**
         * Passes added per pass-index request.
         */
        const val ADDITIONAL_PASSES_PER_SIDE = 10
        /**
         * Metres the base line reaches past A and past B.
         */
        const val EXTEND_PASS_METERS = 200.0
    }
}
