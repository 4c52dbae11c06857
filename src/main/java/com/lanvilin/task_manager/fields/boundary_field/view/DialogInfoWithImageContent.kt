package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
private fun DialogInfoWithImageContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    image: Painter,
    title: String,
    subtitle: String,

    onNoClick: () -> Unit,
    btnYesText: String?,
    btnNoText: String,
    onYeasClick: () -> Unit,
) {
    // Hash is read before reset() so that it can be compared after this layout pass to see whether
    // the helpers changed.
    val previousHelpersHashCode = scope.helpersHashCode
    // Clear previously created references before laying out again
    scope.reset()
    with(scope) {
        val (img, txtTitle, txtSubtitle, buttons) = createRefs()

        val padding16 = PaddingsDefaults.paddingMedium

        Image(
            painter = image,
            contentDescription = "",
            modifier = Modifier.constrainAs(
                ref = img,
                constrainBlock = remember { imageConstraints }
            )
        )

        Text(
            text = title,
            modifier = Modifier
                .constrainAs(
                    ref = txtTitle,
                    constrainBlock = remember(img, padding16) {
                        titleConstraints(img, padding16)
                    }
                )
                .padding(horizontal = padding16),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        )

        Text(
            text = subtitle,
            modifier = Modifier
                .constrainAs(
                    ref = txtSubtitle,
                    constrainBlock = remember(txtTitle, padding16) {
                        subtitleConstraints(txtTitle, padding16)
                    }
                )
                .padding(horizontal = padding16),
            style = MaterialTheme.typography.bodyMedium,
        )

        Row(
            modifier = Modifier
                .constrainAs(
                    ref = buttons,
                    constrainBlock = remember(txtSubtitle, padding16) {
                        buttonsConstraints(
                            dependentTopConstraint = txtSubtitle,
                            contentPadding = padding16,
                        )
                    }
                )
                .padding(vertical = PaddingsDefaults.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) makes the buttons share the row equally. With only the no-button shown,
            // it fills the whole row.
            val buttonHeightModifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.asb_button_height))
            val buttonPadding = PaddingValues(vertical = PaddingsDefaults.paddingSmall)

            // Remembered per onNoClick so the click handler stays the same instance until the
            // callback changes.
            BeeOutlinedButton(
                onClick = remember(onNoClick) { noButtonClick(onNoClick) },
                modifier = buttonHeightModifier,
                contentPadding = buttonPadding
            ) {
                noButtonLabel(btnNoText)
            }

            // A null btnYesText hides the confirm button entirely. It is not shown as an empty
            // button.
            if (btnYesText != null) {
                BeeButton(
                    onClick = remember(onYeasClick) { yesButtonClick(onYeasClick) },
                    modifier = buttonHeightModifier,
                    content = { yesButtonLabel(btnYesText) }
                )
            }
        }
    }

    // Fires onHelpersChanged only when the helpers hash differs, not on every recomposition.
    if (scope.helpersHashCode != previousHelpersHashCode) {
        onHelpersChanged()
    }
}
