/*
 * Connects the app's navigation passes to an autosteer device and drives steering from them. A
 * two-point pass is sent as an AB line. A longer route is densified, split into overlapping
 * segments and sent one segment at a time as an AB curve. Each token the device returns is mapped
 * to a pass index so steering status can be reported back as a selected pass. The component also
 * toggles steering from a media session, speaks and shows error states, and pushes implement
 * dimensions to the device. onStartCommand (through updateAutosteerParam) creates the device and
 * its error handler, and startNav's device, connection and speech hooks only attach if that has
 * already happened; stopNav and onDestroy undo them.
 */
package com.lanvilin.gps_guidance.recorder

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.util.SparseIntArray

import androidx.media.session.MediaButtonReceiver

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.exception.ImplementConfigNotSetException
import com.lanvilin.gps_guidance.exception.PassNotSetException
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.nav.map_builder.AbstractRouteMapBuilder
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.passbuilder.extention.firstCoordinate
import com.lanvilin.passbuilder.extention.lastCoordinate
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.device.DeviceManagerLite
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.service.ServiceComponent
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.Projector
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.min

import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.autosteer.EngageSteeringException
import mobi.lanvilin.device.autosteer.ParamObservable
import mobi.lanvilin.device.connection.ConnectionState
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus
import mobi.lanvilin.device.steer.talratec.models.ABLine
import mobi.lanvilin.device.steer.talratec.models.ImplementConfig
import mobi.lanvilin.device.utils.RxDevice

/**
 * As a RouteMapBuilderListener only setCurrentPass acts; the add, update and clear callbacks are
 * empty. As a NavListener, onNavHint feeds closest points into segment switching for curve passes.
 */
