package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanvilin.gps_guidance.recorder.RecorderType
import com.lanvilin.gps_guidance.ui.TrackRecorderServiceProvider
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsAdjustViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.ControlsRecordingFragmentUiViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavConfiguratorViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.NavigationSectionControlViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesBuildingViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRecordingBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import io.reactivex.disposables.CompositeDisposable
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import java.util.Locale

class ControlsRecordingFragment :
    ControlsBaseFragment<FragmentControlsRecordingBinding>(R.layout.fragment_controls_recording) {

    companion object {

        private const val TIPS_SHOWING_TIME = 3000L
        private const val SHIFT_LINE_DELAY = 50L
        private const val ARG_RECORDER_TYPE = "arg_recorderType"
        private const val ARG_IMPLEMENT_OFFSET = "arg_implement_offset"
        private const val ARG_IMPLEMENT_OFFSET_BTN_MUST_BE_SHOWN =
            "arg_implement_offset_must_be_shown"
        private const val K_IS_WAITING_FOR_A = "key_is_waiting_for_a"
        private const val K_IS_SET_VISIBLE = "key_is_set_visible"
        private const val TAG = "ControlsStartFragment"

        fun newInstance(
            recorderType: RecorderType
        ): ControlsRecordingFragment =
            ControlsRecordingFragment().apply {
                arguments = Bundle().apply {
                    // The recorder type is kept in the arguments Bundle so it survives fragment
                    // recreation. RecorderType must therefore be Serializable.
                    putSerializable(ARG_RECORDER_TYPE, recorderType)
                }
            }
    }

    interface SelectTrackCallback {
        fun showSelectTrackFragment()
    }

    interface OnImplementChangedListener {
        fun switchImplement()
        fun setImplementEnabled(enabled: Boolean)
    }

    public interface NavABWidgetCallbacks: TrackRecorderServiceProvider {
        fun adjustSteerClick(view: View?)
        fun autosteerChange(isSteer: Boolean)
        fun stopNav()
        fun selectPattern()
    }

    private var selectTrackCallback: SelectTrackCallback? = null

    private var recordingCallbacks: RecordingCallbacks? = null

    private var onImplementChangedListener: OnImplementChangedListener? = null

    private val navConfiguratorViewModel: NavConfiguratorViewModel by activityViewModels()

    private lateinit var textToSpeech: TextToSpeech

    private var topNavWidget: TopNavWidget? = null

    private var callbacks: NavABWidgetCallbacks? = null

    private var steeringState: SteeringState? = null

    private var isHeadlandRingType: Boolean = false

    private var isMultiHeadlandPattern: Boolean = false

    private var isTrackFollow: Boolean = false

    private var steerDisposable: CompositeDisposable? = CompositeDisposable()

    private val uiState = UiState()

    /**
     * This model is scoped to this fragment and is cleared with it. The activity-scoped models are
     * shared with sibling fragments.
     */
    private val controlsRecordingFragmentUiViewModel: ControlsRecordingFragmentUiViewModel by viewModels()

    private val passesBuildingViewModel: PassesBuildingViewModel by activityViewModels()

    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()

    private val passesViewModel: PassesViewModel by activityViewModels()

    /**
     * This is resolved through Koin and scoped to the activity, unlike the androidx-provided
     * models around it.
     */
    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()

    private val gpsStatusViewModel: GpsStatusViewModel by activityViewModels()

    private val controlsAdjustViewModel: ControlsAdjustViewModel by viewModels()

    private val sectionControlViewModel: NavigationSectionControlViewModel by activityViewModels()

    private var currentPassData: PassesViewModel.CurrentPassData? = null

    private var dialogHoldStill: AlertDialog? = null

    private var isSetVisible: Boolean = false

    private var mapAdjustmentListener: ControlsAdjustFragment.MapAdjustmentListener? = null

    private var isWaitingForA: Boolean = false

    private var textToSpeechMessage: String = ""

    private var isShowingHeadLandButtonHint = false

    private var isShowOffsetButtonHint = true

    /**
     * "volume" is the TextToSpeech.Engine volume parameter, which takes 0.0 to 1.0. 1.0 requests
     * full volume for spoken prompts.
     */
    private val speechParams = Bundle().apply {
        putFloat("volume", 1.0f)
    }

    private var implementOffset = 0.0

    private var implementOffsetBtnMustBeShown = false

    override fun bind(view: View): FragmentControlsRecordingBinding =
        FragmentControlsRecordingBinding.bind(view)

    private fun initTextToSpeech() {
        // The init listener fires asynchronously after the constructor returns, so textToSpeech is
        // already assigned when it is read inside. The language is only set on SUCCESS. On failure
        // the engine is left with whatever language it had.
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                // The app localization setting is used as the Locale language code, so spoken
                // prompts follow the app language rather than the device language.
                textToSpeech.language = Locale(lanviLinSettings.getAppLocalization())
            }
        }
    }

    /**
     * The provider type is re-read from settings on every call, so a change of receiver applies
     * without recreating the fragment. Three provider types count as ASB here. AUTOSTEER is
     * checked separately.
     */
    private fun isAsb(): Boolean =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    private fun isAutoSteer(): Boolean =
        lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER

    /**
     * Returns false when the preference has never been stored.
     */
    private fun isLowSpeed(): Boolean = lanviLinSettings.getPref("APP_LOW_SPEED", false)

    /**
     * This is null whenever binding is null, so callers must handle a missing button.
     */
    override val minusButton: ImageButton?
        get() = binding?.btnMinus

    override val locationButton: ImageButton?
        get() = binding?.btnLocation

    override val plusButton: ImageButton?
        get() = binding?.btnPlus

}
