/*
 * Shows a full-screen, non-cancelable safety warning built in Compose and reports the operator's
 * acceptance back to the host fragment. SafetyDialogFragment puts DialogContent in a ComposeView,
 * feeds it the view model's state, and forwards checkbox and button taps to the view model as
 * events. The view model answers an accept tap with a one-shot action. On either action the
 * fragment sets the ACCEPT_RESULT fragment result, which a host registered through
 * listenForSafetyAccept receives. Callers open the dialog with showSafetyDialog and register the
 * listener from a fragment of the same activity, so both sides meet on one FragmentManager.
 */
package com.lanvilin.asb_connect.presentation.safety_dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lanvilin.core.ui.R
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.lanvilin.ui.checkboxes.GrayCheckbox
import com.lanvilin.ui.dialogs.HorizontalSpacer
import com.lanvilin.ui.dialogs.VerticalSpacer
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.getTypography
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * Both values are milliseconds. After the dialog first composes, the auto-scroll waits 3000 ms,
 * then spreads the scroll over 30000 ms, so it reaches the bottom about 33 s after opening.
 */
private const val AUTOSCROLL_TO_BOTTOM_DELAY = 3000
private const val AUTOSCROLL_TO_BOTTOM_DURATION = 30000

/**
 * Stateless layout of the whole dialog. It reads only state.isAccepted and reports input through
 * the two callbacks, so the preview and the fragment drive it the same way. Checkbox taps go
 * through sendEvent, while the accept button calls onAcceptDialogAction, which the fragment turns
 * into OnClickedButtonAgree.
 */
@Composable
internal fun DialogContent(
    state: SafetyDialogState,
    sendEvent: (SafetyDialogEvent) -> Unit,
    onAcceptDialogAction: () -> Unit,
) {
    // Category titles take their size from the tablet or phone typography, so headings scale with
    // the device class while the body texts here set no size of their own.
    val categoryTitleFontSize = getTypography(isTablet()).titleMedium.fontSize
    // A fixed light scheme is read directly, so the dialog's colors don't follow
    // MaterialTheme.colorScheme.
    val colorScheme = selrivelLightColorScheme
    // The same scroll state is handed to ScrollToBottom, which animates it, and to the column's
    // verticalScroll. Without that link the animation would move nothing on screen.
    val scrollState = rememberScrollState()
    ScrollToBottom(scrollState)
    // The yellow header sits inside the scrolling column, so it scrolls away with the text instead
    // of staying pinned at the top.
    Column(
        modifier = Modifier
            .background(colorScheme.surface)
            .verticalScroll(scrollState)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SafetyWarningHeader()
        Column(
            modifier = Modifier
                .padding(
                    horizontal = dimensionResource(R.dimen.common_dialog_content_padding),
                    vertical = 8.dp
                )
        ) {
            VerticalSpacer()
            Text(
                text = stringResource(R.string.safety_dialog_please_read_carefully_before_proceeding),
                fontSize = categoryTitleFontSize,
                fontWeight = FontWeight.Bold
            )
            VerticalSpacer()
            // Only the system name is bold. The first string gets an explicit trailing space, but
            // the last string is appended directly, so any space before it has to come from the
            // resource itself.
            val annotated = buildAnnotatedString {
                append(stringResource(R.string.safety_dialog_by_using_the) + " ")
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(stringResource(R.string.safety_dialog_selrivel_autosteer_system))
                }
                append(stringResource(R.string.safety_dialog_you_acknowledge_and_accept_full_responsibility))
            }
            Text(text = annotated)
            VerticalSpacer()

            RememberSection(
                colorScheme = colorScheme,
                categoryTitleFontSize = categoryTitleFontSize
            )

            VerticalSpacer()
            Text(
                text = stringResource(R.string.safety_dialog_your_responsibilities),
                color = colorScheme.secondary,
                fontSize = categoryTitleFontSize,
                fontWeight = FontWeight.Bold
            )

            VerticalSpacer()
            ResponsibilitiesSection(colorScheme = colorScheme)

            VerticalSpacer()
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The checked state comes from the view model, not local state, so a tap only
                // shows once the reduced state comes back through state.isAccepted. The last
                // positional argument widens the touch area.
                GrayCheckbox(
                    modifier = Modifier,
                    checked = state.isAccepted,
                    onCheckedChange = { checked ->
                        sendEvent(SafetyDialogEvent.OnClickedCheckboxAgree(checked))
                    },
                    dimensionResource(R.dimen.checkbox_extra_hitbox_dp)
                )
                Text(
                    text = stringResource(R.string.safety_dialog_i_have_read_and_understantood_the_safety_warnings),
                    color = colorScheme.secondary
                )
            }
            VerticalSpacer()
            // On tablets the button is pushed to the right edge. On phones it keeps its own width
            // at the start, because the inner column aligns its children to Start by default.
            if (isTablet()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    AcceptButton(
                        colorScheme = colorScheme,
                        isAccepted = state.isAccepted,
                        onAcceptDialogAction = onAcceptDialogAction
                    )
                }
            } else {
                AcceptButton(
                    colorScheme = colorScheme,
                    isAccepted = state.isAccepted,
                    onAcceptDialogAction = onAcceptDialogAction
                )
            }
            VerticalSpacer()
        }
    }
}