class AutosteerServiceComponent(private val context: Context) : ServiceComponent, AutosteerProvider,
    RouteMapBuilderListener, NavHelper.NavListener {

    private var autosteer: AutosteerDevice? = null
    private var implementConfigSet = false
    private var asErrorHandler: AutosteerErrorHandler? = null
    private var asNotification: AutosteerNotification? = null
    private var asNotificationDisposable: Disposable? = null
    private var autosteerConfigDisposable: Disposable? = null
    private var calculatePassDisposable: Disposable? = null
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Maps each token returned by setABLine or setABCurve to the pass index that was current when
     * the token arrived; lookups use Int.MIN_VALUE for tokens never recorded, including those from
     * before stopNav replaced the map.
     */
    private var tokenToPassIndexMap = SparseIntArray()
    /**
     * -1 means no pass is selected; currentListIndex is the position in routeMapBuilder.routeMap,
     * which can differ from the pass index.
     */
    private var currentPassIndex = -1
    private var currentListIndex = -1
    /**
     * Index shared by steeringSegments and distanceDetectionSegments, which are filled in step; it
     * is atomic because the computation thread in calculatePass and the io thread in
     * handleClosestPoint both touch it.
     */
    private var currentSegmentIndex = AtomicInteger(0)
    /**
     * Last point passed to closestSegmentChanged; updateClosestSegment reuses it so a freshly
     * split curve starts at the segment nearest the vehicle instead of segment 0.
     */
    private var currentClosestPoint: LatLng? = null
    /**
     * Stays -1 until the device accepts a pass, and startSteeringInner refuses to engage while it
     * is -1.
     */
    private var currentPassToken = -1
    private var currentPassType: PassType = PassType.INNER
    /**
     * isCurvePattern marks a route of more than two points, and isPassSet must also be true before
     * closest points can switch segments; isARing marks a closed curve whose segments wrap around.
     */
    private var isCurvePattern = false
    private var isPassSet = false
    private var isARing = false
    private var isReversibleImplement = false

    /**
     * Sticky flag: once a setter changes a value it stays true until the device confirms the new
     * implement config in updateAutosteerParam.
     */
    private var isShouldUpdateAsConfig = false

    private val currentPassDataObserver: CurrentPassDataObserver = DataHub
    private val passesDataObserver: PassesDataObserver = DataHub
    private val passesBuildingDataObservable: PassesBuildingDataObservable = DataHub
    private val playbackStateBuilder = PlaybackStateCompat.Builder()
    private var updatePlaybackState: Disposable? = null
    private val compositeDisposable = CompositeDisposable()
    private val navDisposable = CompositeDisposable()
    private var cachedCurrentPassDisposable: Disposable? = null

    /**
     * Set when DataHub reports that no passes are built, so the next navigation pass is
     * recalculated even if its type and index equal the current ones.
     */
    private var acceptAnyNextNavigationPass: Boolean = false
    private var routeMapBuilder: AbstractRouteMapBuilder? = null
    private var onSelectedPassChanged: OnSelectedPassChanged? = null
    /**
     * Steering segments carry overlap points and are what the device receives; the detection
     * segments without overlap are only used to find the segment nearest the vehicle.
     */
    private val steeringSegments = ArrayList<LineString>()
    private val distanceDetectionSegments = ArrayList<LineString>()
    private var ttsInitHandler = Handler()
    private var tts: TextToSpeech? = null
    private val speechParams = Bundle().apply { putFloat("volume", 1.0f) }
    private var ttsDisposable: Disposable? = null
    private var connectionStatusDisposable: Disposable? = null
    private var wldptHandlerDisposable: Disposable? = null

    /**
     * Holds the latest current or lengthened pass so a rejected engage can resend its route
     * without waiting for DataHub to emit again.
     */
    private var cachedCurrentPassSubject: BehaviorSubject<RouteMapEntity> = BehaviorSubject.create()
    /**
     * True while a pass is being sent to the device; startSteering polls it, and the
     * lengthened-pass subscription skips updates while it is set.
     */
    private val isCalculatingPass = AtomicBoolean(false)
    private val engageSteeringExceptionSubject = PublishSubject.create<EngageSteeringException>()
    private val geometryFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()

    private var trackWidth = 0.0
    private var distanceToImplement = 0.0
    private var implementOffset = 0.0
    /**
     * Set from DataHub's shifted-passes event and cleared after the next navigation pass is
     * handled, which forces that pass through the filter in startNav.
     */
    private var passesWereShifted = false

    var drivingStatus: AutoSteerStatus? = null

    fun setTrackWidth(trackWidth: Double) {
        // The flag only turns on: for example, 3.0 to 3.0 leaves it as it was, and 3.0 to 3.5 sets
        // it true until the config is sent.
        isShouldUpdateAsConfig = this.trackWidth != trackWidth || isShouldUpdateAsConfig
        this.trackWidth = trackWidth
    }

    fun setDistanceToImplement(distanceToImplement: Double) {
        isShouldUpdateAsConfig = this.distanceToImplement != distanceToImplement || isShouldUpdateAsConfig
        this.distanceToImplement = distanceToImplement
    }

    fun setImplementOffset(implementOffset: Double) {
        isShouldUpdateAsConfig = this.implementOffset != implementOffset || isShouldUpdateAsConfig
        this.implementOffset = implementOffset
    }

    /**
     * A reversible implement makes updateAutosteerParam send 0 as the offset, whatever
     * implementOffset holds.
     */
    fun setReversibleImplement(isReversibleImplement: Boolean) {
        this.isReversibleImplement = isReversibleImplement
    }

    /**
     * Subscriptions created here go into navDisposable, which stopNav clears; the TTS, connection
     * and WLDPT disposables are held separately and disposed in stopNav too.
     */
    fun startNav(routeMapBuilder: AbstractRouteMapBuilder?, onSelectedPassChanged: OnSelectedPassChanged?) {
        this.onSelectedPassChanged = onSelectedPassChanged
        this.routeMapBuilder = routeMapBuilder
        navDisposable.add(passesBuildingDataObservable.observeAnyPassesBuilt()
            .filter { anyPasses -> !anyPasses }
            .subscribe({ acceptAnyNextNavigationPass = true },
                { e -> Log.e("AS_TAG", e.message, e) })
        )

        // With a non-zero implement offset every navigation pass is recalculated; with a zero
        // offset, only a change of pass type or index, a pending accept-any request or a shift
        // triggers it.
        navDisposable.add(currentPassDataObserver.observeCurrentNavigationPass()
            .filter { passEntity ->
                acceptAnyNextNavigationPass
                        || implementOffset != 0.0
                        || (implementOffset == 0.0 && (currentPassType.ordinal != passEntity.passType || currentPassIndex != passEntity.passIndex))
                        || passesWereShifted
            }
            .subscribe({ passEntity ->
                currentPassIndex = passEntity.passIndex
                // DataHub stores the pass type as an ordinal of PassType.
                updateCurrentPassType(PassType.values()[passEntity.passType])
                // U-turn passes are never sent to the device.
                if (currentPassType != PassType.U_TURN) {
                    passEntity.route?.let { calculatePass(it, passesWereShifted) }
                } else {
                    // Marks the U-turn as set and clears the calculating flag so startSteering
                    // does not wait for a calculation that will not happen.
                    isCalculatingPass.set(false)
                    isPassSet = true
                }

                if (passesWereShifted) {
                    passesWereShifted = false
                }

                if (acceptAnyNextNavigationPass) {
                    acceptAnyNextNavigationPass = false
                }
            },
                { e -> Log.e("AS_TAG", e.message, e) })
        )

        // A lengthened pass is resent only when it matches the current type and index.
        navDisposable.add(passesDataObserver.observeLengthenedPass()
            .filter { pass -> pass.passType == currentPassType.ordinal && pass.passIndex == currentPassIndex }
            .subscribe({ pass ->
                if (isCalculatingPass.get()) return@subscribe
                pass?.route?.let {
                    isCalculatingPass.set(true)
                    calculatePass(it)
                }
            }, { e -> Log.e("AS_TAG", e.message, e) })
        )

        // The cache must be subscribed before engage exceptions are observed, because
        // resetCurrentPassForcefully reads it.
        cacheCurrentPass()
        observeSteeringEngageExceptions()

        navDisposable.add(currentPassDataObserver.observePassesShifted()
            .subscribe({
                // Only the first element of the emitted pair is used, as the shifted flag.
                passesWereShifted = it.first
            }, { e -> Log.e("AS_TAG", e.message, e) })
        )

        // "Not connected" alerts are spoken at most once per 30 seconds, other errors immediately
        ttsDisposable = asErrorHandler?.errorStatus?.filter { it.hasError }?.publish { sharedSrc ->
            val isAutosteerNotConnectedFilter: (AutosteerErrorHandler.ErrorStatus) -> Boolean =
                { it.shortErrorMessage == context.getString(R.string.as_error_not_connected) }
            Observable.merge(
                sharedSrc.throttleLatest(30, TimeUnit.SECONDS).filter(isAutosteerNotConnectedFilter),
                sharedSrc.filter { isAutosteerNotConnectedFilter(it).not() }
            )
        }?.subscribe({ speechText(it.shortErrorMessage!!) }, Throwable::printStackTrace)

        // autosteer is null until updateAutosteerParam has run, in which case none of the device
        // hooks below are installed.
        autosteer?.run {
            connectionStatusDisposable = state.distinctUntilChanged().subscribe {
                when (it.state) {
                    // A disconnect raises the not-connected error, which the speech subscription
                    // above throttles to once per 30 seconds.
                    ConnectionState.State.DISCONNECTED -> asErrorHandler?.handleAutosteerIsNotConnected()
                    ConnectionState.State.CONNECTED -> asErrorHandler?.resetAutosteerIsNotConnected()
                    else -> {
                    }
                }
            }

            paramObservable?.let {
                // Writes 0 to the seat switch, then queries it again after 3 seconds; the
                // resulting disposable is not stored, so stopNav does not cancel it.
                it.setSeatSwitch(0.0)?.andThen(
                    Observable.timer(3, TimeUnit.SECONDS).flatMapCompletable {
                        autosteer?.paramObservable?.querySeatSwitch()
                    }
                )?.doOnError { CrashlyticsUtils.logThrowable(it) }?.subscribe({}, {})
            }
            paramObservable?.let {
                it.seatSwitch?.doOnError { CrashlyticsUtils.logThrowable(it) }?.subscribe(
                    { Log.d("AS_TAG", "seatSwitchValue = $it") },
                    { CrashlyticsUtils.logThrowable(it) })
                    ?.let { disposable -> navDisposable.add(disposable) }
            }
            // After a WLDPT_YC_LIM_EXCD interrupt, waits 2 seconds and then resends the builder's
            // current route map and pass index through resetPass, which skips setCurrentPass's
            // same-pass check.
            wldptHandlerDisposable = interrupt.observeOn(Schedulers.io())
                .filter { it == InterruptSteeringReason.WLDPT_YC_LIM_EXCD }
                .filter { routeMapBuilder != null }
                .delay(2, TimeUnit.SECONDS)
                .subscribe(
                    { routeMapBuilder?.currentRouteMapIndex?.let { index -> resetPass(currentPassType, index, routeMapBuilder.currentPassIndex) } },
                    {
                        Log.e("AS_TAG", it.message, it)
                        CrashlyticsUtils.logThrowable(it)
                    }
                )
        }

        // Turns the device's active token into a pass index; distinctUntilChanged reports each
        // change once, and unknown tokens arrive as Int.MIN_VALUE.
        navDisposable.add(getSteeringStatus().map { tokenToPassIndexMap.get(it.passToken_, Int.MIN_VALUE) }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                if (currentPassType != PassType.SINGLE_NAVIGATION) {
                    onSelectedPassChanged?.onSelectedPassIndex(it)
                }
            }, {
            })
        )
        navDisposable.add(getSteeringStatus().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Any status message from the device clears the error status before the driving
                // status is stored.
                asErrorHandler?.resetErrorStatus()
                drivingStatus = it.status_
            }, {
            }))
    }

    /**
     * Can be called again: the old subscription is disposed and a new subject replaces the old
     * one, so a previously cached route is forgotten until a new pass arrives.
     */
    private fun cacheCurrentPass() {
        cachedCurrentPassDisposable?.dispose()
        cachedCurrentPassSubject = BehaviorSubject.create()
        cachedCurrentPassDisposable = Observable.merge(
            currentPassDataObserver.observeCurrentNavigationPass().share(),
            passesDataObserver.observeLengthenedPass().share().filter { pass ->
                pass.passType == currentPassType.ordinal && pass.passIndex == currentPassIndex
            }
        ).subscribe(cachedCurrentPassSubject::onNext, cachedCurrentPassSubject::onError, cachedCurrentPassSubject::onComplete)
    }

    /**
     * Throttling to one reset per RE_ENGAGE_STEERING_THROTTLE ms keeps a burst of rejects from
     * resending the route repeatedly.
     */
    private fun observeSteeringEngageExceptions() {
        navDisposable.add(engageSteeringExceptionSubject
            .throttleFirst(RE_ENGAGE_STEERING_THROTTLE, TimeUnit.MILLISECONDS)
            .subscribe { resetCurrentPassForcefully() }
        )
    }

    private fun resetCurrentPassForcefully() {
        // With nothing cached, no route is resent.
        val route = cachedCurrentPassSubject.value?.route ?: return
        calculatePass(route)
    }

    private fun speechText(text: String) {
        // The voice alert preference defaults to on.
        if (lanviLinSettings.getPref("AUTOSTEER_VOICE_SOUND_ALERT", true)) {
            // QUEUE_FLUSH cuts off any message still being spoken.
            tts?.speak(text, TextToSpeech.QUEUE_FLUSH, speechParams, UUID.randomUUID().toString())
        }
    }

    fun stopNav() {
        autosteer?.onStopNavigating()
        onSelectedPassChanged = null
        routeMapBuilder?.removeListener(this)
        routeMapBuilder = null
        // A new map makes tokens from the finished navigation resolve to Int.MIN_VALUE.
        tokenToPassIndexMap = SparseIntArray()
        currentPassIndex = -1
        currentListIndex = -1
        navDisposable.clear()
        // The stop request goes into compositeDisposable so clearing navDisposable above does not
        // cancel it.
        compositeDisposable.add(stopSteering()
            .subscribe({}, { it.printStackTrace() }))
        ttsDisposable?.dispose()
        ttsDisposable = null
        connectionStatusDisposable?.dispose()
        connectionStatusDisposable = null
        wldptHandlerDisposable?.dispose()
        wldptHandlerDisposable = null
        // Re-arms the pass cache, whose subscription is independent of navDisposable.
        cacheCurrentPass()
    }

    override fun onCreate() {
        // The session receives media-button events through AutosteerMediaButtonReceiver and starts
        // in the stopped state.
        mediaSession = MediaSessionCompat(
            context,
            LOG_TAG,
            ComponentName(context, AutosteerMediaButtonReceiver::class.java),
            null
        ).apply {
            setPlaybackState(newPlaybackState(PlaybackStateCompat.STATE_STOPPED))
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)
            setCallback(object : MediaSessionCompat.Callback() {
                // Play and pause both toggle, and toggleSteering reads the device's actual
                // steering state, so a mismatched button still does the right thing.
                override fun onPlay() {
                    toggleSteering()
                }

                override fun onPause() {
                    toggleSteering()
                }
            })
            isActive = true
        }

        initTts()
    }

    /**
     * On failure the engine is shut down and initialisation is retried every 10 seconds until it
     * succeeds; onDestroy removes any pending retry.
     */
    private fun initTts() {
        tts = TextToSpeech(context.applicationContext) {
            if (it == TextToSpeech.SUCCESS) {
                tts?.language = Locale(lanviLinSettings.getAppLocalization())
            } else {
                tts?.shutdown()
                ttsInitHandler.postDelayed({ initTts() }, 10000)
            }
        }
    }

    override fun onStartCommand(intent: Intent) {
        // Media-button intents go to the session; any other start intent refreshes the device and
        // its config.
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) {
            updateAutosteerParam()
        } else {
            MediaButtonReceiver.handleIntent(mediaSession, intent)
        }
        autosteer?.onStartRecording()
    }

    override fun updateAutosteerParam() {
        // Returns early when the device already exists and no implement value has changed.
        if (autosteer != null && !isShouldUpdateAsConfig) return

        // True when the device did not exist before this call, so the error handler and
        // notification are created only once.
        val isAutosteerInstantiated = autosteer == null
        autosteer = autosteer ?: DeviceManagerLite.getAutosteerDevice(context)
        if (isAutosteerInstantiated) {
            asErrorHandler = AutosteerErrorHandler(context, autosteer!!)
            asNotification = AutosteerNotification(context)
        }

        autosteerConfigDisposable?.dispose()
        // Waits for the first CONNECTED state and then sends the implement config once; the last
        // ImplementConfig argument is always 0.0.
        autosteerConfigDisposable = RxDevice.whenState(Single.just(autosteer!!), ConnectionState.State.CONNECTED)
            .take(1)
            .flatMapCompletable {
                val implementOffsetConfigValue = if (isReversibleImplement) 0.0 else implementOffset
                it.setImplementConfig(ImplementConfig(trackWidth, distanceToImplement, implementOffsetConfigValue, 0.0))
            }.subscribe({
                // Only a successful send clears the update flag and lets startSteeringInner pass
                // its config check.
                implementConfigSet = true
                isShouldUpdateAsConfig = false
            }) { asErrorHandler?.handleImplementConfigError(it) }

        updatePlaybackState?.dispose()
        // Keeps the media session's play or pause state in step with the device's steering state.
        updatePlaybackState = isSteering()
            .map { if (it) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED }
            .map { newPlaybackState(it) }
            .subscribe { state ->
                mediaSession?.setPlaybackState(state)
            }
    }

    override fun onDestroy() {
        // Stopping and disconnecting are best effort: the stop waits at most 3 seconds and any
        // failure is swallowed so the remaining teardown still runs.
        runCatching {
            autosteer?.stopSteering()?.blockingAwait(3, TimeUnit.SECONDS)
            autosteer?.disconnect()
        }

        asErrorHandler?.stop()
        updatePlaybackState?.dispose()
        updatePlaybackState = null
        mediaSession?.isActive = false
        mediaSession?.release()
        asNotificationDisposable?.dispose()
        asNotificationDisposable = null
        asNotification?.cancel()
        ttsInitHandler.removeCallbacksAndMessages(null)
        tts?.shutdown()
        compositeDisposable.clear()
        calculatePassDisposable?.dispose()
        navDisposable.clear()
        cachedCurrentPassDisposable?.dispose()
        ttsDisposable?.dispose()
        connectionStatusDisposable?.dispose()
        wldptHandlerDisposable?.dispose()
        autosteerConfigDisposable?.dispose()
    }

    override fun onBind(intent: Intent) {
        onBindRebind()
    }

    override fun onUnbind(intent: Intent) {
        // While no client is bound, shows a notification that follows the steering state and error
        // status; an error message takes precedence over the enabled or disabled text.
        asNotificationDisposable = isSteering()
            .distinctUntilChanged()
            .doOnError(CrashlyticsUtils::logThrowable)
            .let { states ->
                getAutoSteerErrorStatus()
                    .doOnError(CrashlyticsUtils::logThrowable)
                    .let { Observable.combineLatest(states, it, BiFunction { isEnabled: Boolean, errorStatus: AutosteerErrorHandler.ErrorStatus -> when {
                         errorStatus.hasError -> errorStatus.errorMessage!!
                         isEnabled -> context.getString(R.string.as_status_enabled)
                         else -> context.getString(R.string.as_status_disabled)
                     }}) }
            }.subscribe( { asNotification?.notify(it) }, { CrashlyticsUtils.logThrowable(it) })
    }

    override fun onRebind(intent: Intent) {
        onBindRebind()
    }

    private fun onBindRebind() {
        asNotificationDisposable?.dispose()
        asNotificationDisposable = null
        asNotification?.cancel()
    }

    override fun addRouteMap(passType: PassType, pass: RouteMapEntity) {}

    override fun updateRouteMap(passType: PassType, index: Int, pass: RouteMapEntity) {}

    /**
     * Ignores a selection that repeats the current type and index; resetPass skips this check.
     */
    override fun setCurrentPass(passType: PassType, listIndex: Int, passIndex: Int) {
        if (passIndex != currentPassIndex || passType != currentPassType) {
            setPass(passType, listIndex, passIndex)
        }
    }

    override fun clearCurrentPass() {}

    fun resetPass(passType: PassType, listIndex: Int, passIndex: Int) {
        setPass(passType, listIndex, passIndex)
    }

    private fun setPass(passType: PassType, listIndex: Int, passIndex: Int) {
        // -1 means the builder has no selected route map, and nothing is changed.
        if (listIndex == -1) return
        currentPassIndex = passIndex
        currentListIndex = listIndex
        updateCurrentPassType(passType)

        if (passType == PassType.U_TURN) {
            return
        }

        // The route is looked up by list position, not by pass index.
        routeMapBuilder?.routeMap?.get(currentListIndex)?.route?.let { calculatePass(it) }
    }

    private fun updateCurrentPassType(passType: PassType) {
        currentPassType = passType
    }

    /**
     * The previous calculation is disposed first, so only the latest pass reaches the device.
     */
    private fun calculatePass(route: LineString, isNotifySelectedPassChanged: Boolean = false) {
        calculatePassDisposable?.dispose()
        calculatePassDisposable = RxDevice.inStateOrError(autosteer, ConnectionState.State.CONNECTED)
            .retryWhen { throwables ->
                val counter = AtomicInteger()
                // Retries up to RETRY_TIMES_NUMBER times while the device is not connected, with
                // delays of 1, 2 and 3 seconds, because counter.get() is read after the increment.
                throwables.takeWhile { counter.getAndIncrement() != RETRY_TIMES_NUMBER }
                    .flatMap { Flowable.timer(counter.get().toLong(), TimeUnit.SECONDS) }
            }
            .observeOn(Schedulers.computation())
            .flatMap { autosteer ->
                if (route.numPoints == 2) {
                    isCalculatingPass.set(true)
                    isCurvePattern = false
                    isARing = false
                    // For each point y is passed before x.
                    return@flatMap autosteer.setABLine(
                        ABLine(
                            route.getCoordinateN(0).y,
                            route.getCoordinateN(0).x,
                            route.getCoordinateN(1).y,
                            route.getCoordinateN(1).x
                        )
                    )
                } else {
                    // isPassSet goes false so onNavHint and closest-point updates ignore the
                    // segments while they are rebuilt; a ring needs a closed route of at least
                    // POINTS_OVERLAP coordinates.
                    isPassSet = false
                    isCurvePattern = true
                    isARing = route.firstCoordinate == route.lastCoordinate && route.coordinates.size >= POINTS_OVERLAP
                    currentSegmentIndex.set(0)
                    steeringSegments.clear()
                    distanceDetectionSegments.clear()
                    return@flatMap Single.just(route)
                        .subscribeOn(Schedulers.computation())
                        .map { densifyLineStringForAutosteer(it) }
                        .cast(LineString::class.java) // inverseGeometry has type Geometry
                        .map(splitPassToSegments())
                        .map { updateClosestSegment(it) }
                        .map { it.coordinateSequence }
                        .cast(LatLngSequence::class.java)
                        .map(::latLngListToArray)
                        .flatMap {
                            isCalculatingPass.set(true)
                            return@flatMap autosteer.setABCurve(it[0], it[1])
                        }
                }
            }.doOnSuccess {
                // Shared success path for AB lines and curves: the returned token becomes current
                // and is mapped to the pass index so status updates can be translated.
                asErrorHandler?.handleSetCurrentPassSuccess()
                currentPassToken = it
                isCalculatingPass.set(false)
                tokenToPassIndexMap.put(currentPassToken, currentPassIndex)
                Log.d(LOG_TAG, "setABLine = $currentPassIndex")
                isPassSet = true
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Single-navigation passes do not report a selected index to the listener.
                if (currentPassType != PassType.SINGLE_NAVIGATION) {
                    onSelectedPassChanged?.onSelectedPassIndex(currentPassIndex)
                }
            }, {
                // The flag is cleared on failure too, so startSteering stops waiting and the
                // lengthened-pass subscription can resend.
                isCalculatingPass.set(false)
                asErrorHandler?.handleSetCurrentPassError(it)
            })
    }

    private fun updateClosestSegment(segment: LineString): LineString {
        return if (closestSegmentChanged(currentClosestPoint)) {
            steeringSegments[currentSegmentIndex.get()]
        } else {
            segment
        }
    }

    /**
     * The route is projected with an equal-distance projector centred on its first point,
     * densified so points are at most MIN_DISTANCE_BTWN_AUTOSTEER_POINTS apart in projected units,
     * and projected back.
     */
    private fun densifyLineStringForAutosteer(route: LineString): Geometry {
        val equalDistanceProjector: Projector =
            SpatialUtils.getEqualDistanceProjector(Utils.toLatLng(route.getCoordinateN(0)))
        return ProjectionBufferBuilder(equalDistanceProjector)
            .forward(route)
            .densify(MIN_DISTANCE_BTWN_AUTOSTEER_POINTS)
            .inverse()
            .inverseGeometry!!
    }

    /**
     * Splits the pass into segments of [POINTS_PER_SEGMENT] points.
     * The plain segments go to [distanceDetectionSegments]; the same segments extended by up to
     * [POINTS_OVERLAP] points on each side (wrapping around the start and end for a ring) go to [steeringSegments].
     * A rest of a single point is appended to the last full segment.
     * Returns the first steering segment.
     */
    private fun splitPassToSegments(): Function<LineString, LineString> = Function { lineString: LineString ->
        val coordinateList = lineString.coordinates.asList()
        // Example with 185 points: 2 full segments plus a rest of 25; steering segments come out
        // as 0..89, 70..169 and 150..184, and the detection segments as 0..79, 80..159 and
        // 160..184.
        val listSize = coordinateList.size
        val overlap = min(listSize, POINTS_OVERLAP)
        val fullSegmentsAmount = listSize / POINTS_PER_SEGMENT
        val restSize = listSize % POINTS_PER_SEGMENT

        for (i in 1..fullSegmentsAmount) {
            val startIndex = (i - 1) * POINTS_PER_SEGMENT
            val endIndex = i * POINTS_PER_SEGMENT
            var segment = mutableListOf<Coordinate>()
            segment.addAll(coordinateList.subList(startIndex, endIndex))
            // A rest of one point is folded into the last full segment, since a one-point rest
            // segment could not form a line.
            if (i == fullSegmentsAmount && restSize == 1) {
                segment.add(coordinateList.last())
            }
            distanceDetectionSegments.add(
                geometryFactory.createLineString(
                    segment.toTypedArray()
                )
            )
            segment = mutableListOf<Coordinate>().apply { addAll(segment) }

            val isNotFirstSegment = i > 1
            // Every segment after the first is prefixed with the overlap points just before it;
            // the first segment of a ring gets the last overlap points of the list, for example
            // 175..184 out of 185.
            if (isNotFirstSegment || isARing) {
                val isSegmentNotOverlap = isNotFirstSegment
                val endOverlapIndex = if (isSegmentNotOverlap) startIndex else listSize
                val startOverlapIndex = endOverlapIndex - overlap
                segment.addAll(0, coordinateList.subList(startOverlapIndex, endOverlapIndex))
            }

            val isLastSegment = i == fullSegmentsAmount
            // A suffix is added unless this is the last full segment and the rest is no longer
            // than the overlap; a ring then wraps to the start of the list instead.
            val isSegmentNotOverlap = !isLastSegment || overlap < restSize
            if (isSegmentNotOverlap || isARing) {
                val startOverlapIndex = if (isSegmentNotOverlap) endIndex else 0
                val endOverlapIndex =
                    startOverlapIndex + overlap - (if (isLastSegment && isARing && restSize == 1) 1 else 0)
                segment.addAll(coordinateList.subList(startOverlapIndex, endOverlapIndex))
            }
            steeringSegments.add(
                geometryFactory.createLineString(
                    segment.toTypedArray()
                )
            )
        }

        // A rest of two or more points forms its own segment, prefixed with the preceding overlap
        // or, on a short ring, with the list's tail.
        if (restSize > 1) {
            val startIndex = listSize - restSize
            val endIndex = listSize
            var segment = mutableListOf<Coordinate>()
            segment.addAll(coordinateList.subList(startIndex, endIndex))
            distanceDetectionSegments.add(
                geometryFactory.createLineString(
                    segment.toTypedArray()
                )
            )
            segment = mutableListOf<Coordinate>().apply { addAll(segment) }

            val isSegmentNotOverlap = startIndex - overlap >= 0
            if (isSegmentNotOverlap || isARing) {
                val isOnSegment = isSegmentNotOverlap
                val endOverlapIndex = if (isOnSegment) startIndex else listSize
                val startOverlapIndex = endOverlapIndex - overlap
                segment.addAll(0, coordinateList.subList(startOverlapIndex, endOverlapIndex))
            }

            // A ring's rest segment also wraps to the first overlap points, closing the loop.
            if (isARing) {
                val startOverlapIndex = 0
                val endOverlapIndex = startOverlapIndex + overlap
                segment.addAll(coordinateList.subList(startOverlapIndex, endOverlapIndex))
            }

            steeringSegments.add(
                geometryFactory.createLineString(
                    segment.toTypedArray()
                )
            )
        }

        steeringSegments.first()
    }

    private fun closestSegmentChanged(closestPoint: LatLng?): Boolean {
        currentClosestPoint = closestPoint
        val isChanged: Boolean
        // Without a point or any segments nothing can change, but the point is still stored above
        // for updateClosestSegment.
        closestPoint ?: return false
        distanceDetectionSegments.size.let {
            if (it == 0) {
                return false
            }
        }
        // Linear scan for the nearest detection segment; with distances 12, 3 and 8 it picks index
        // 1.
        var minDistance = Utils.distancePointLine(closestPoint, distanceDetectionSegments[0])
        var index = 0
        for (i in 1 until distanceDetectionSegments.size) {
            // The size is checked again on each step because calculatePass can clear these lists
            // on another thread while this loop runs.
            if (distanceDetectionSegments.size > i) {
                with(distanceDetectionSegments[i]) {
                    Utils.distancePointLine(
                        closestPoint,
                        this
                    ).let {
                        if (it < minDistance) {
                            minDistance = it
                            index = i
                        }
                    }
                }
            } else {
                return false
            }
        }
        // A change is reported only when the index differs and a matching steering segment exists.
        isChanged = if (currentSegmentIndex.get() != index && steeringSegments.size > index) {
            currentSegmentIndex.set(index)
            true
        } else false
        return isChanged
    }

    /**
     * When a pass is still being calculated, polls the flag every START_STEERING_ATTEMPTS_DELAY ms
     * up to START_STEERING_ATTEMPTS times; a calculation finishing at 1.2 s is seen at the 1.5 s
     * tick and steering then starts.
     */
    override fun startSteering(): Completable {
        return if (isCalculatingPass.get()) {
            Flowable.interval(START_STEERING_ATTEMPTS_DELAY, TimeUnit.MILLISECONDS)
                .map { isCalculatingPass.get().not() }
                .take(START_STEERING_ATTEMPTS)
                .filter { it }
                .take(1)
                .lastOrError()
                .onErrorResumeNext(Function<Throwable, Single<Boolean>> {
                    // If the flag never clears within the attempts, lastOrError fails and the
                    // caller sees an invalid-token engage exception.
                    Single.error(EngageSteeringException(EngageSteerReject.INVALID_TOKEN))
                })
                .flatMapCompletable { isPatternSet ->
                    if (isPatternSet) {
                        startSteeringInner()
                    } else {
                        Completable.complete()
                    }
                }
        } else {
            startSteeringInner()
        }
    }

    private fun startSteeringInner(): Completable {
        return when {
            // The pass token is checked before the implement config, so a missing pass is reported
            // first.
            currentPassToken == -1 -> {
                Completable.error(PassNotSetException())
            }
            implementConfigSet.not() -> {
                Completable.error(ImplementConfigNotSetException())
            }
            else -> {
                RxDevice.inStateOrError(autosteer, ConnectionState.State.CONNECTED)
                    .flatMapCompletable { autosteer -> autosteer.startSteering(currentPassToken) }
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }.doOnError { error ->
            if (error is EngageSteeringException) {
                // These reject reasons mean the device lacks a usable pattern, so the cached pass
                // is resent through engageSteeringExceptionSubject.
                when (error.rejectReason) {
                    EngageSteerReject.INVALID_TOKEN,
                    EngageSteerReject.CLOSEST_ROW_NOT_FOUND,
                    EngageSteerReject.FROZENROW_NOT_FOUND,
                    EngageSteerReject.CURRENT_SEG_NOT_FOUND -> engageSteeringExceptionSubject.onNext(error)
                    else -> {}
                }
            }
            asErrorHandler?.handleStartSteeringError(error)
        }
    }

    override fun stopSteering(): Completable {
        return RxDevice.inStateOrError(autosteer, ConnectionState.State.CONNECTED)
            .flatMapCompletable { it.stopSteering() }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { asErrorHandler?.handleStopSteeringError(it) }
    }

    override fun getSteeringStatus(): Observable<SteeringStatus> {
        return autosteer?.steeringStatus?.observeOn(AndroidSchedulers.mainThread()) ?:
            Observable.error(NO_AUTOSTEER_ERROR)
    }

    /**
     * Without a device, steering reads as off rather than failing.
     */
    override fun isSteering(): Observable<Boolean> {
        return autosteer?.isSteering?.observeOn(AndroidSchedulers.mainThread()) ?: Observable.just(false)
    }

    override fun getAutoSteerErrorStatus(): Observable<AutosteerErrorHandler.ErrorStatus> {
        return asErrorHandler?.errorStatus?.observeOn(AndroidSchedulers.mainThread()) ?:
            Observable.error(NO_AUTOSTEER_ERROR)
    }

    override fun getCurrentPassIndex(): Observable<Int> {
        // Same token-to-index lookup as startNav, without distinctUntilChanged.
        return getSteeringStatus().map { tokenToPassIndexMap.get(it.passToken_, Int.MIN_VALUE) }
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun getRemoteEngage(): Observable<Any> {
        return autosteer?.remoteEngage?.observeOn(AndroidSchedulers.mainThread())
            ?: Observable.error(NO_AUTOSTEER_ERROR)
    }

    override fun setWifiClientMode(ssid: String, pass: String): Completable {
        return autosteer?.setWifiClientMode(ssid, pass)?.observeOn(AndroidSchedulers.mainThread())
            ?: Completable.error(NO_AUTOSTEER_ERROR)
    }

    override fun setWifiHotSpotMode(): Completable {
        return autosteer?.setWifiHotSpotMode()?.observeOn(AndroidSchedulers.mainThread())
            ?: Completable.error(NO_AUTOSTEER_ERROR)
    }

    override fun getWifiStatus(): Completable {
        return autosteer?.wifiStatus?.observeOn(AndroidSchedulers.mainThread())
            ?: Completable.error(NO_AUTOSTEER_ERROR)
    }

    override fun getParamObservable(): Observable<ParamObservable> {
        // Wraps the device's parameter object in a single-item stream.
        return autosteer?.paramObservable?.let { Observable.just(it) } ?: Observable.error(NO_AUTOSTEER_ERROR)
    }

    /**
     * All states come from one builder, always at position 0 and speed 1, with play and pause
     * enabled.
     */
    private fun newPlaybackState(state: Int): PlaybackStateCompat = playbackStateBuilder
        .setState(state, 0L, 1f)
        .setActions(PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY)
        .build()

    private fun latLngListToArray(latLngList: MutableList<LatLng>): Array<DoubleArray> {
        // A NaN first point is logged and dropped before the arrays are built; the list must not
        // be empty.
        if (latLngList[0].latitude.isNaN() || latLngList[0].longitude.isNaN()){
            Log.i(this.javaClass.simpleName, "LatLng: " + latLngList[0].toString())
            latLngList.removeAt(0)
        }

        val latLngArray = Array(2) { DoubleArray(latLngList.size) }

        latLngList.forEachIndexed { index, latLng ->
            latLngArray[0][index] = latLng.latitude
            latLngArray[1][index] = latLng.longitude
        }
        return latLngArray
    }

    /**
     * Reads the steering state once and does the opposite; any error is swallowed here.
     */
    private fun toggleSteering() {
        compositeDisposable.add(isSteering()
            .take(1)
            .flatMapCompletable { steering ->
                if (steering) stopSteering() else startSteering()
            }
            .subscribe({}, {}))
    }

    override fun onNavHint(navHint: NavHelper.NavHint) {
        // Closest points are ignored for AB lines and while a curve is being rebuilt.
        if (!isCurvePattern || !isPassSet) return
        navHint.closestPoint?.let { handleClosestPoint(it) }
    }

    /**
     * Follows the closest point on the current pass and stops steering
     * when the pattern is reset or no passes of the current type remain.
     */
    fun listenClosestPointOnPass() {
        // DataHub's closest point on the pass goes through the same segment-switching path as
        // onNavHint.
        compositeDisposable.add(currentPassDataObserver.observeClosestPointOnPass().subscribe({ closestPoint ->
            if (!isCurvePattern || !isPassSet) return@subscribe
            handleClosestPoint(closestPoint)
        }, { e -> Log.e("AS_TAG", e.message, e) }))

        // Steering stops once no passes of the current type remain while the device is steering.
        compositeDisposable.add(Observable.combineLatest(
            currentPassDataObserver.observeIsAnyPassesOfCurrentType(),
            isSteering(),
            BiFunction { isAnyPassesOfCurrentType: Boolean, isSteering: Boolean ->
                !isAnyPassesOfCurrentType && isSteering
            }
        ).flatMapCompletable(::stopSteeringCompletable)
            .subscribe({}, { e -> Log.e("AS_TAG", e.message, e) }))

        compositeDisposable.add(Observable.combineLatest(
            passesBuildingDataObservable.observeIsPatternReset(),
            isSteering(),
            BiFunction { isReset: Boolean, isSteering: Boolean ->
                isReset && isSteering
            }
        ).flatMapCompletable(::stopSteeringCompletable)
            .subscribe({}, { e -> Log.e("AS_TAG", e.message, e) }))

        // An inner pattern reset stops steering only while the current pass is an inner one.
        compositeDisposable.add(Observable.combineLatest(
            passesBuildingDataObservable.observeIsInnerPatternReset(),
            isSteering(),
            BiFunction { isInnerReset: Boolean, isSteering: Boolean ->
                currentPassType == PassType.INNER && isInnerReset && isSteering
            }
        ).flatMapCompletable(::stopSteeringCompletable)
            .subscribe({}, { e -> Log.e("AS_TAG", e.message, e) }))
    }

    private fun stopSteeringCompletable(isStopSteering: Boolean): Completable {
        return if (isStopSteering) stopSteering() else Completable.complete()
    }

    private fun handleClosestPoint(closestPoint: LatLng) {
        // U-turns have no segments to switch between.
        if (currentPassType == PassType.U_TURN) return

        compositeDisposable.add(Single
            .fromCallable { closestSegmentChanged(closestPoint) }
            .filter { it }
            .map { steeringSegments[currentSegmentIndex.get()] }
            .map { it.coordinateSequence }
            .cast(LatLngSequence::class.java)
            .map(::latLngListToArray)
            .map {
                isCalculatingPass.set(true)
                // Runs on the io thread and blocks until the device answers, so segment updates
                // are sent one at a time per emission; with no device the token becomes -1.
                return@map autosteer?.setABCurve(it[0], it[1])?.blockingGet() ?: -1
            }
            .subscribeOn(Schedulers.io())
            .subscribe({
                asErrorHandler?.handleSetCurrentPassSuccess()
                currentPassToken = it
                isCalculatingPass.set(false)
                tokenToPassIndexMap.put(currentPassToken, currentPassIndex)
                Log.d(LOG_TAG, "onNavHint setABLine = $currentPassToken")
            }, {
                isCalculatingPass.set(false)
                asErrorHandler?.handleSetCurrentPassError(it)
            }))
    }

    companion object {
        private val LOG_TAG = AutosteerServiceComponent::class.java.simpleName
        /**
         * Each call of the lambda builds a new exception.
         */
        private val NO_AUTOSTEER_ERROR =
            { IllegalStateException("Autosteer is not configured to run during this session.") }

        /**
         * Maximum spacing used when densifying curves, in the projector's units.
         */
        private const val MIN_DISTANCE_BTWN_AUTOSTEER_POINTS = 4.0
        /**
         * Points per segment before overlap; a segment sent to the device has at most
         * POINTS_PER_SEGMENT plus twice POINTS_OVERLAP points, plus one rest point.
         */
        private const val POINTS_PER_SEGMENT = 80
        private const val POINTS_OVERLAP = 10

        private const val RETRY_TIMES_NUMBER = 3
        /**
         * Minimum gap in ms between forced pass resends after engage rejects.
         */
        private const val RE_ENGAGE_STEERING_THROTTLE = 1000L

        // A total of 3.5 seconds of attempts to check that the pass is generated.
        private const val START_STEERING_ATTEMPTS = 7L
        private const val START_STEERING_ATTEMPTS_DELAY = 500L
    }
}
