package com.lanvilin.ui.dialogs.inactivity_safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.lanvilin.core.ui.R
import com.lanvilin.ui.buttons.SquareBeeButton
import com.lanvilin.ui.buttons.SquareWhiteButton
import com.lanvilin.ui.dialogs.HorizontalSpacer
import com.lanvilin.ui.dialogs.VerticalSpacer
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.getTypography
import com.selrivel.core.ui.compose.utils.isTablet
import kotlinx.coroutines.delay

/**
 * The answers go to the host as fragment results (see listenForInactivitySafetyDialog), so a dialog
 * the system recreates still reports them.
 */
internal class InactivitySafetyDialogFragment : DialogFragment() {

    /**
     * Results carry an empty bundle, so the key alone tells the host which answer was given. The
     * fragment manager keeps a result until a listener for that key is at least started, so an
     * answer given while the host is stopped is delivered later.
     */
    private val onDisengageClick: () -> Unit = { setFragmentResult(DISENGAGE_RESULT, bundleOf()) }
    private val onImHereClick: () -> Unit = { setFragmentResult(IM_HERE_RESULT, bundleOf()) }

    /** Set on show and again by the host's listener when its view is recreated. */
    private var forceHideDialogFlow: Flow<InactivityDialogForceCloseReason> = MutableSharedFlow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With cancelable off, back presses and taps outside do not close the dialog. It closes
        // only through the paths that also set a result.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireActivity()).apply {
            // Tying disposal to the view lifecycle cancels the countdown's LaunchedEffect when the
            // dialog's view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                ApplicationTheme {
                    // 60-second countdown, ticking every 1000 ms
                    DialogContent(
                        initialTime = 60,
                        timerUpdateIntervalMillis = 1000L,
                        onDisengageClick = {
                            onDisengageClick.invoke()
                            safeDismiss()
                        },
                        onImHereClick = {
                            onImHereClick.invoke()
                            safeDismiss()
                        },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // first() suspends until the flow emits one reason. The block runs again on each
                // return to RESUMED and reads the field at that moment, so a flow swapped in by
                // listenForInactivitySafetyDialog is picked up on the next resume. The default
                // MutableSharedFlow is held by nothing else, so it never emits, and the dialog
                // then waits only for a tap or the countdown. While the dialog is paused,
                // collection is cancelled.
                when (forceHideDialogFlow.first()) {
                    // A forced reason reports the same result key as the matching button, so the
                    // host sees no difference between a forced close and a tap.
                    InactivityDialogForceCloseReason.ImHere -> {
                        onImHereClick.invoke()
                        safeDismiss()
                    }

                    InactivityDialogForceCloseReason.Disengage -> {
                        onDisengageClick.invoke()
                        safeDismiss()
                    }
                }
            }
        }
    }

    // Waits until the view is resumed, dismisses once and stops the launching scope.
    private fun safeDismiss() {
        // dismiss commits a fragment transaction, so it waits until the view is resumed rather
        // than running while the state is saved. The caller has already set the result before this
        // wait starts.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                dismiss()
                // Cancelling the outer job keeps repeatOnLifecycle from running dismiss again on a
                // later resume.
                this@launch.cancel()
            }
        }
    }

    internal companion object {

        /**
         * The same tag is used to show the dialog and to find an already shown one in
         * listenForInactivitySafetyDialog.
         */
        private const val TAG = "InactivityDialogFragment"
        private const val DISENGAGE_RESULT = "INACTIVITY_DIALOG_DISENGAGE_RESULT"
        private const val IM_HERE_RESULT = "INACTIVITY_DIALOG_IM_HERE_RESULT"

        fun Fragment.showInactivitySafetyDialog(
            isSimulationMode: Boolean,
            forceHideDialogFlow: Flow<InactivityDialogForceCloseReason> = MutableSharedFlow()
        ) {
            // Nothing is shown when the fragment has no activity, in simulation mode, or once the
            // manager's state is saved, since committing a new fragment then would fail. The flow
            // is assigned before showing, so onViewCreated reads it on the first resume.
            activity?.supportFragmentManager?.let { fragmentManager ->
                if (!isSimulationMode && !fragmentManager.isStateSaved) {
                    InactivitySafetyDialogFragment().apply {
                        this.forceHideDialogFlow = forceHideDialogFlow
                    }.showIfNotPresent(requireActivity().supportFragmentManager, TAG)
                }
            }
        }

        /**
         * Registered by the host with its view, so the answers also reach a recreated host; the
         * listeners are removed when that view is destroyed. A dialog already shown gets the
         * force-close flow again.
         */
        fun Fragment.listenForInactivitySafetyDialog(
            onDisengage: () -> Unit,
            onImHereClick: () -> Unit,
            forceHideDialogFlow: Flow<InactivityDialogForceCloseReason>
        ) {
            // Must be called once the host's view exists, because viewLifecycleOwner is read here.
            // Calling it again replaces the earlier listener for each key. The safe cast yields
            // null when no dialog with the tag is present, and then only the listeners are set.
            val fragmentManager = requireActivity().supportFragmentManager
            fragmentManager.setFragmentResultListener(DISENGAGE_RESULT, viewLifecycleOwner) { _, _ -> onDisengage() }
            fragmentManager.setFragmentResultListener(IM_HERE_RESULT, viewLifecycleOwner) { _, _ -> onImHereClick() }
            (fragmentManager.findFragmentByTag(TAG) as? InactivitySafetyDialogFragment)?.forceHideDialogFlow = forceHideDialogFlow
        }
    }
}