/**
 * Keyed on Unit, so the animation starts once when this enters composition and isn't restarted by
 * recomposition. The target is maxValue as read when the effect starts, so later growth of the
 * content doesn't move where the animation stops.
 */
@Composable
private fun ScrollToBottom(scrollState: ScrollState) {
    LaunchedEffect(Unit) {
        scrollState.animateScrollTo(
            value = scrollState.maxValue,
            animationSpec = tween(
                durationMillis = AUTOSCROLL_TO_BOTTOM_DURATION,
                delayMillis = AUTOSCROLL_TO_BOTTOM_DELAY
            )
        )
    }
}

/**
 * Enabled follows isAccepted, and a disabled Button doesn't call onClick, so the view model only
 * gets OnClickedButtonAgree after the checkbox is checked. The custom color replaces only the
 * enabled container color; the disabled look stays the Material default.
 */
@Composable
private fun AcceptButton(
    colorScheme: ColorScheme,
    isAccepted: Boolean,
    onAcceptDialogAction: () -> Unit
) {
    val shape = RoundedCornerShape(size = 2.dp)
    val colors = ButtonDefaults.buttonColors(
        containerColor = Color(color = 0xFFFFD833),
    )
    Button(
        onClick = { onAcceptDialogAction() },
        enabled = isAccepted,
        shape = shape,
        colors = colors
    ) {
        // Kotlin's uppercase() is locale-invariant, so the resource text needn't be written in
        // capitals and the case mapping doesn't follow the device locale.
        Text(
            text = stringResource(R.string.safety_dialog_button_i_understand_accept).uppercase(),
            color = colorScheme.secondary
        )
    }
}

/**
 * Shows the same six items on both layouts. On tablets they are split into two columns ordered so
 * that reading each row left to right gives the phone order. Row one is never-leave and
 * verify-area, row two never-drive and keep-speed, row three app-sound and autosteer-takes-over.
 */
@Composable
private fun ResponsibilitiesSection(
    colorScheme: ColorScheme
) {
    if (isTablet()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Both columns take weight 1, so each gets half of the width left over after the
            // spacer between them.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
                modifier = Modifier
                    .weight(weight = 1.0f)
                    .fillMaxWidth()
            ) {
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    iconId = R.drawable.safety_dialog_responsibility_never_leave_the_vechicles,
                    text = stringResource(R.string.safety_dialog_never_leave_the_vehicle_s_operator_seat),
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    iconId = R.drawable.safety_dialog_responsibility_never_drive_on,
                    text = stringResource(R.string.safety_dialog_never_drive_on_roads),
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    iconId = R.drawable.safety_dialog_responsibility_turn_on_app_sound,
                    text = stringResource(R.string.safety_dialog_responsibility_turn_on_app_sound_to_receive_important_sound_alerts),
                )
            }
            HorizontalSpacer()
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
                modifier = Modifier
                    .weight(weight = 1.0f)
                    .fillMaxWidth()
            ) {
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    iconId = R.drawable.safety_dialog_responsibility_verfify_that_the_area,
                    text = stringResource(R.string.safety_dialog_verify_that_area),
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    iconId = R.drawable.safety_dialog_responsibility_keep_the_speed,
                    text = stringResource(R.string.safety_dialog_responsibility_keep_the_speed),
                )
                ResponsibilityItem(
                    colorScheme = colorScheme,
                    iconId = R.drawable.safety_dialog_responsibility_autosteer_will_take_over_control,
                    text = stringResource(R.string.safety_dialog_responsibility_autosteer_will_take_over_control_of_the_vehicle_steering_system),
                )
            }
        }
    } else {
        // On phones the items stack in one column in reading order. This padding comes on top of
        // the outer content padding.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
            modifier = Modifier
                .padding(dimensionResource(R.dimen.common_dialog_content_padding))
                .fillMaxWidth()
        ) {
            ResponsibilityItem(
                colorScheme = colorScheme,
                iconId = R.drawable.safety_dialog_responsibility_never_leave_the_vechicles,
                text = stringResource(R.string.safety_dialog_never_leave_the_vehicle_s_operator_seat),
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                iconId = R.drawable.safety_dialog_responsibility_verfify_that_the_area,
                text = stringResource(R.string.safety_dialog_verify_that_area),
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                iconId = R.drawable.safety_dialog_responsibility_never_drive_on,
                text = stringResource(R.string.safety_dialog_never_drive_on_roads),
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                iconId = R.drawable.safety_dialog_responsibility_keep_the_speed,
                text = stringResource(R.string.safety_dialog_responsibility_keep_the_speed),
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                iconId = R.drawable.safety_dialog_responsibility_turn_on_app_sound,
                text = stringResource(R.string.safety_dialog_responsibility_turn_on_app_sound_to_receive_important_sound_alerts),
            )
            ResponsibilityItem(
                colorScheme = colorScheme,
                iconId = R.drawable.safety_dialog_responsibility_autosteer_will_take_over_control,
                text = stringResource(R.string.safety_dialog_responsibility_autosteer_will_take_over_control_of_the_vehicle_steering_system),
            )
        }
    }
}

