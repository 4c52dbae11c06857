/*
 * Builds the Compose UI that warns about a field with invalid geometry: two modal dialogs, an
 * inline warning banner and their previews. InvalidTrackFieldGeometryDialog takes its tip list and
 * both button labels from the DialogType passed in, through private when-mappings, so the type
 * alone decides which variant is shown. GpsFieldWarningDialog has a fixed layout with its own tip
 * list. Both dialogs report button taps through onPositive and onNegative, and back presses or
 * outside taps through onDismiss. Every tip line is drawn by the shared TipRow, and corner radius
 * and icon sizes come from the private Constants object.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

/**
 * Renders GpsFieldWarningDialog with no-op callbacks.
 */
@DensityPreviews
@Composable
fun GpsFieldWarningDialogPreview() {
    ApplicationTheme {
        GpsFieldWarningDialog(
            onPositive = { },
            onNegative = { },
        )
    }
}

/**
 * Shows a warning, its description and the GPS-field tips, then two buttons. The dialog never
 * hides itself: it stays visible while it is composed, so the caller must stop composing it when a
 * callback fires. The default onDismiss does nothing, so a back press or a tap outside leaves the
 * dialog open.
 */
@Composable
fun GpsFieldWarningDialog(
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onDismiss: () -> Unit = { },
) {
    // Dialog passes back presses and outside taps to onDismissRequest, which here is only
    // onDismiss.
    Dialog(
        onDismissRequest = onDismiss
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(Constants.roundRadius)
                )
                .padding(LocalSizes.current.paddingLarge),
            verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
        ) {
            Text(
                text = stringResource(R.string.common_warning),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.gps_field_geometry_warning_dialog_description),
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(R.string.invalid_field_geometry_dialog_tips_title),
                style = MaterialTheme.typography.bodyMedium,
            )

            GpsFieldCaseTips()

            // spacedBy with Alignment.End packs both buttons against the end edge with a medium
            // gap. Alignment.Top lines up their tops if their heights differ.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium, Alignment.End),
                verticalAlignment = Alignment.Top,
            ) {
                // The outlined button is labelled common_continue and calls onNegative. The filled
                // button next to it is labelled common_cancel and calls onPositive, so callers
                // wire these callbacks by role, not by label.
                BeeOutlinedButton(
                    onClick = { onNegative() }
                ) {
                    Text(text = stringResource(R.string.common_continue))
                }
                BeeButton(
                    onClick = { onPositive() }
                ) {
                    Text(text = stringResource(R.string.common_cancel))
                }
            }
        }
    }
}

/**
 * Renders the CREATING_GPS_FIELD variant with no-op callbacks.
 */
@Composable
fun InvalidTrackFieldGeometryDialogPreview() {
    ApplicationTheme {
        InvalidTrackFieldGeometryDialog(
            dialogType = InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
            onPositive = { },
            onNegative = { }
        )
    }
}

/**
 * Shows an illustration, a title, scrollable text with tips that depend on dialogType, and two
 * buttons whose labels also depend on dialogType. As in GpsFieldWarningDialog, the caller must
 * remove the dialog in response to the callbacks, and by default a dismiss request does nothing.
 */
@Composable
fun InvalidTrackFieldGeometryDialog(
    dialogType: InvalidFieldGeometryDialog.DialogType,
    onPositive: () -> Unit,
    onNegative: () -> Unit,
    onDismiss: () -> Unit = { },
) {
    Dialog(
        onDismissRequest = onDismiss
    ) {
        // No padding on this outer column, so the image can reach the card edges. The text and
        // buttons are padded in the inner column below.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(Constants.roundRadius)
                ),
        ) {
            // Only the top corners are clipped, with the same radius as the card background, so
            // the image follows the card's rounded top. Its bottom edge stays square where the
            // text panel starts. A null contentDescription marks the image as decorative.
            Image(
                painter = painterResource(R.drawable.im_invalid_field_geometry),
                contentDescription = null,
                modifier = Modifier.clip(
                    shape = RoundedCornerShape(
                        topStart = Constants.roundRadius,
                        topEnd = Constants.roundRadius,
                    )
                ),
                contentScale = ContentScale.Fit,
            )

            Column(
                modifier = Modifier.padding(LocalSizes.current.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
            ) {
                Text(
                    text = stringResource(R.string.invalid_field_geometry_dialog_title),
                    style = MaterialTheme.typography.titleMedium,
                )

                // 1f - 0.4f gives a weight of 0.6f. Because this is the only weighted child in its
                // Column, it gets all the height left after the title and the buttons, whatever
                // that number is. fill = false lets it shrink to short content. verticalScroll
                // lets long text scroll, so the button row stays visible.
                Column(
                    modifier = Modifier
                        .weight(1f - 0.4f, fill = false)
                        .verticalScroll(
                            state = rememberScrollState()
                        ),
                ) {
                    Text(
                        text = buildAnnotatedString {
                            // The two description resources are joined into one paragraph, so a
                            // space is appended between them; only the second part is bold.
                            append(stringResource(R.string.invalid_field_geometry_dialog_description_1) + " ")
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(R.string.invalid_field_geometry_dialog_description_2))
                            }
                        },
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Text(
                        text = stringResource(R.string.invalid_field_geometry_dialog_tips_title),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    TipsList(dialogType)
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium, Alignment.End),
                    verticalAlignment = Alignment.Top,
                ) {
                    BeeOutlinedButton(
                        onClick = { onNegative() }
                    ) {
                        // negativeButtonStringResource maps every type to common_continue, and
                        // positiveButtonStringResource maps CREATING_GPS_FIELD to common_recreate
                        // and the other types to common_edit_now.
                        Text(text = stringResource(negativeButtonStringResource(dialogType)))
                    }
                    BeeButton(
                        onClick = { onPositive() }
                    ) {
                        Text(text = stringResource(positiveButtonStringResource(dialogType)))
                    }
                }
            }
        }
    }
}