/**
 * Used by the preview. They match the literals the fragment passes to DialogContent.
 */
private const val INITIAL_TIME_LEFT_SECONDS = 60
private const val TIMER_UPDATE_INTERVAL_MILLIS = 1_000L

@Composable
private fun Title() {
    // Font size follows the tablet or phone typography chosen by isTablet.
    Text(
        text = stringResource(R.string.inactivity_safety_dialog_are_you_still_there),
        fontSize = getTypography(isTablet()).titleMedium.fontSize,
        fontWeight = FontWeight.Bold
    )
}

@Composable
private fun DialogContent(
    initialTime: Int,
    timerUpdateIntervalMillis: Long,
    onDisengageClick: () -> Unit,
    onImHereClick: () -> Unit
) {
    // timeLeft counts down from initialTime, and progressBarValue is the fraction of it left that
    // the bar shows. Both are kept in saveable state.
    var timeLeft by rememberSaveable { mutableIntStateOf(initialTime) }
    var progressBarValue by rememberSaveable { mutableFloatStateOf(100F) }

    // Counts down once per interval and disengages when the time runs out.
    LaunchedEffect(key1 = Unit) {
        // A count that is already at zero, for instance one restored from saved state, disengages
        // at once without another tick.
        if (timeLeft <= 0) {
            onCountdownFinished(onDisengageClick)
            return@LaunchedEffect
        }
        // The first delay comes before the first decrement, so the starting value stays on screen
        // for one full interval. With 60 and 1000 ms the text shows 60 for the first second, then
        // 59, and reaches 0 after about 60 seconds.
        delay(timerUpdateIntervalMillis)
        while (true) {
            // timeLeft is converted to Float before dividing, because integer division would give
            // 0 for every value below initialTime. With initialTime 60, after 15 ticks timeLeft is
            // 45 and the bar gets 45 / 60 = 0.75.
            timeLeft--
            progressBarValue = (timeLeft.toFloat() / initialTime)

            // At zero the disengage callback runs; in the fragment it sets the disengage result
            // and dismisses. Returning ends the effect, so the callback runs once per launch.
            if (timeLeft <= 0) {
                onCountdownFinished(onDisengageClick)
                return@LaunchedEffect
            }
            delay(timerUpdateIntervalMillis)
        }
    }

    val colorScheme = selrivelLightColorScheme

    Column(
        modifier = Modifier
            .background(colorResource(R.color.inactivity_safety_dialog_background_color))
            .padding(
                horizontal = dimensionResource(id = R.dimen.common_dialog_content_padding),
                vertical = dimensionResource(id = R.dimen.common_dialog_content_padding)
            )
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconWheel()
        VerticalSpacer()
        Title()

        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            VerticalSpacer()

            val annotatedString = buildAnnotatedString {
                append("${stringResource(R.string.inactivity_safety_dialog_we_havent_detected_activity)} ")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(stringResource(R.string.inactivity_safety_dialog_button_im_here))
                }
                append(" ${stringResource(R.string.inactivity_safety_dialog_to_continue)}")
            }
            Text(
                text = annotatedString,
                color = colorScheme.onSecondaryContainer
            )

            VerticalSpacer(PaddingsDefaults.paddingLarge)

            // Recomposes each time timeLeft changes, so the seconds shown follow the countdown.
            SecondsLeftText(timeLeft)

            VerticalSpacer(PaddingsDefaults.paddingExtraLarge)

            // Progress is passed as a lambda, so the state is read when the indicator draws. An
            // empty drawStopIndicator draws no stop mark at the end of the track.
            LinearProgressIndicator(
                { progressBarValue },
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.dialog_progressbar_color),
                trackColor = colorScheme.surfaceVariant,
                strokeCap = ProgressIndicatorDefaults.LinearStrokeCap,
                drawStopIndicator = {}
            )

            VerticalSpacer(PaddingsDefaults.paddingExtraLarge)

            BottomButtons(onDisengageClick, onImHereClick)
        }
    }
}