/**
 * One bordered card holding an icon and its text. isTablet defaults to the device check at the
 * call site, so no caller here passes it. On tablets every card gets the same 120 dp row height,
 * which keeps the two tablet columns lined up row by row.
 */
@Composable
private fun ResponsibilityItem(
    colorScheme: ColorScheme,
    isTablet: Boolean = isTablet(),
    iconId: Int,
    text: String
) {
    val tabletItemHeight = 120.dp
    Box(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = colorScheme.outlineVariant,
                shape = RoundedCornerShape(size = 2.dp)
            )
            .padding(LocalSizes.current.paddingMedium)
    ) {
        var rowModifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LocalSizes.current.paddingSmall,
                vertical = 0.dp
            )
        var textModifier: Modifier = Modifier
        // On tablets items have a fixed height, so long texts scroll inside the item
        if (isTablet) {
            rowModifier = rowModifier.height(tabletItemHeight)
            textModifier = textModifier.verticalScroll(rememberScrollState())
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = rowModifier
        ) {
            // Color.Unspecified leaves the drawable's own colors untinted. The fixed 50 dp size
            // makes the text start at the same offset in every card.
            Icon(
                painter = painterResource(iconId),
                contentDescription = null,
                modifier = Modifier.size(50.dp),
                tint = Color.Unspecified
            )
            HorizontalSpacer(LocalSizes.current.paddingLarge)
            Text(
                text = text,
                modifier = textModifier,
                color = colorScheme.secondary
            )
        }
    }
}

/**
 * Emits its title and two warning rows straight into the caller's Column without a container of
 * its own, so their stacking and spacing come from the caller's layout.
 */
@Composable
private fun RememberSection(
    colorScheme: ColorScheme,
    categoryTitleFontSize: TextUnit
) {
    Text(
        text = stringResource(R.string.safety_dialog_remember),
        color = colorScheme.secondary,
        fontSize = categoryTitleFontSize,
        fontWeight = FontWeight.Bold
    )
    VerticalSpacer()
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_safety_dialog_red_triangle),
            contentDescription = null,
            tint = Color.Red,
        )
        HorizontalSpacer()
        Text(
            text = stringResource(R.string.safety_dialog_you_are_responsible_for_the_safe_operation),
            color = colorScheme.secondary
        )
    }
    VerticalSpacer()
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_safety_dialog_red_triangle),
            contentDescription = null,
            tint = Color.Red,
        )
        HorizontalSpacer()
        Text(
            text = stringResource(R.string.safety_dialog_selrivel_autosteer_system_does_not_replace),
            color = colorScheme.secondary
        )
    }
}

/**
 * A full-width bar with the warning icon and title centered together. Its colors are fixed black
 * on the yellow resource, not taken from the color scheme.
 */