/**
 * Returns the label for the outlined button. The when is an expression with no else, so it must
 * cover every DialogType constant, and adding a constant breaks compilation until it is mapped
 * here.
 */
@StringRes
private fun negativeButtonStringResource(dialogType: InvalidFieldGeometryDialog.DialogType) : Int {
    return when (dialogType) {
        InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD,
        InvalidFieldGeometryDialog.DialogType.EDITING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.CREATING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER ->
            R.string.common_continue
    }
}

/**
 * Returns the filled button's label, for example EDITING_MANUAL_FIELD gives common_edit_now. It
 * must list every constant for the same reason as negativeButtonStringResource.
 */
@StringRes
private fun positiveButtonStringResource(dialogType: InvalidFieldGeometryDialog.DialogType) : Int {
    return when (dialogType) {
        InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD ->
            R.string.common_recreate

        InvalidFieldGeometryDialog.DialogType.EDITING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.CREATING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER ->
            R.string.common_edit_now
    }
}

/**
 * CREATING_GPS_FIELD gets three tips. The manual-field and track-parameter types share the two-tip
 * list.
 */
@Composable
private fun TipsList(dialogType: InvalidFieldGeometryDialog.DialogType) {
    when (dialogType) {
        InvalidFieldGeometryDialog.DialogType.CREATING_GPS_FIELD ->
            CreatingGpsFieldTips()
        InvalidFieldGeometryDialog.DialogType.EDITING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.CREATING_MANUAL_FIELD,
        InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER ->
            OtherCaseTips()
    }
}

/**
 * Tips for a GPS-recorded field: recreate it, edit it on the web, or ask for assistance, each with
 * its own icon.
 */
@Composable
private fun CreatingGpsFieldTips() {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
    ) {
        TipRow(
            iconResourceId = R.drawable.ic_navi_grid_navigation,
            messageResource = R.string.invalid_field_geometry_dialog_tip_recreate_field,
        )
        TipRow(
            iconResourceId = R.drawable.ic_edit,
            messageResource = R.string.invalid_field_geometry_dialog_tip_edit_field_in_web,
        )
        TipRow(
            iconResourceId = R.drawable.ic_help_feedback,
            messageResource = R.string.invalid_field_geometry_dialog_tip_ask_assistance,
        )
    }
}

/**
 * Tips for the remaining types, which swap recreation and web editing for manual editing.
 */
@Composable
private fun OtherCaseTips() {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
    ) {
        TipRow(
            iconResourceId = R.drawable.ic_edit,
            messageResource = R.string.invalid_field_geometry_dialog_tip_edit_field_manualy,
        )
        TipRow(
            iconResourceId = R.drawable.ic_help_feedback,
            messageResource = R.string.invalid_field_geometry_dialog_tip_ask_assistance,
        )
    }
}

/**
 * Tip list used only by GpsFieldWarningDialog. It has its own scroll state, because that dialog
 * has no weighted scrolling section around it.
 */
@Composable
private fun GpsFieldCaseTips() {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
    ) {
        TipRow(
            iconResourceId = R.drawable.ic_edit,
            messageResource = R.string.invalid_field_geometry_dialog_tip_edit_field_in_web,
        )
        TipRow(
            iconResourceId = R.drawable.ic_help_feedback,
            messageResource = R.string.invalid_field_geometry_dialog_tip_ask_assistance,
        )
    }
}

/**
 * Inline banner, not a dialog: a warning icon and text on a rounded background with no callbacks.
 * It fills the parent's width, so the caller controls where it appears and how wide it is.
 */
@Composable
fun InvalidGeometryWarning() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = colorResource(R.color.invalid_geometry_warning_background),
                shape = RoundedCornerShape(Constants.roundRadius),
            )
            .padding(LocalSizes.current.paddingLarge),
        horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Icon colour and banner background come from separate color resources, so both must be
        // changed to restyle the banner.
        Icon(
            painter = painterResource(R.drawable.ic_error_attention),
            contentDescription = null,
            modifier = Modifier
                .width(Constants.warningIconSize)
                .height(Constants.warningIconSize),
            tint = colorResource(R.color.invalid_geometry_warning),
        )

        Text(
            text = stringResource(R.string.invalid_field_geometry_warning),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * showBackground draws a background behind the banner in the preview.
 */
@Preview(
    showBackground = true,
)
@Composable
fun InvalidGeometryWarningPreview() {
    ApplicationTheme {
        InvalidGeometryWarning()
    }
}

/**
 * One tip line: an icon of fixed size tinted with the accent colour, then the message. Both
 * arguments are resource IDs resolved at composition time.
 */
@Composable
private fun TipRow(
    @DrawableRes iconResourceId: Int,
    @StringRes messageResource: Int,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription leaves the message text as the only thing accessibility
        // services read for the tip.
        Icon(
            painter = painterResource(iconResourceId),
            contentDescription = null,
            modifier = Modifier
                .width(Constants.tipIconSize)
                .height(Constants.tipIconSize),
            tint = colorResource(R.color.Smooch_accent),
        )
        Text(
            text = stringResource(messageResource),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Sizes shared by the invalid-geometry dialog's cards and icons (values chosen here; the code
 * names only their roles).
 */
private object Constants {
    /**
     * This radius is used both for the card backgrounds and for the top clip of the dialog image,
     * so changing it keeps the image corners in line with the card.
     */
    val roundRadius = 12.dp
    val warningIconSize = 24.dp
    val tipIconSize = 24.dp
}