@Composable
private fun BottomButtons(onDisengageClick: () -> Unit, onImHereClick: () -> Unit) {
    if (isTablet())
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            DisengageButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                onDisengageClick
            )

            HorizontalSpacer(PaddingsDefaults.paddingExtraLarge)

            ImHereButton(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                onImHereClick
            )
        }
    else
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ImHereButton(
                modifier = Modifier.fillMaxWidth(),
                onImHereClick
            )
            DisengageButton(
                modifier = Modifier.fillMaxWidth(),
                onDisengageClick
            )
        }
}

@Composable
private fun SecondsLeftText(timerSecondsLeft: Int) {
    val annotatedAutoSteerDisengagingText = buildAnnotatedString {
        append(
            stringResource(
                R.string.inactivity_safety_dialog_auto_steer_will_be_disengaged,
                timerSecondsLeft.toString()
            )
        )

        withStyle(
            style = SpanStyle(
                fontWeight = FontWeight.Bold
            )
        ) {
            // With 45 seconds left this appends " 45s." in bold. It follows the formatted resource
            // text, which also receives the count as a string argument.
            append(" $timerSecondsLeft" + "s.")
        }
    }
    Text(text = annotatedAutoSteerDisengagingText)
}

/**
 * Hook for the countdown's end; it only invokes the given disengage callback.
 */
fun onCountdownFinished(onDisengage: () -> Unit) {
    onDisengage()
}

@Composable
fun DisengageButton(modifier: Modifier = Modifier, onDisengageClick: () -> Unit) {
    // The label is the disengage string in upper case. The click is wrapped in a new lambda that
    // calls the callback.
    SquareWhiteButton(
        modifier = modifier,
        text = stringResource(R.string.inactivity_safety_dialog_button_disengage).uppercase(),
        onClick = { onDisengageClick() }
    )
}

@Composable
private fun IconWheel() {
    // A null content description marks the icon as decorative for accessibility. Color.Unspecified
    // draws the drawable in its own colors instead of a tint.
    Icon(
        painter = painterResource(R.drawable.ic_inactivity_safety_dialog_steering_wheel),
        contentDescription = null,
        modifier = Modifier.size(dimensionResource(R.dimen.inactivity_dialog_steering_wheel_icon_size)),
        tint = Color.Unspecified
    )
}

@Composable
private fun ImHereButton(
    modifier: Modifier = Modifier,
    onImHereClick: () -> Unit
) {
    SquareBeeButton(
        modifier = modifier,
        text = stringResource(R.string.inactivity_safety_dialog_button_im_here).uppercase(),
        onClick = onImHereClick
    )
}

@DensityPreviews
@Composable
private fun Preview() {
    // Renders the content with the file's constants and no-op callbacks, so the countdown runs in
    // the preview without reporting anything.
    DialogContent(INITIAL_TIME_LEFT_SECONDS, TIMER_UPDATE_INTERVAL_MILLIS,
        onDisengageClick = {},
        onImHereClick = {}
    )
}
