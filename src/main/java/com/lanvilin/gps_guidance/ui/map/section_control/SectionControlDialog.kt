/*
 * Shows section-control notices in two UI styles. The two Fragment extensions inflate a
 * view-binding layout into an AlertDialog, show it at once and return it to the caller. The two
 * Compose dialogs wrap one shared private content column in BasicAlertDialog. The Compose dialogs
 * keep no visibility state of their own: the caller decides when they are in composition and
 * removes them in onDismiss, which both the dismiss request and the button trigger. The
 * AlertDialogs dismiss themselves from their button.
 */
package com.lanvilin.gps_guidance.ui.map.section_control

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.section_control.model.SectionControlError
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogSectionControlBitmapBinding
import com.alvorix.lanvilin.databinding.DialogSectionControlWarningBinding
import java.io.File

/**
 * Returns a dialog that is already showing, so callers can keep the reference to dismiss it from
 * code.
 */
fun Fragment.showSectionControlWarningDialog(title: String, subtitle: String): AlertDialog {
    val binding: DialogSectionControlWarningBinding =
        DialogSectionControlWarningBinding.inflate(layoutInflater)
    return AlertDialog.Builder(requireContext()).setView(binding.root).create().apply {
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.tvTitle.text = title
        binding.tvSubtitle.text = subtitle
        binding.btnGotIt.setOnClickListener {
            dismiss()
        }
    }.also { dialog ->
        dialog.show()
        // This runs after show(), once the window exists, so the fixed width from dimens is
        // applied to the live window while the height still wraps the content.
        val width = resources.getDimension(R.dimen.asb_common_dialog_width).toInt()
        dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}

/**
 * imagePath is read as a file on local storage; if loading fails, the platform alert icon is shown
 * instead of the image.
 */
fun Fragment.showSectionControlBitmapDialog(imagePath: String): AlertDialog {
    val binding: DialogSectionControlBitmapBinding =
        DialogSectionControlBitmapBinding.inflate(layoutInflater)
    return AlertDialog.Builder(requireContext()).setView(binding.root).create().apply {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Memory and disk caching are both skipped, so a file rewritten at the same path is read
        // fresh each time this dialog opens.
        Glide.with(requireContext())
            .load(File(imagePath))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .error(android.R.drawable.ic_dialog_alert) // Fallback Image
            .into(binding.imBitmapSetup)
        binding.btnGotIt.setOnClickListener {
            dismiss()
        }
    }.also { dialog ->
        dialog.show()
    }
}

/**
 * Shows a fixed preparation message and stays until the caller removes it from composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SectionControlInitializingDialog(
    onDismiss: () -> Unit,
) {
    BasicAlertDialog(
        onDismissRequest = onDismiss,
    ) {
        // Takes 70% of the width available inside the dialog.
        SectionBaseDialogContent(
            modifier = Modifier.fillMaxWidth(0.7f),
            title = stringResource(R.string.please_hold_still),
            subtitle = stringResource(R.string.section_control_preparation_message),
            onDismiss = onDismiss
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SectionControlErrorDialog(
    error: SectionControlError,
    onDismiss: () -> Unit,
) {
    BasicAlertDialog(
        onDismissRequest = onDismiss,
    ) {
        // The subtitle joins the error-specific text from error.getStringRes() with a shared
        // follow-up line, separated by a newline with spaces on each side.
        SectionBaseDialogContent(
            modifier = Modifier.fillMaxWidth(0.7f),
            title = stringResource(R.string.section_control_issue),
            subtitle = stringResource(error.getStringRes()) + " \n " +
                    stringResource(R.string.section_control_error_submessage),
            onDismiss = onDismiss
        )
    }
}

/**
 * Draws the layout shared by both Compose dialogs: a rounded surface column with a warning icon
 * tinted in the error color, the title, the subtitle and a full-width button. The button calls the
 * same onDismiss as the dialog's dismiss request.
 */
@Composable
private fun SectionBaseDialogContent(
    modifier: Modifier,
    title: String,
    subtitle: String,
    onDismiss: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(MaterialTheme.shapes.extraLarge)
            .background(MaterialTheme.colorScheme.surface)
            .padding(LocalSizes.current.paddingExtraLarge),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // title text.
        Icon(
            modifier = Modifier.size(40.dp),
            painter = painterResource(R.drawable.ic_warning_icon),
            tint = MaterialTheme.colorScheme.error,
            contentDescription = null,
        )
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
        )
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyMedium,
        )
        BeeButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LocalSizes.current.paddingExtraLarge),
            onClick = onDismiss,
            text = {
                Text(
                    text = stringResource(R.string.got_it),
                )
            },
        )
    }
}
