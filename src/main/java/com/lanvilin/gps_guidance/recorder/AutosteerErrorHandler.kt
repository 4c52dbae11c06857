/*
 * Turns autosteer failures into ErrorStatus values on a BehaviorSubject that starts at NO_ERROR;
 * they come from setting the implement config, setting the current pass, starting and stopping
 * steering, losing the connection, and steering interrupts pushed by the device. Every failure
 * goes through onError, which logs a detailed message to the device logger and publishes it. If
 * voice alerts are enabled and the short message differs from the last one announced, onError also
 * speaks it through a lazily created TextToSpeech engine and logs an analytics event. Most
 * handlers then arm a one-shot subscription that clears the error once steering reaches the
 * expected state, unless another status is published first. The interrupt subscription starts at
 * construction and delivers on the main thread; stop() disposes the subscriptions, cancels
 * speech-engine retries and shuts the engine down.
 */
package com.lanvilin.gps_guidance.recorder

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import com.lanvilin.gps_guidance.exception.ImplementConfigNotSetException
import com.lanvilin.gps_guidance.exception.NavigationNotConfiguredException
import com.lanvilin.gps_guidance.exception.PassNotSetException
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeoutException
import mobi.lanvilin.device.autosteer.AutosteerDevice
import mobi.lanvilin.device.autosteer.EngageSteeringException
import mobi.lanvilin.device.autosteer.GuideDataException
import mobi.lanvilin.device.autosteer.ImplementConfigException
import mobi.lanvilin.device.exception.IllegalConnectionStateException
import mobi.lanvilin.device.steer.talratec.api.capi.reject.EngageSteerReject
import mobi.lanvilin.device.steer.talratec.api.capi.status.InterruptSteeringReason

/**
 * One instance holds the interrupt subscription, the pending reset subscriptions and the speech
 * engine from construction until stop().
 */
class AutosteerErrorHandler(private val context: Context, private val autosteer: AutosteerDevice) {
    /**
     * Being a BehaviorSubject, it replays the latest status to each new subscriber.
     * resetErrorStatusOnSteering skips that replay so that only later statuses count.
     */
    val errorStatus: BehaviorSubject<ErrorStatus> = BehaviorSubject.createDefault(ErrorStatus.NO_ERROR)

    /**
     * Holds the one-shot reset subscriptions. After stop() disposes it, RxJava disposes anything
     * added later at once, so resets armed after stop() never fire.
     */
    private val statusDisposable = CompositeDisposable()

    /**
     * Gives observers a view that cannot be cast back to the subject and fed new statuses.
     */
    fun getErrorStatusHidden(): Observable<ErrorStatus> {
        return errorStatus.hide()
    }

    /**
     * With a private constructor, statuses come only from NO_ERROR (hasError false, all texts
     * null) or error() (hasError true). shortErrorMessage carries the short text, and errorMessage
     * carries the combined detailed text built in onError.
     */
    class ErrorStatus private constructor(
        val source: String?,
        val hasError: Boolean,
        val shortErrorMessage: String?,
        val errorMessage: String?,
        val solveMessage: String?
    ) {

        companion object {
            val NO_ERROR = ErrorStatus(null, false, null, null, null)

            fun error(source: String?, shortErrorMessage: String?, errorMessage: String?, solveMessage: String?): ErrorStatus {
                return ErrorStatus(source, true, shortErrorMessage, errorMessage, solveMessage)
            }
        }
    }

    companion object {
        /**
         * Marks statuses from the set-current-pass path so handleSetCurrentPassSuccess clears only
         * those.
         */
        private const val SOURCE_SET_CURRENT_PASS = "SetCurrentPass"
        /**
         * Joins short and full text, e.g. "A" and "B" become "A: B".
         */
        private const val MESSAGE_FORMAT = "%s: %s"
    }

    /**
     * Cancels pending speech-engine retries before shutting the engine down, so no new engine
     * appears afterwards. The final reset leaves observers on NO_ERROR; the subject itself is not
     * completed.
     */
    fun stop() {
        autosteerDisposable!!.dispose()
        statusDisposable.dispose()
        ttsInitHandler.removeCallbacksAndMessages(null)
        tts?.shutdown()
        resetErrorStatus()
    }