@Composable
private fun SafetyWarningHeader() {
    val headerContentPadding = LocalSizes.current.paddingLarge
    val warningSignSize = 24.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(R.color.color_yellow)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.safety_dialog_warning_icon),
            contentDescription = null,
            modifier = Modifier.size(warningSignSize),
            tint = Color.Black
        )
        // The padding on all sides of the title gives the bar its height, since the row sets none.
        Text(
            text = stringResource(R.string.safety_dialog_warning).uppercase(),
            modifier = Modifier.padding(headerContentPadding),
            color = Color.Black,
            fontSize = fontDimensionResource(R.dimen.safety_dialog_title_text_size),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Renders with a default state and no-op callbacks, so the checkbox and button do nothing here,
 * and the button's enabled look follows the default isAccepted.
 */
@DensityPreviews
@Composable
private fun Preview() {
    val state = SafetyDialogState()
    DialogContent(
        state = state,
        sendEvent = {},
        onAcceptDialogAction = {}
    )
}

/**
 * The accept goes to the host as a fragment result (see listenForSafetyAccept), so a dialog the
 * system recreates still reports it.
 */
internal class SafetyDialogFragment : DialogFragment() {

    /**
     * Resolved lazily through Koin and scoped to this fragment, so the checkbox state survives
     * configuration changes while the dialog is shown.
     */
    val viewModel by viewModel<SafetyDialogViewModel>()

    /**
     * Not cancelable, so back presses and outside touches don't close it; only the success action
     * dismisses it. setStyle runs here because it has to come before the dialog is created to take
     * effect.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireActivity()).apply {
        // The composition is tied to the view lifecycle, not the fragment's, so it is disposed
        // whenever the dialog's view is destroyed, even if the fragment instance lives on.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            ApplicationTheme {
                // Collection pauses while the view lifecycle is below STARTED and resumes with the
                // latest state.
                val state by viewModel.state.collectAsStateWithLifecycle()
                val action = viewModel.action
                // The bundle in both branches is empty; the result key alone is the signal the
                // host gets.
                ObserveAsEvents(action) { action ->
                    when(action) {
                        // On a failed save the accept result is still set, but the dialog stays
                        // open.
                        SafetyDialogAction.ShowErrorMessage -> {
                            showErrorToast()
                            setFragmentResult(ACCEPT_RESULT, bundleOf())
                        }
                        SafetyDialogAction.CloseDialogOnSendAcceptanceSuccess -> {
                            // The result is set before dismiss, while the fragment is still
                            // attached.
                            setFragmentResult(ACCEPT_RESULT, bundleOf())
                            dismiss()
                        }
                    }
                }
                // The trailing lambda is onAcceptDialogAction. Checkbox events reach the view
                // model through the sendEvent method reference.
                DialogContent(state, viewModel::sendEvent) {
                    viewModel.sendEvent(SafetyDialogEvent.OnClickedButtonAgree)
                }
            }
        }
    }

    /**
     * The application context keeps the toast from holding the activity. requireActivity still
     * throws if the fragment is detached when the error action arrives.
     */
    private fun showErrorToast() {
        Toast.makeText(
            requireActivity().applicationContext,
            getString(R.string.safety_dialog_toast_error_while_saving),
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {

        private const val TAG = "SafetyDialogFragment"
        /**
         * The same key is used by setFragmentResult and by the listener, and it only matches when
         * both use the same FragmentManager.
         */
        private const val ACCEPT_RESULT = "SAFETY_DIALOG_ACCEPT_RESULT"

        /**
         * Shown on the activity's FragmentManager, whichever fragment calls this. The dialog's
         * parentFragmentManager, which setFragmentResult writes to, is then the same manager that
         * listenForSafetyAccept registers on.
         */
        fun Fragment.showSafetyDialog() {
            SafetyDialogFragment().showIfNotPresent(requireActivity().supportFragmentManager, TAG)
        }

        /**
         * Registered by the host with its view, so an accept also reaches a recreated host; the
         * listener is removed when that view is destroyed.
         */
        fun Fragment.listenForSafetyAccept(onAccept: () -> Unit) {
            // A FragmentManager keeps one listener per key, so a later registration replaces an
            // earlier one. A result set while the host is below STARTED is held and delivered once
            // it starts. viewLifecycleOwner throws before the host has a view, so this must be
            // called after onCreateView.
            requireActivity().supportFragmentManager.setFragmentResultListener(ACCEPT_RESULT, viewLifecycleOwner) { _, _ ->
                onAccept()
            }
        }
    }
}
