/*
 * Builds a set of parallel passes (LineStrings) on either side of a base route by walking a chain
 * of Step objects. A fresh builder asks for points A and B and a current location through
 * ActionRequests, and each result comes back through handleActionRequestResult. Points A and B
 * give the base route, and the initial passes are displaced from it on an RxJava computation
 * thread. Each new pass is stored in innerPasses, which is the INNER entry of passes, and is
 * reported through the callback. After the built step the builder waits for a pass index, then
 * adds more passes on one side or lengthens one pass, and returns to the built step.
 */
package com.lanvilin.passbuilder.pass_builder.builder

import android.util.Log
import com.lanvilin.passbuilder.common.Side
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
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId.ACTION_ID_NEW_PASS_INDEX
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId.ACTION_ID_POINT_A_MANUAL
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId.ACTION_ID_POINT_B_MANUAL
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.ActionId.ACTION_ID_POINT_CURRENT_LOCATION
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
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder.Companion.EMPTY_LINE

/**
 * passParameters is both read and written, so the base route and pass indices are left in it for
 * the caller. passBuilderCallback may be null, in which case notifications are skipped.
 */
class AbManualDynamicPassBuilder(
    override var passParameters: PassParameters,
    override var passBuilderCallback: PassBuilderCallback?
) : AbPassBuilder(),
    Updatable {

    override lateinit var step: Step
    /**
     * Completed only while no point A, point B or current location is set and no initial passes
     * exist. Its action does nothing, so a builder that already has only some of these values
     * stays on this step when validateStep runs.
     */
    private val initialization: Step by lazy {
        Step(
            id = 1,
            type = StepType.INITIALIZATION,
            isCompleted = {
                (passParameters.pointA == null && passParameters.pointB == null &&
                        passParameters.currentLocation == null && !isAllInitialPassesBuilt)
            },
            actionToDo = {
            })
    }

    /**
     * Its request asks for point A, and handleActionRequestResult stores the returned Point and
     * then runs handlePointA.
     */
    private val stepSetA: Step by lazy {
        Step(
            id = 2,
            type = StepType.SET_A,
            isCompleted = {
                passParameters.pointA != null
            },
            actionToDo = {
                handlePointA()
            },
            actionRequests = arrayOf(ActionRequest(idHash, ACTION_ID_POINT_A_MANUAL, ActionRequest.ActionRequestType.SET_POINT))
        )
    }

    private val stepSetB: Step by lazy {
        Step(
            id = 3,
            type = StepType.SET_B,
            isCompleted = {
                passParameters.pointB != null
            },
            actionToDo = {
                handlePointB()
            },
            actionRequests = arrayOf(ActionRequest(idHash, ACTION_ID_POINT_B_MANUAL, ActionRequest.ActionRequestType.SET_POINT))
        )
    }

    private val stepSetCurrentLocation: Step by lazy {
        Step(
            id = 4,
            type = StepType.SET_CURRENT_LOCATION,
            isCompleted = {
                passParameters.currentLocation != null
            },
            actionToDo = {
                handleCurrentLocation()
            },
            actionRequests = arrayOf(ActionRequest(idHash, ACTION_ID_POINT_CURRENT_LOCATION, ActionRequest.ActionRequestType.SET_POINT))
        )
    }

    /**
     * Has no action requests, so updateStep starts buildInitial as soon as the step is entered. It
     * is completed only after the initial pass stream finishes.
     */
    private val stepBuildInitial: Step by lazy {
        Step(
            id = 5,
            type = StepType.BUILD_INITIAL,
            isCompleted = {
                isAllInitialPassesBuilt
            },
            actionToDo = {
                buildInitial()
            }
        )
    }

    /**
     * Always completed, so validateStep always moves on from here to stepBuildAdditional. Its pass
     * index request is flagged for cloning, and updateStep runs complete() as soon as the step is
     * entered.
     */
    private val stepIsBuilt: Step by lazy {
        Step(
            id = 6,
            type = StepType.IS_BUILT,
            isCompleted = {
                true
            },
            actionToDo = {
                complete()
            },
            actionRequests = arrayOf(ActionRequest(idHash, ACTION_ID_NEW_PASS_INDEX, ActionRequest.ActionRequestType.SET_PASS_INDEX, true))
        )
    }

    /**
     * Has no action requests but is not started by updateStep. It waits until
     * handleActionRequestResult accepts a new pass index, and its next step, stepIsBuilt, loops
     * the builder back here.
     */
    private val stepBuildAdditional: Step by lazy {
        Step(
            id = 7,
            type = StepType.BUILD_ADDITIONAL,
            isCompleted = {
                isAdditionalPassBuilt
            },
            actionToDo = {
                handlePassesExtending()
            }
        )
    }

    /**
     * Set when the initial stream completes or when passes come from the parameters. It is reset
     * only when a base route arrives in the parameters.
     */
    private var isAllInitialPassesBuilt = false
    /**
     * Set when an additional or lengthening stream completes, and cleared in complete() so that
     * the next round of stepBuildAdditional counts as unfinished.
     */
    private var isAdditionalPassBuilt = false
    /**
     * Created in complete() from pass 0 and its neighbours, so lengthenPasses depends on
     * complete() having run first.
     */
    private lateinit var lineLengthener: LineLengthener

    /**
     * Passed as the first argument of each ActionRequest this builder creates.
     */
    override var idHash = System.identityHashCode(this)
    override val builderName: String
        get() = javaClass.simpleName

    override var passes: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf()

    companion object {
        const val INITIAL_PASSES_PER_SIDE = 10
        const val ADDITIONAL_PASSES_PER_SIDE = 10

        // Meters added beyond A and beyond B when the base route is built.
        const val LENGTHEN_PASS_METERS = 200.0
    }

    private val innerPasses = TreeMap<Int, LineString>()

    private lateinit var geometryDisplacer: GeometryDisplacer

    init {
        // innerPasses is stored as the INNER entry, so every pass added to innerPasses is also
        // visible through passes without copying.
        passes[PassType.INNER] = innerPasses
        initSteps()
    }

    /**
     * complete() disposes this without checking it, so every path that reaches complete() must
     * assign it first. Reading a lateinit property before assignment throws.
     */
    private lateinit var createPassesDisposable: Disposable

    /**
     * Starts building from the base route or from the passes given in the parameters,
     * otherwise continues with the current step.
     */
    override fun buildPasses() {
        // A base route in the parameters takes priority over given passes. Only when neither is
        // present does the step chain continue.
        if (isBaseRouteInPassParameters()) {
            handleBaseRouteFromParameters()
        } else if (isInnerPassesInPassParameters()) {
            handlePassesFromParameters()
        } else {
            validateStep()
        }
    }

    private fun handleBaseRouteFromParameters() {
        isAllInitialPassesBuilt = false
        // The step is set directly rather than through updateStep, so no step change is reported.
        // validateStep then finds the step unfinished and runs buildInitial.
        step = stepBuildInitial
        initGeometryDisplacer()
        validateStep()
    }

    private fun handlePassesFromParameters() {
        updatePassesFromSource(passParameters.passes)

        val passesInner: TreeMap<Int, LineString>? = passParameters.passes[PassType.INNER]

        if (passesInner != null && passParameters.baseRoute == null) {
            // Pass 0 stands in as the base route when none was given, so the displacer and later
            // additional passes have a reference line.
            passParameters.baseRoute = passesInner[0]
        }
        initGeometryDisplacer()
        isAllInitialPassesBuilt = true // we are assuming that the managed passes are all passes
        // No build stream ran, so this gives complete() a disposable to dispose.
        this.createPassesDisposable = Completable.complete().subscribe()
        step = stepIsBuilt
        // Follows updateStep: flagged requests are replaced by their clones, the callback hears of
        // the step, and complete() runs, which moves the builder on to stepBuildAdditional.
        step.actionRequests?.let { actionRequests ->
            actionRequests.forEachIndexed { index, actionRequest ->
                if (actionRequest.isHasToBeCloned) {
                    actionRequests[index] = actionRequest.clone()
                }
            }
        }
        passBuilderCallback?.onStepChanged(step)
        step.actionToDo.invoke()
    }

    /**
     * Replaces the inner passes with the ones from the given passes.
     */
    override fun updateCurrentPasses(passes: HashMap<PassType, TreeMap<Int, LineString>>) {
        updatePassesFromSource(passes)
    }

    /**
     * innerPasses is replaced only when the source has an INNER entry. A missing entry leaves the
     * existing passes untouched, while an empty one clears them.
     */
    private fun updatePassesFromSource(passesSource: HashMap<PassType, TreeMap<Int, LineString>>) {
        passesSource[PassType.INNER]?.let {
            innerPasses.clear()
            innerPasses.putAll(it)
        }
    }

    /**
     * After the result is stored, the current step's action runs again, for example handlePointB
     * while on stepSetB. A result of another type fails with ClassCastException.
     */
    override fun handleActionRequestResult(actionRequest: ActionRequest) {
        when (actionRequest.action_type_id) {
            ACTION_ID_POINT_A_MANUAL -> {
                passParameters.pointA = actionRequest.result as Point
            }
            ACTION_ID_POINT_B_MANUAL -> {
                passParameters.pointB = actionRequest.result as Point
            }
            ACTION_ID_POINT_CURRENT_LOCATION -> {
                passParameters.currentLocation = actionRequest.result as Point
            }
            ACTION_ID_NEW_PASS_INDEX -> {
                if (step != stepBuildAdditional) { // The new pass index is allowed to set only at additional passes creation step
                    // Returns before the step action, so a pass index that arrives on any other
                    // step has no effect.
                    return
                }
                @Suppress("UNCHECKED_CAST")
                val result = actionRequest.result as Triple<Int, Coordinate?, Double>
                if (result.second == null) { // no lengthen point: additional passes start from the new pass index
                    passParameters.newPassIndex = result.first
                    passParameters.lengthenPassIndex = 0
                    // Clearing the lengthen point makes handlePassesExtending choose
                    // buildAdditional.
                    passParameters.lengthenPassPoint = null
                    passParameters.lengthenDistance = 0.0
                } else { // lengthen point given: the pass at the index is lengthened from the point by the distance
                    // A zero newPassIndex does no harm here, because lengthenPasses is chosen
                    // whenever a lengthen point is set.
                    passParameters.newPassIndex = 0
                    passParameters.lengthenPassIndex = result.first
                    passParameters.lengthenPassPoint = result.second
                    passParameters.lengthenDistance = result.third
                }
            }
            else -> {
            }
        }
        step.actionToDo.invoke()
    }

    /**
     * The displacer is created only when a base route exists. createPass later hands each displace
     * call its own parameters.
     */
    private fun initGeometryDisplacer() {
        passParameters.baseRoute?.let {
            val displacementParameters = DisplacementParameters(it, 0.0, 1, 0.0)
            geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParameters)
        }
    }

    /**
     * Builds the base route once point B is validated.
     */
    override fun onPointBValidated() {
        // The order matters: the base route must exist before initGeometryDisplacer reads it.
        buildBaseRoute()
        handleBaseRoute()
    }

    private fun handleBaseRoute() {
        initGeometryDisplacer()
        validateStep()
    }

    /**
     * Builds base route by A and B point, which are both already presented and validated
     */
    private fun buildBaseRoute() {
        // Does nothing unless both points are set.
        passParameters.pointA?.let { pointA ->
            passParameters.pointB?.let { pointB ->
                val bearing = GeometryUtils.calcBearing(pointA.coordinate, pointB.coordinate)
                // Both ends are displaced by LENGTHEN_PASS_METERS along the A-B line
                val coord1 = GeometryUtils.displaceCoordinatePrecisely(pointA.coordinate, GeometryUtils.normalizeAngle360(bearing + 180.0), LENGTHEN_PASS_METERS)
                // Example: with A and B 1000 m apart, the base route is 1400 m long, from 200 m
                // behind A to 200 m past B on the same bearing.
                val coord2 = GeometryUtils.displaceCoordinatePrecisely(pointB.coordinate, bearing, LENGTHEN_PASS_METERS)
                passParameters.baseRoute = GeometryUtils.defaultFactory.createLineString(arrayOf(coord1, coord2))
            }
        }
    }

    private fun handleCurrentLocation() {
        // Runs once the current location is stored, so validateStep finds the step completed and
        // moves on to stepBuildInitial.
        validateStep()
    }

    /**
     * Build initial passes on the left and right sides from the base route
     */
    private fun buildInitial() {
        // Pass 0 is the base route displaced by zero meters.
        val initialPassFlowable = Flowable.just(0)
            .map { index -> Pair(index, createPass(index)) }

        // Sides 1 and -1 go through flatMap, so their passes may arrive interleaved. Each side
        // stops at its own first empty line.
        val otherPassesFlowable = Flowable.just(1, -1)
            .flatMap { side -> createInitialPasses(side) }

        // Empty lines, including the one that ended a side, are filtered out before addNewPass.
        // Emissions and doOnComplete run on the computation scheduler, so the callbacks and
        // validateStep are called from that thread. An error skips doOnComplete and leaves the
        // step unfinished.
        createPassesDisposable = Flowable.concat(initialPassFlowable, otherPassesFlowable)
            .filter { pair -> !pair.second.equalsExact(EMPTY_LINE) }
            .subscribeOn(Schedulers.computation())
            .doOnComplete {
                // Must be set before validateStep, so that stepBuildInitial counts as completed
                // and the chain moves on to stepIsBuilt.
                isAllInitialPassesBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }
            .subscribe(
                { pair ->
                    addNewPass(pair)
                },
                { throwable ->
                    Log.e(javaClass.canonicalName, "initialPassFlowable, otherPassesFlowable got err: $throwable")
                })
    }

    /**
     * Lengthens a pass when a lengthen point is set, otherwise adds additional passes to the left or right side.
     */
    private fun handlePassesExtending() {
        if (passParameters.lengthenPassPoint != null) {
            lengthenPasses()
        } else {
            buildAdditional()
        }
    }

    private fun lengthenPasses() {
        passParameters.lengthenPassPoint?.let { coordinate ->
            val extensionParameters = LengthenParameters(
                passWithNeighbours = getPassWithNeighbours(passParameters.lengthenPassIndex), // the pass together with its neighbours
                passIndex = passParameters.lengthenPassIndex,
                inputCoordinate = coordinate,
                distance = passParameters.lengthenDistance
            )
            // Each emitted index and pass pair is stored by addNewPass, replacing any pass at the
            // same index. On completion, validateStep takes the builder back to stepIsBuilt.
            createPassesDisposable = lineLengthener.lengthen(extensionParameters)
                .doOnComplete {
                    isAdditionalPassBuilt = true
                    passBuilderCallback?.onAllPassesCreated(passes)
                    passBuilderCallback?.onFinalPassParameters(passParameters)
                    validateStep()
                }
                .subscribe(
                    { pair ->
                        addNewPass(pair)
                    },
                    { throwable ->
                        Log.e(javaClass.canonicalName, "lengthenPassesFlowable got err: $throwable")
                    })
        }
    }

    private fun buildAdditional() {
        // Index 0 is the base pass and cannot start additional passes. Returning here leaves the
        // step waiting for another index.
        if (passParameters.newPassIndex == 0) {
            Log.e(javaClass.canonicalName, "buildAdditional got invalid new pass index = ${passParameters.newPassIndex}")
            return
        }

        val side = if (passParameters.newPassIndex > 0) Side.RIGHT else Side.LEFT

        // Builds ADDITIONAL_PASSES_PER_SIDE consecutive indices starting at abs(newPassIndex),
        // each signed by the side's value; for example, 11 gives magnitudes 11 to 20. With no
        // subscribeOn, the range runs on the calling thread and each pass reaches addNewPass
        // before the next one is mapped. createPass relies on this to find the previous pass.
        createPassesDisposable = Flowable.range(abs(passParameters.newPassIndex), ADDITIONAL_PASSES_PER_SIDE)
            .map { side.value * it }
            .map { newIndex -> Pair(newIndex, createPass(newIndex, true)) }
            .doOnComplete {
                isAdditionalPassBuilt = true
                passBuilderCallback?.onAllPassesCreated(passes)
                passBuilderCallback?.onFinalPassParameters(passParameters)
                validateStep()
            }
            .subscribe(
                { pair ->
                    addNewPass(pair)
                },
                { throwable ->
                    Log.e(javaClass.canonicalName, "additionalPassFlowable got err: $throwable")
                })
    }

    /**
     * Collects whichever of the passes at index, index - 1 and index + 1 exist, so at the edges of
     * the set it returns fewer than three. It is a new map holding the same LineString objects.
     */
    private fun getPassWithNeighbours(index: Int): TreeMap<Int, LineString> {
        val passWithNeighbours = TreeMap<Int, LineString>()
        for (i in arrayOf(index, index - 1, index + 1)) {
            if (innerPasses.containsKey(i)) {
                val neighbour = innerPasses[i]
                if (neighbour != null) {
                    passWithNeighbours.put(i, neighbour)
                }
            }
        }
        return passWithNeighbours
    }

    private fun createInitialPasses(side: Int): Flowable<Pair<Int, LineString>> {
        // Indices 1..n are multiplied by side, so side -1 gives -1, -2 and so on. takeUntil lets
        // the first empty line through and then stops.
        return Flowable.range(1, calculateNumberOfPassesToAdd(side))
            .map { initialIndex -> initialIndex * side }
            .map { index -> Pair(index, createPass(index)) }
            .takeUntil { pair -> pair.second.equalsExact(EMPTY_LINE) }
    }

    private fun calculateNumberOfPassesToAdd(side: Int): Int {
        val currentLocation = passParameters.currentLocation
        val baseRoute = passParameters.baseRoute

        // Returns INITIAL_PASSES_PER_SIDE when there is no location, the base route is not a
        // LineString, the location is on the other side, or no intersection is found.
        if (currentLocation == null || baseRoute !is LineString) {
            return INITIAL_PASSES_PER_SIDE
        }

        // The current location is at the other side of the route
        val locationSide = GeometryUtils.calcSide(currentLocation, baseRoute)
        if (locationSide != side) {
            return INITIAL_PASSES_PER_SIDE
        }

        // The current location is at the same side, check how many passes we have to add before we reach it
        val aCoordinate = baseRoute.getCoordinateN(0)
        val bCoordinate = baseRoute.getCoordinateN(baseRoute.coordinates.size - 1)
        val passesAreaBearing = GeometryUtils.calcBearing(aCoordinate, bCoordinate)
        // Adds 90 degrees to the A-to-B bearing for side -1 and subtracts 90 otherwise, then moves
        // the location 500 m that way to get a line across the route.
        val currentLocationDisplacementBearing = GeometryUtils.normalizeAngle360(passesAreaBearing + ((if (side == -1) 90 else -90)))
        val currentLocationDisplacementParameters = DisplacementParameters(currentLocation, currentLocationDisplacementBearing, 0, 500.0)
        val displacedCurrentLocation = GeometryDisplacerFactory.getGeometryDisplacer(currentLocationDisplacementParameters).displace(currentLocationDisplacementParameters)
        // The point where that line meets the line through B and A is the foot point, and its
        // distance from the location is the gap the passes must cover.
        val intersectionPoint = GeometryUtils.extensionPoint(currentLocation.coordinate, displacedCurrentLocation.coordinate, bCoordinate, aCoordinate, false)
        // Example: a location 47 m from the route with a pass distance of 5 gives ceil(9.4) = 10
        // extra passes, so 20 are built on that side.
        val distanceFromCurrentLocationToBaseRoute = if (intersectionPoint != null) GeometryUtils.calcDistance(arrayListOf(currentLocation.coordinate, intersectionPoint)) else return INITIAL_PASSES_PER_SIDE

        // Compute number of passes to add + INITIAL_PASSES_PER_SIDE
        return ceil(distanceFromCurrentLocationToBaseRoute / passParameters.distance).toInt() + INITIAL_PASSES_PER_SIDE
    }

    /**
     * Initial passes are displaced from the base route by distance times abs(index). Additional
     * passes with abs(index) above 1 are displaced by one distance from the neighbour nearer the
     * base route. Example: with distance 5, initial index -3 gives 15 m on side -1, and additional
     * index 12 gives 5 m from pass 11.
     */
    private fun createPass(index: Int, isAdditional: Boolean = false): LineString {
        val side = if (index > 0) 1 else -1
        val distance = passParameters.distance * if (!isAdditional) abs(index) else 1
        var basePass: Geometry? = passParameters.baseRoute
        // The neighbour must already be in innerPasses; if it is missing, the result is
        // EMPTY_LINE.
        if (isAdditional && abs(index) > 1) {
            basePass = innerPasses[index - side]
        }
        if (basePass == null) {
            return EMPTY_LINE
        }

        val displacementParameters = DisplacementParameters(basePass, 0.0, side, distance)
        var newPass: LineString
        // Any displacement failure, or a result that is not a LineString, becomes EMPTY_LINE,
        // which the initial streams treat as the end of a side.
        newPass = try {
            geometryDisplacer.displace(displacementParameters) as LineString
        } catch (ex: Exception) {
            EMPTY_LINE
        }
        if (!GeometryUtils.isLineAcceptable(newPass)) {
            return EMPTY_LINE
        }

        // Coordinates are snapped to the factory's precision model and the line is rebuilt from
        // them.
        val coords = newPass.coordinates.toMutableList()
        GeometryUtils.makePrecise(coords, newPass.factory.precisionModel)
        newPass = newPass.factory.createLineString(coords.toTypedArray())

        return newPass
    }

    /**
     * The task is complete.
     */
    private fun complete() {
        // Disposes whatever stream was last assigned before the next round starts.
        createPassesDisposable.dispose()
        isAdditionalPassBuilt = false
        // Requires pass 0 in innerPasses, because the !! below throws NullPointerException
        // otherwise.
        initPassLengthener()
        // Because stepIsBuilt is always completed, this moves on to stepBuildAdditional, which
        // then waits for a pass index.
        validateStep()
    }

    private fun initPassLengthener() {
        val innerPassesCopy = getPassWithNeighbours(0) // the pass together with its neighbours
        // lengthenPasses later calls lengthen with its own parameters for the chosen pass, point
        // and distance.
        val inputCoordinate = innerPasses[0]!!.getCoordinateN(0)
        val lengthenParameters = LengthenParameters(
            passWithNeighbours = innerPassesCopy,
            passIndex = 0,
            inputCoordinate = inputCoordinate,
            distance = 0.0
        )
        lineLengthener = GeometryLengthenerFactory.getGeometryLengthener(lengthenParameters)
    }

    /**
     * Accepts a pair of new created passIndex to new created LineString and sends the pair to the callback.
     */
    private fun addNewPass(pair: Pair<Int, LineString>) {
        // Overwrites any pass already stored at the same index.
        innerPasses[pair.first] = pair.second
        passBuilderCallback?.onPassCreated(passType = PassType.INNER, passIndex = pair.first, pass = pair.second)
    }

    private fun isBaseRouteInPassParameters(): Boolean {
        return passParameters.baseRoute != null
    }

    /**
     * True only when an INNER entry exists and holds at least one pass.
     */
    private fun isInnerPassesInPassParameters() =
        passParameters.passes.keys.contains(PassType.INNER) && !passParameters.passes[PassType.INNER]?.values.isNullOrEmpty()


    /**
     * A completed step hands over to its next step, and a step with no next step stays put. An
     * unfinished step runs its own action.
     */
    override fun validateStep() {
        if (step.isCompleted.invoke()) {
            step.nextStep?.let {
                updateStep(it)
            }
        } else {
            step.actionToDo.invoke()
        }
    }

    /**
     * The chain ends in a loop between stepIsBuilt and stepBuildAdditional, and no step leads back
     * to the point steps.
     */
    private fun initSteps() {
        initialization.nextStep = stepSetA
        stepSetA.nextStep = stepSetB
        stepSetB.nextStep = stepSetCurrentLocation
        stepSetCurrentLocation.nextStep = stepBuildInitial
        stepBuildInitial.nextStep = stepIsBuilt
        stepIsBuilt.nextStep = stepBuildAdditional
        stepBuildAdditional.nextStep = stepIsBuilt
        step = initialization
    }

    private fun updateStep(step: Step) {
        // Re-entering the current step does nothing, so its requests are not cloned again and no
        // callback fires.
        if (this.step == step) {
            return
        }
        this.step = step
        // Flagged requests are replaced in the array by the result of their clone().
        this.step.actionRequests?.let { actionRequests ->
            actionRequests.forEachIndexed { index, actionRequest ->
                if (actionRequest.isHasToBeCloned) {
                    actionRequests[index] = actionRequest.clone()
                }
            }
        }
        passBuilderCallback?.onStepChanged(this.step)

        // Steps without action requests run right away; the additional passes step waits for a new pass index
        if (step.actionRequests == null && step.id != stepBuildAdditional.id) {
            step.actionToDo.invoke()
            return
        }
        // Of the steps with action requests only the built step runs right away
        if (step.id != stepIsBuilt.id) {
            // Point steps end here and wait for handleActionRequestResult.
            return
        }
        step.actionToDo.invoke()
    }
}