    /**
     * Short-text-only form: no source, no detail, no solution.
     */
    private fun onError(errorMessage: String?) {
        onError(null, errorMessage, null, null)
    }

    /**
     * Adds detail text but no source or solution.
     */
    private fun onError(errorMessage: String?, fullErrorMessage: String?) {
        onError(null, errorMessage, fullErrorMessage, null)
    }

    /**
     * Common path for every error. The status is published on each call, but speech and analytics
     * happen only for a new short message while voice alerts are enabled.
     */
    private fun onError(source: String?, errorMessage: String?, fullErrorMessage: String?, solveMessage: String?) {
        // The speech engine is created on the first error, not in the constructor.
        if (tts == null) {
            initTts()
        }
        // Example: errorMessage "A" with fullErrorMessage "B" gives "A: B"; with a null
        // fullErrorMessage it is just "A".
        val detailedMessage = if (fullErrorMessage == null) errorMessage else String.format(MESSAGE_FORMAT, errorMessage, fullErrorMessage)
        // The logger receives the detailed text, which is also published as the status's
        // errorMessage.
        autosteer.logErrorToLogger(detailedMessage)
        errorStatus.onNext(ErrorStatus.error(source, errorMessage, detailedMessage, solveMessage))
        // Each distinct message is spoken and reported only once in a row
        if (lanviLinSettings.getPref("AUTOSTEER_VOICE_SOUND_ALERT", true) && lastErrorMessage != errorMessage) {
            // This is updated only while alerts are enabled, and resetErrorStatus never clears it.
            // So a message repeated after a reset stays silent until a different one is announced.
            lastErrorMessage = errorMessage
            if (tts != null) {
                // QUEUE_FLUSH drops anything still being spoken, so the newest error is heard at
                // once. A random utterance id is used per call.
                tts!!.speak(errorMessage, TextToSpeech.QUEUE_FLUSH, speechParams, UUID.randomUUID().toString())
            }
            // The analytics event pairs "Disengage" with the short message and follows the same
            // once-in-a-row rule as speech.
            AppboyHelper.logParamEventsWithFirebase(context, "AUTOSTEER", Pair("Disengage",errorMessage))
        }
    }

    /**
     * Stays null until the first error, and becomes null again only if the engine constructor
     * fails.
     */
    private var tts: TextToSpeech? = null
    /**
     * Short message last announced by speech and analytics; used to suppress repeats.
     */
    private var lastErrorMessage: String? = null

