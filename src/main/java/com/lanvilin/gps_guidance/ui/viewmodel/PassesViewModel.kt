/*
 * Feeds a map screen's LiveData from the app's shared data hub and streams route passes to it in
 * paced chunks. Every hub stream is subscribed once, from the constructor, and added to the
 * inherited disposables; most handlers only post the received value. Pass maps are the exception:
 * each new map first emits a ClearPasses event, then is cut into buffers ordered by closeness to
 * the current pass type and index, and each buffer is emitted after a fixed delay. The current
 * pass index and the latest deviation are also kept in fields and sent to the CAN use case at most
 * once per second. Tram lines are loaded only on request, through a use case run in the view model
 * scope.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.usecase.can.UpdatePassCanInfoUseCase
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataObserver
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineLoadType
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineNavigationParam
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.LineString
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import kotlin.math.abs

class PassesViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * All six hub fields point at the same DataHub singleton, each typed to one of its interfaces.
     */
    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    private val fieldBoundaryDataObserver: FieldBoundaryDataObserver = DataHub
    private val passesDataObserver: PassesDataObserver = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub
    private val currentPassDataReceiver: CurrentPassDataReceiver = DataHub
    private val currentPassImplementDataObserver: CurrentPassImplementDataObserver = DataHub

    /**
     * Both use cases are resolved through Koin on first access, not when the view model is built.
     */
    private val updatePassCanInfoUseCase: UpdatePassCanInfoUseCase by getApplication<Application>().inject()
    private val tramLinesUseCase: TramLineForNavigationUseCase by getApplication<Application>().inject()

    /**
     * Last non-null pass index from the hub, kept when an update carries a null index; read by the
     * pass buffering and by the CAN update.
     */
    private var currentPassIndex = 0
    /**
     * Latest deviation as a Double, sent together with currentPassIndex in the CAN route
     * parameters.
     */
    private var xte = 0.0
    /**
     * Wall-clock time in milliseconds of the last CAN send. Starting at 0 makes the first
     * deviation always send at once.
     */
    private var lastXTESendPeriod = 0L

    /**
     * Written with value on the main thread, not postValue, so a ClearPasses followed quickly by
     * AddPasses reaches observers as two events. postValue would keep only the newest of several
     * posts made before the main thread runs.
     */
    private val _passesEventLiveData = MutableLiveData<PassesEvent>()
    val passesEventsLiveData: LiveData<PassesEvent>
        get() = _passesEventLiveData

    private val _passesTramLineLiveData = MutableLiveData<Pair<TramLine, List<RouteMapEntity>>>()
    val tramLinePassesLiveData: LiveData<Pair<TramLine, List<RouteMapEntity>>>
        get() = _passesTramLineLiveData

    private val _passesCandidatesLiveData =
        MutableLiveData<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>()
    val passesCandidatesLiveData: LiveData<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>
        get() = _passesCandidatesLiveData

    private val _passChangedDataLiveData = MutableLiveData<PassChangedData>()
    val passChangedDataLiveData: LiveData<PassChangedData>
        get() = _passChangedDataLiveData

    private val _passesShiftLiveData = MutableLiveData<PassesShiftValues>()
    val passesShiftLiveData: LiveData<PassesShiftValues>
        get() = _passesShiftLiveData

    private val _isDynamicPassesLiveData = MutableLiveData<Boolean>()
    val isDynamicPassesLiveData: LiveData<Boolean>
        get() = _isDynamicPassesLiveData

    private val _fieldBoundaryLiveData = MutableLiveData<LineString>()
    val fieldBoundaryLiveData: LiveData<LineString>
        get() = _fieldBoundaryLiveData

    /**
     * Plain copy of the latest current pass, read directly by the deviation handler instead of the
     * LiveData, whose posted value may not have landed yet.
     */
    private var currentPassData = CurrentPassData(null, null)
    private val _currentPassLiveData = MutableLiveData<CurrentPassData>()
    val currentPassDataLiveData: LiveData<CurrentPassData>
        get() = _currentPassLiveData

    private val _currentPassDeviationLiveData = MutableLiveData<Float>()
    val currentPassDeviationLiveData: LiveData<Float>
        get() = _currentPassDeviationLiveData

    private val _implementLineLiveData = MutableLiveData<LineString>()
    val implementLineLiveData: LiveData<LineString>
        get() = _implementLineLiveData

    private val _abPointLiveData = MutableLiveData<ABPointEntity>()
    /**
     * Fixes the JVM getter name to getABPointLiveData instead of the one Kotlin would derive from
     * the property name.
     */
    @get:JvmName("getABPointLiveData")
    val abPointLiveData: LiveData<ABPointEntity>
        get() = _abPointLiveData

    private val _currentPassIndexAndDeviationLiveData = MutableLiveData<DeviationModel>()
    private val deviationModel = DeviationModel()
    val currentPassIndexAndDeviationLiveData: LiveData<DeviationModel>
        get() = _currentPassIndexAndDeviationLiveData

    private val _currentPassBearingLiveData = MutableLiveData<Double>()

    val currentPassBearingLiveData: LiveData<Double>
        get() = _currentPassBearingLiveData

    private val _isAnyPassesOfCurrentTypeLiveData = MutableLiveData<Boolean>()

    @get:JvmName("getIsAnyPassesOfCurrentTypeLiveData")
    val isAnyPassesOfCurrentTypeLiveData: LiveData<Boolean>
        get() = _isAnyPassesOfCurrentTypeLiveData
    /**
     * Subscriptions start here, so the LiveData fields can hold values before any observer
     * attaches.
     */
    init {
        subscribeToPassesData()
    }
    private fun subscribeToPassesData() {
        disposables.add(fieldBoundaryDataObserver.observeFieldBoundary()
            .subscribe(
                { geometry ->
                    val geometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
                    // Rebuilds the boundary as a LineString from the received geometry's
                    // coordinates, using the WGS84 lat/lng factory.
                    val lineString = geometryFactory.createLineString(geometry.coordinates)
                    _fieldBoundaryLiveData.postValue(lineString)
                },
                { error ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "fieldBoundaryDataObserver.observeFieldBoundary()",
                        error
                    )
                }
            ))

        // For each new pass map: clear on the main thread, split into timed buffers on the
        // computation scheduler, then deliver each buffer on the main thread.
        disposables.add(
            passesDataObserver.observePasses()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Sent before any buffer of the new map, so the screen drops the old passes
                    // first.
                    _passesEventLiveData.value = PassesEvent.ClearPasses
                }
                .observeOn(Schedulers.computation())
                .switchMap { passes ->
                    bufferPasses(passes)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { nextPasses ->
                        Log.d("PASSES_CHANGE", nextPasses.toString())
                        // Each AddPasses holds one buffer, a single-entry map from one pass type
                        // to at most passesBufferSize passes.
                        _passesEventLiveData.value = PassesEvent.AddPasses(nextPasses)
                    },
                    { passesObserverError ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObserver.observePasses()",
                            passesObserverError
                        )
                    }
                ))
        disposables.add(passesDataObserver.observePassesCandidates()
            .subscribe(
                { candidates ->
                    Log.d("PASSES_CHANGE_C", candidates.toString())
                    // Candidates are posted whole, with no clearing or buffering.
                    _passesCandidatesLiveData.postValue(candidates)
                },
                { passesCandidatesError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "passesDataObserver.observePassesCandidates()",
                        passesCandidatesError
                    )
                }
            ))
        disposables.add(passesDataObserver.observePassChanged()
            .subscribe(
                { passChanged ->
                    Log.i("PASSES_CHANGE_", passChanged.toString())
                    // The hub pair is repackaged as index first, entity second.
                    _passChangedDataLiveData.postValue(
                        PassChangedData(
                            passChanged.first,
                            passChanged.second
                        )
                    )
                },
                { passChangedError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "passesDataObserver.observePassChanged()",
                        passChangedError
                    )
                }
            ))
        disposables.add(passesDataObserver.observeIsDynamicPasses()
            .subscribe(
                { isDynamicPasses ->
                    _isDynamicPassesLiveData.postValue(isDynamicPasses)
                },
                { isDynamicPassesError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "passesDataObserver.observeIsDynamicPasses()",
                        isDynamicPassesError
                    )
                }
            ))
        disposables.add(currentPassDataObserver.observeCurrentPassData()
            .subscribe(
                { currentPass ->
                    currentPassData = CurrentPassData(currentPass.passType, currentPass.passIndex)
                    // A null index keeps the previous value, so buffering and CAN updates go on
                    // using the last known pass.
                    currentPassIndex = currentPassData.passIndex ?: currentPassIndex
                    _currentPassLiveData.postValue(currentPassData)
                },
                { currentPassError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "currentPassDataObserver.observeCurrentPassData()",
                        currentPassError
                    )
                }
            ))
        disposables.add(currentPassDataObserver.observeIsAnyPassesOfCurrentType()
            .subscribe({
                _isAnyPassesOfCurrentTypeLiveData.postValue(it)
            }, {
                ExceptionLogger.logException(
                    "PassesViewModel",
                    "currentPassDataObserver.observeIsAnyPassesOfCurrentType()",
                    it
                )
            }))
        disposables.add(currentPassDataObserver.observeCurrentPassDeviation()
            .subscribe(
                { currentPassDeviation ->
                    xte = currentPassDeviation.toDouble()
                    // Throttle example: deviations at 0 ms, 400 ms and 1000 ms after a send lead
                    // to sends at 0 and 1000 ms only; the 400 ms one still updates xte and the
                    // LiveData.
                    val currTime = Calendar.getInstance().timeInMillis
                    val passedTime = currTime - lastXTESendPeriod
                    // Send the CAN route info at most once per second
                    if (passedTime >= 1000L) {
                        updatePassCanInfo()
                        lastXTESendPeriod = currTime
                    }
                    // Posted on every deviation, throttled or not. A missing index or type falls
                    // back to 0 and INNER.
                    _currentPassIndexAndDeviationLiveData.postValue(
                        DeviationModel(
                            currentPassData.passIndex ?: 0,
                            currentPassDeviation,
                            currentPassData.passType ?: PassType.INNER
                        )
                    )
                },
                { currentPassDeviationError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "currentPassDataObserver.observeCurrentPassDeviation()",
                        currentPassDeviationError
                    )
                }
            ))
        disposables.add(currentPassDataObserver.observeCurrentPassBearing()
            .subscribe(
                { currentPassBearing ->
                    _currentPassBearingLiveData.postValue(currentPassBearing)
                },
                { currentPassError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "currentPassDataObserver.observeCurrentPassBearing()",
                        currentPassError
                    )
                }
            ))
        disposables.add(currentPassImplementDataObserver.observeImplementPass()
            .subscribe(
                { implementPass ->
                    _implementLineLiveData.postValue(implementPass)
                },
                { passesObserverError ->
                    ExceptionLogger.logException(
                        "PassesViewModel",
                        "passesDataObserver.observePasses()",
                        passesObserverError
                    )
                }
            ))
        disposables.add(
            DataHub.observeABPoint()
                .subscribe(
                    { abPoint -> _abPointLiveData.postValue(abPoint) },
                    { error ->
                        ExceptionLogger.logException("PassesViewModel", "observeABPoint", error)
                    }
                )
        )
    }

    private fun bufferPasses(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> {
        // Pass types are handled in the order given by sortPassTypesByCurrent. concatMap finishes
        // one type's buffers before starting the next. The current type is read from the LiveData
        // value, defaulting to INNER when none is set.
        return Observable.fromIterable(sortPassTypesByCurrent(passes.keys, _currentPassLiveData.value?.passType ?: PassType.INNER))
            .concatMap { passType ->
                val buffers = splitPassesIntoBuffers(
                    passes[passType],
                    passType == _currentPassLiveData.value?.passType,
                    currentPassIndex
                )
                // Zipping with an interval emits one buffer per tick, with the first tick one
                // period after subscription. Example: 45 INNER passes with size 20 and a 50 ms
                // interval give buffers of 20, 20 and 5 at 50, 100 and 150 ms.
                Observable.fromIterable(buffers)
                    .zipWith(Observable.interval(passesBufferingInterval, TimeUnit.MILLISECONDS)) { buffer, _ ->
                        hashMapOf(passType to buffer)
                    }
            }
    }

    private fun splitPassesIntoBuffers(
        passesByType: TreeMap<Int, RouteMapEntity>?,
        arePassesOfCurrentType: Boolean,
        currentPassIndex: Int
    ): MutableList<TreeMap<Int, RouteMapEntity>> {
        // A missing or empty map for a type gives no buffers, so that type emits nothing.
        if (passesByType.isNullOrEmpty()) return mutableListOf()
        return when {
            // Only the current type is ordered around the current pass. Other types are cut in
            // plain ascending key order.
            !arePassesOfCurrentType -> splitNotCurrentPassesIntoBuffers(passesByType)
            else -> splitNotCurrentIntoBuffers(passesByType, currentPassIndex)
        }
    }

    /**
     * Walks the TreeMap in ascending key order and cuts it into chunks of passesBufferSize, plus a
     * smaller final chunk for any remainder.
     */
    private fun splitNotCurrentPassesIntoBuffers(passesByType: TreeMap<Int, RouteMapEntity>): MutableList<TreeMap<Int, RouteMapEntity>> {
        val resultBuffers = mutableListOf<TreeMap<Int, RouteMapEntity>>()
        var buffer = TreeMap<Int, RouteMapEntity>()
        var counter = 0
        for (entry in passesByType) {
            counter++
            buffer[entry.key] = entry.value
            // Example with size 20 and 45 entries: chunks of 20, 20 and 5.
            if (counter == passesBufferSize) {
                resultBuffers.add(buffer)
                buffer = TreeMap()
                counter = 0
            }
        }
        if (counter > 0) {
            resultBuffers.add(buffer)
        }
        return resultBuffers
    }

    // Fills the buffers outward from the current pass, alternating next and previous indices
    private fun splitNotCurrentIntoBuffers(
        passesByType: TreeMap<Int, RouteMapEntity>,
        currentPassIndex: Int
    ): MutableList<TreeMap<Int, RouteMapEntity>> {
        // Uses the current index only if it is a key. Otherwise it starts at the key nearest zero;
        // on a tie between -k and k, ascending TreeMap order picks -k. Keys 3..8 with current 0
        // start at 3. The map is non-empty here, so minBy has a key to return.
        val tempCurrentPassIndex = if (passesByType.containsKey(currentPassIndex)) {
            currentPassIndex
        } else {
            passesByType.keys.minBy { abs(it) }
        }
        val resultBuffers = mutableListOf<TreeMap<Int, RouteMapEntity>>()
        // i walks upward and j walks downward from the start key, so buffers hold passes in rising
        // distance from the current one.
        var i = tempCurrentPassIndex + 1
        var j = tempCurrentPassIndex - 1
        var buffer = TreeMap<Int, RouteMapEntity>()
        var counter = 0
        // The start pass goes into the first buffer on its own, before either walk begins.
        if (passesByType.containsKey(tempCurrentPassIndex) && passesByType[tempCurrentPassIndex] != null) {
            buffer[tempCurrentPassIndex] = passesByType[tempCurrentPassIndex]!!
            counter++
        }
        var nextFlag = passesByType.containsKey(i)
        var previousFlag = passesByType.containsKey(j)
        // Each round adds one next pass, then one previous pass, while each side still has its
        // key. Each walk stops at the first index that is not a key, so passes beyond a gap on
        // that side are not emitted. Example with keys -2..3, start 0 and size 2: buffers are
        // {0,1}, {-1,2}, {-2,3}.
        while (nextFlag || previousFlag) {
            if (nextFlag) {
                buffer[i] = passesByType[i]!!
                counter++
                i++
                if (counter == passesBufferSize) {
                    resultBuffers.add(buffer)
                    buffer = TreeMap()
                    counter = 0
                }
                // The flush happens before this check, so a buffer can fill with the next pass and
                // the previous pass then starts a new one.
                nextFlag = passesByType.containsKey(i) && passesByType[i] != null
            }
            if (previousFlag) {
                buffer[j] = passesByType[j]!!
                counter++
                if (counter == passesBufferSize) {
                    resultBuffers.add(buffer)
                    buffer = TreeMap()
                    counter = 0
                }
                // j moves down only after the flush, mirroring i, which moved up before its flush
                // check.
                j--
                previousFlag = passesByType.containsKey(j) && passesByType[j] != null
            }
        }
        // Passes that did not fill a whole buffer are still emitted as a last, smaller buffer.
        if (counter > 0) {
            resultBuffers.add(buffer)
        }
        return resultBuffers
    }

    private fun sortPassTypesByCurrent(
        passTypes: MutableSet<PassType>,
        currentPassType: PassType
    ): MutableList<PassType> {
        // Puts the current type's group first, then the other groups in a fixed order, keeping
        // only types present in passTypes. Example: current HEADLAND with INNER and HEADLAND
        // present gives HEADLAND, INNER. Only the six listed types are ever added.
        val resultList = mutableListOf<PassType>()
        when (currentPassType) {
            PassType.INNER -> {
                if (passTypes.contains(PassType.INNER)) {
                    resultList.add(PassType.INNER)
                }
                if (passTypes.contains(PassType.U_TURN)) {
                    resultList.add(PassType.U_TURN)
                }
                if (passTypes.contains(PassType.U_TURN_MANUAL)) {
                    resultList.add(PassType.U_TURN_MANUAL)
                }
                if (passTypes.contains(PassType.SINGLE_NAVIGATION)) {
                    resultList.add(PassType.SINGLE_NAVIGATION)
                }
                if (passTypes.contains(PassType.HEADLAND)) {
                    resultList.add(PassType.HEADLAND)
                }
                if (passTypes.contains(PassType.ADDITIONAL)) {
                    resultList.add(PassType.ADDITIONAL)
                }
            }
            // HEADLAND and ADDITIONAL share a group, so either one being current puts both first.
            PassType.HEADLAND, PassType.ADDITIONAL -> {
                if (passTypes.contains(PassType.HEADLAND)) {
                    resultList.add(PassType.HEADLAND)
                }
                if (passTypes.contains(PassType.ADDITIONAL)) {
                    resultList.add(PassType.ADDITIONAL)
                }
                if (passTypes.contains(PassType.INNER)) {
                    resultList.add(PassType.INNER)
                }
                if (passTypes.contains(PassType.U_TURN)) {
                    resultList.add(PassType.U_TURN)
                }
                if (passTypes.contains(PassType.U_TURN_MANUAL)) {
                    resultList.add(PassType.U_TURN_MANUAL)
                }
                if (passTypes.contains(PassType.SINGLE_NAVIGATION)) {
                    resultList.add(PassType.SINGLE_NAVIGATION)
                }
            }
            // U-turn, manual U-turn and single navigation form one group; INNER then comes before
            // headland and additional.
            PassType.U_TURN, PassType.U_TURN_MANUAL, PassType.SINGLE_NAVIGATION -> {
                if (passTypes.contains(PassType.U_TURN)) {
                    resultList.add(PassType.U_TURN)
                }
                if (passTypes.contains(PassType.U_TURN_MANUAL)) {
                    resultList.add(PassType.U_TURN_MANUAL)
                }
                if (passTypes.contains(PassType.SINGLE_NAVIGATION)) {
                    resultList.add(PassType.SINGLE_NAVIGATION)
                }
                if (passTypes.contains(PassType.INNER)) {
                    resultList.add(PassType.INNER)
                }
                if (passTypes.contains(PassType.HEADLAND)) {
                    resultList.add(PassType.HEADLAND)
                }
                if (passTypes.contains(PassType.ADDITIONAL)) {
                    resultList.add(PassType.ADDITIONAL)
                }
            }
        }
        return resultList
    }

    /**
     * Runs in viewModelScope, so a send still running when the view model is cleared is cancelled.
     * The values are read when the coroutine runs, which can be after the call.
     */
    private fun updatePassCanInfo() {
        viewModelScope.launch {
            updatePassCanInfoUseCase.invoke(CanRouteParams(currentPassIndex, xte))
        }
    }

    fun switchPassesType() {
        // The switch event is sent only once the hub has reported a pass type.
        if (_currentPassLiveData.value?.passType != null) {
            currentPassDataReceiver.receiveCurrentPassTypeEvent(CurrentPassTypeEvent.SwitchPassType)
        }
    }

    fun loadTramLines(routeId: Int) {
        viewModelScope.launch {
            // A failed load returns null from getOrNull, so nothing is posted and the failure is
            // dropped.
            tramLinesUseCase.invoke(TramLineNavigationParam(TramLineLoadType.BY_ROUTE, routeId))
                .getOrNull()?.let {
                    _passesTramLineLiveData.postValue(Pair(it.tramLine, it.lines))
            }
        }
    }

    fun loadRouteByTrack(trackId: Int) {
        viewModelScope.launch {
            // Same flow as loadTramLines, but the use case looks the tram line up by track id
            // instead of route id.
            tramLinesUseCase.invoke(TramLineNavigationParam(TramLineLoadType.BY_TRACK, trackId))
                .getOrNull()?.let {
                    _passesTramLineLiveData.postValue(Pair(it.tramLine, it.lines))
            }
        }
    }

    /**
     * Events for the pass layer: ClearPasses drops all drawn passes, and AddPasses adds one
     * buffered chunk.
     */
    sealed class PassesEvent {
        data class AddPasses(val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) :
            PassesEvent()

        data object ClearPasses : PassesEvent()
    }

    /**
     * A single changed pass and its index in the route map.
     */
    data class PassChangedData(
        val routeMapIndex: Int,
        val routeMapEntity: RouteMapEntity,
    )

    data class PassesShiftValues(
        val verticalShift: Double,
        val horizontalShift: Double,
    )

    data class CurrentPassData(
        val passType: PassType?,
        val passIndex: Int?,
    )

    /**
     * Default values match the fallbacks used when the current pass data is missing.
     */
    data class DeviationModel(
        val index: Int = 0,
        val deviation: Float = 0f,
        val passType: PassType = PassType.INNER
    )

    companion object {
        private const val NEW_PASSES_BUFFER_SIZE = 20
        private const val NEW_PASSES_POTATO_BUFFER_SIZE = 10
        private const val PASSES_BUFFERING_INTERVAL = 50L
        private const val PASSES_POTATO_BUFFERING_INTERVAL = 250L
        const val TAG = "PassesViewModel"

        /**
         * Device-dependent chunk size: 10 passes on devices that match isPotatoDevice, otherwise
         * 20.
         */
        private val passesBufferSize: Int
            get() = if (isPotatoDevice) NEW_PASSES_POTATO_BUFFER_SIZE else NEW_PASSES_BUFFER_SIZE

        /**
         * Delay between chunks: 250 ms on matching devices, otherwise 50 ms. Example: 100 passes
         * take 5 ticks of 50 ms on other devices and 10 ticks of 250 ms on matching ones.
         */
        private val passesBufferingInterval: Long
            get() = if (isPotatoDevice) PASSES_POTATO_BUFFERING_INTERVAL else PASSES_BUFFERING_INTERVAL

        // Low-performance devices get smaller buffers sent at a slower pace
        private val isPotatoDevice: Boolean
            get() = Build.MODEL.contains("Kcosit")
    }
}