    /**
     * Built once and passed to every speak call to request full volume.
     */
    private val speechParams = Bundle().apply {
        putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1f)
    }

    // Retries the speech engine initialization every 10 seconds until it succeeds
    private fun initTts() {
        // The listener runs asynchronously after construction. On success the language is set from
        // the app's localization setting.
        tts = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                tts?.let {
                    tts!!.language = Locale(lanviLinSettings.getAppLocalization())
                }
            } else {
                // On a failed init, a new engine is created 10000 ms (10 s) later on the main
                // thread, and this repeats until one succeeds. The failed engine is shut down first.
                tts?.shutdown()
                ttsInitHandler.postDelayed({ this.initTts() }, 10000L)
            }
        }
    }

    /**
     * Posts retries to the main looper; stop() removes them all by passing null as the token.
     */
    private var ttsInitHandler = Handler(Looper.getMainLooper())
    /**
     * Subscribes during construction, so interrupts are handled from the start. observeOn puts
     * every handleSteeringInterrupt call on the main thread.
     */
    private val autosteerDisposable: Disposable = autosteer.interrupt
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { this.handleSteeringInterrupt(it) }

    /**
     * Publishes NO_ERROR. This also ends any armed reset waits, because their takeUntil sees a new
     * status.
     */
    fun resetErrorStatus() {
        errorStatus.onNext(ErrorStatus.NO_ERROR)
    }


    // Clears the error once steering switches to the given state, unless a newer error arrives first
    private fun resetErrorStatusOnSteering(steering: Boolean) {
        // skip(1) ignores the first isSteering value, so only a later change counts. take(1) fires
        // once. takeUntil(errorStatus.skip(1)) drops errorStatus's replay, so any later status
        // cancels the wait. Example: handleStartSteeringError publishes its error and then arms
        // this with true; when steering turns on, NO_ERROR is published. If another error comes
        // first, nothing is cleared. Errors are swallowed.
        val resetErrorDisposable =
            autosteer.isSteering.skip(1)
                .filter { isOn -> isOn == steering }
                .take(1)
                .takeUntil(errorStatus.skip(1))
                .subscribe({ resetErrorStatus() }) { throwable -> }

        // Kept here so stop() can cancel reset waits that never completed.
        statusDisposable.add(resetErrorDisposable)
    }

    /**
     * Fallback without source or solution.
     */
    private fun handleDefault(throwable: Throwable, message: String) {
        handleDefault(null, throwable, message, null)
    }

    /**
     * Sends the throwable to crash reporting. The caller's message becomes the short text, and the
     * unknown-error text becomes the detail.
     */
    private fun handleDefault(source: String?, throwable: Throwable, message: String, solveMessage: String?) {

        CrashlyticsUtils.logThrowable(throwable)
        onError(source, message, translate(R.string.as_error_unknown_error), solveMessage)
    }

    /**
     * Unlike the other handlers, this arms no reset on steering, so the error stays until another
     * status replaces it.
     */
    fun handleImplementConfigError(throwable: Throwable) {
        when (throwable) {
            is ImplementConfigException -> onError(translate(R.string.as_error_set_implement_config), throwable.result!!.name)
            is TimeoutException -> onError(
                translate(R.string.as_error_set_implement_config),
                translate(R.string.as_error_response_timeout),
                null,
                context.getString(R.string.as_error_start_steering_solution)
            )
            else -> handleDefault(throwable, translate(R.string.as_error_set_implement_config))
        }
    }


    /**
     * Clears only a status tagged SetCurrentPass; errors from other handlers, whose source is
     * null, are left in place.
     */
    fun handleSetCurrentPassSuccess() {
        val status = errorStatus.value
        if (status != null) {
            if (SOURCE_SET_CURRENT_PASS == status.source) {
                resetErrorStatus()
            }
        }
    }

    /**
     * Each branch tags the status with SOURCE_SET_CURRENT_PASS, so a later success can clear it.
     * GuideDataException reports its reject reason's enum name as the detail.
     */
    fun handleSetCurrentPassError(throwable: Throwable) {
        when (throwable) {
            is GuideDataException -> onError(
                SOURCE_SET_CURRENT_PASS,
                translate(R.string.as_error_set_current_pass),
                throwable.rejectReason!!.name,
                context.getString(R.string.as_error_set_current_pass)
            )
            is IllegalConnectionStateException -> onError(
                SOURCE_SET_CURRENT_PASS,
                translate(R.string.as_error_set_current_pass),
                translate(R.string.as_error_not_connected),
                context.getString(R.string.as_error_start_steering_solution)
            )
            is TimeoutException -> onError(
                SOURCE_SET_CURRENT_PASS,
                translate(R.string.as_error_set_current_pass),
                translate(R.string.as_error_response_timeout),
                context.getString(R.string.as_error_start_steering_solution)
            )
            else -> handleDefault(
                SOURCE_SET_CURRENT_PASS,
                throwable,
                translate(R.string.as_error_set_current_pass),
                context.getString(R.string.as_error_set_current_pass)
            )
        }
        // Armed after onError has published, so that error is the skipped replay and does not
        // cancel this wait at once.
        resetErrorStatusOnSteering(true)
    }

    /**
     * Precondition exceptions and connection loss are mapped to specific texts, and engage rejects
     * are mapped per reason. Anything else is reported as unknown.
     */
    fun handleStartSteeringError(throwable: Throwable) {
        when (throwable) {
            is NavigationNotConfiguredException -> onError(
                translate(R.string.as_error_start_steering),
                translate(R.string.as_error_nav_not_configured)
            )
            is PassNotSetException -> onError(
                translate(R.string.as_error_start_steering),
                translate(R.string.as_error_pass_not_set)
            )
            is ImplementConfigNotSetException -> onError(
                translate(R.string.as_error_start_steering),
                translate(R.string.as_error_implement_config_not_set)
            )
            is IllegalConnectionStateException -> onError(
                translate(R.string.as_error_start_steering),
                translate(R.string.as_error_not_connected),
                null,
                context.getString(R.string.as_error_start_steering_solution)
            )
            is EngageSteeringException -> {
                // Listed reject reasons get their own short text, detail and solution. Other
                // reasons fall to the else branch and report the enum name as the detail.
                when (throwable.rejectReason) {
                    EngageSteerReject.WLDPT_HE_LIM_EXCD -> onError(
                        translate(R.string.as_wild_point_exception_curv),
                        translate(R.string.as_wild_point_exception_curv),
                        null,
                        context.getString(R.string.as_wild_point_exception_solution)
                        )
                    // Calibration rejects use the same text for short and detail, so spoken and
                    // shown texts match.
                    EngageSteerReject.CAL_NOT_READY -> onError(translate(R.string.as_calibration_is_not_completed),
                        translate(R.string.as_calibration_is_not_completed),
                        null,
                        context.getString(R.string.as_calibration_is_not_completed_solution))
                    // Here short and detail are the same text, as in most of these branches, with
                    // a matching solution text.
                    EngageSteerReject.WLDPT_YC_LIM_EXCD -> onError(translate(R.string.as_wild_point_exception), translate(R.string.as_wild_point_exception), null, context.getString(R.string.as_wild_point_exception_solution))
                    EngageSteerReject.SEATSWITCH -> onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_operator_is_not_seating), null, context.getString(R.string.as_error_operator_is_not_seating_solution))
                    EngageSteerReject.USER_TURNING_WHEEL -> onError(translate(R.string.as_user_turning_wheel), translate(R.string.as_user_turning_wheel), null, context.getString(R.string.as_user_turning_wheel_solution))
                    EngageSteerReject.BAD_GPS -> onError(translate(R.string.as_bad_gps), translate(R.string.as_bad_gps), null, context.getString(R.string.as_bad_gps_solution))
                    EngageSteerReject.FROZENROW_NOT_FOUND -> onError(translate(R.string.as_error_start_steering), translate(R.string.as_error_too_far_from_pass), null, context.getString(R.string.as_error_too_far_from_pass_solution))
                    // Speed rejects share their texts with the ABOVE_MAX_SPEED interrupt.
                    EngageSteerReject.ABOVE_MAX_ENGAGE_SPEED ->  onError(translate(R.string.as_max_speed),translate(R.string.as_max_speed),null,context.getString(R.string.as_max_speed_solution))
                    else -> onError(translate(R.string.as_error_start_steering), throwable.rejectReason!!.name)
                }
            }
            is TimeoutException -> onError(
                translate(R.string.as_error_response_timeout),
                translate(R.string.as_error_start_steering),
                null,
                context.getString(R.string.as_error_start_steering_solution)
            )
            else -> handleDefault(
                null,
                throwable,
                translate(R.string.as_error_start_steering),
                context.getString(R.string.as_error_start_steering_solution)
            )
        }
        resetErrorStatusOnSteering(true)
    }

    /**
     * Unlike start and set-pass errors, unknown stop errors carry no solution text.
     */
    fun handleStopSteeringError(throwable: Throwable) {
        when (throwable) {
            is IllegalConnectionStateException -> onError(
                translate(R.string.as_error_stop_steering),
                translate(R.string.as_error_not_connected),
                null,
                context.getString(R.string.as_error_start_steering_solution)
            )
            is TimeoutException -> onError(
                translate(R.string.as_error_stop_steering),
                translate(R.string.as_error_response_timeout),
                null,
                context.getString(R.string.as_error_start_steering_solution)
            )
            else -> handleDefault(throwable, translate(R.string.as_error_stop_steering))
        }
        // The wait is for steering to turn off, the state a successful stop would reach.
        resetErrorStatusOnSteering(false)
    }

    /**
     * Publishes a not-connected error and waits for steering to turn on before clearing it.
     */
    fun handleAutosteerIsNotConnected() {
        onError(
            translate(R.string.as_error_not_connected),
            translate(R.string.as_error_not_connected),
            null,
            context.getString(R.string.as_error_start_steering_solution)
        )
        resetErrorStatusOnSteering(true)
    }

    /**
     * Clears right away, then arms a wait anyway; any later status, including a new error, cancels
     * it.
     */
    fun resetAutosteerIsNotConnected() {
        resetErrorStatus()
        resetErrorStatusOnSteering(true)
    }

    /**
     * Maps each device interrupt to texts and a solution. Reasons not listed publish nothing but
     * still arm a reset.
     */
    private fun handleSteeringInterrupt(interrupt: InterruptSteeringReason) {
        when (interrupt) {

            InterruptSteeringReason.USER_TURNING_WHEEL -> onError(
                translate(R.string.as_user_turning_wheel),
                translate(R.string.as_user_turning_wheel),
                null,
                context.getString(R.string.as_user_turning_wheel_solution)
            )

            InterruptSteeringReason.GPS_POS_LOST -> onError(
                translate(R.string.as_position_dropout),
                translate(R.string.as_position_dropout),
                null,
                context.getString(R.string.as_position_dropout_solution)
            )

            InterruptSteeringReason.GPS_ATT_LOST -> onError(
                translate(R.string.as_attitude_dropout),
                translate(R.string.as_attitude_dropout),
                null,
                context.getString(R.string.as_attitude_dropout_solution)
            )

            InterruptSteeringReason.NO_DEFINING_ROW_DATA -> onError(
                translate(R.string.as_no_valid_path_received),
                translate(R.string.as_no_valid_path_received),
                null,
                context.getString(R.string.as_no_valid_path_received_solution)
            )

            InterruptSteeringReason.NO_MOVE_TIME_OUT -> onError(
                translate(R.string.as_vehicle_is_not_moving),
                translate(R.string.as_vehicle_is_not_moving),
                null,
                context.getString(R.string.as_vehicle_is_not_moving_solution)
            )

            InterruptSteeringReason.WLDPT_YC_LIM_EXCD -> onError(
                translate(R.string.as_wild_point_exception),
                translate(R.string.as_wild_point_exception),
                null,
                 context.getString(R.string.as_wild_point_exception_solution)
            )

            InterruptSteeringReason.ABOVE_MAX_SPEED -> onError(
                translate(R.string.as_max_speed),
                translate(R.string.as_max_speed),
                null,
                context.getString(R.string.as_max_speed_solution)
            )

            InterruptSteeringReason.GS_HEADING_NOT_READY -> onError(
                translate(R.string.as_heading_not_yet_detected),
                translate(R.string.as_heading_not_yet_detected),
                null,
                context.getString(R.string.as_heading_not_yet_detected_solution)
            )

            // Remote disengage reports the enum name as the detail, reuses the seat-switch
            // solution text and also plays a beep.
            InterruptSteeringReason.REMOTE_DISENGAGE -> {
                onError(
                    translate(R.string.as_steering_interupt),
                    interrupt.name,
                    null,
                    context.getString(R.string.as_error_operator_is_not_seating_solution)
                )
                AudioHelper.getInstance().beep(2, 200)
            }
            // Seat-switch interrupts share the start-steering error's detail and solution texts.
            InterruptSteeringReason.SEATSWITCH ->
                onError(
                    translate(R.string.as_steering_interupt),
                    translate(R.string.as_error_operator_is_not_seating),
                    null,
                    context.getString(R.string.as_error_operator_is_not_seating_solution)
                )

            else -> {}
        }
        // Runs for every interrupt, including ignored ones. Steering turning back on clears the
        // error unless another status is published first.
        resetErrorStatusOnSteering(true)
    }

    /**
     * Resolves a string resource through the held context; used wherever a message is needed.
     */
    private fun translate(stringResId: Int): String {
        return context.getString(stringResId)
    }
}
