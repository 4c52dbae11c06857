/*
 * Lays out a dialog body inside a ConstraintLayoutScope that the caller provides: an image at the
 * top, a bold title and a subtitle stacked beneath it, and a row of buttons at the bottom. Each
 * child gets a constraint lambda built by a top-level helper. The helpers form a vertical chain in
 * which each element links to the bottom of the one above, so the references must exist before the
 * lambdas are built. Each lambda is remembered with the references and padding it captures as
 * keys. The no button is always shown, and the yes button is shown only when its text is non-null.
 */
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
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * A null btnYesText drops the yes button. The no button's weight then lets it fill the row's whole
 * width.
 */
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
    onYesClick: () -> Unit,
) {
    // Clear previously created references before laying out again
    scope.reset()
    with(scope) {
        // The four references come from one call and are destructured by position. The names must
        // stay in the same order as the children that use them below.
        val (img, txtTitle, txtSubtitle, buttons) = createRefs()

        // This one value is used as a constraint margin, as horizontal or row padding, and as a
        // remember key. Changing it rebuilds the title, subtitle and button constraint lambdas.
        val padding16 = PaddingsDefaults.paddingMedium

        // With no keys, remember holds the shared imageConstraints lambda for as long as this call
        // stays in the composition.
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
                        // The title sits one padding below the image and has horizontal padding of
                        // the same size. Its wrapped width stays within the parent, and the text
                        // is inset on both sides.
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
                        // The subtitle is keyed on txtTitle because its top links to the title's
                        // bottom.
                        subtitleConstraints(txtTitle, padding16)
                    }
                )
                .padding(horizontal = padding16),
            style = MaterialTheme.typography.bodyMedium,
        )

        // The constraint margin sets the row's top gap, and the vertical padding adds inside the
        // constrained box. The space above the buttons is therefore margin plus padding.
        Row(
            modifier = Modifier
                .constrainAs(
                    ref = buttons,
                    constrainBlock = remember(txtSubtitle, padding16) {
                        // The row is inset from both parent edges by the padding and stretches
                        // between them. It also pins to the parent's bottom, which ends the
                        // vertical chain.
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
            // Both buttons share this modifier. With weight 1 each, they split the row's width
            // equally, less the spacedBy gap.
            val buttonHeightModifier = Modifier
                .weight(1f)
                .height(dimensionResource(R.dimen.asb_button_height))
            // Only the outlined button gets this padding. The filled button keeps its own default.
            val buttonPadding = PaddingValues(vertical = PaddingsDefaults.paddingSmall)

            // Because the click lambda is keyed on onNoClick, passing a new callback rebuilds it.
            BeeOutlinedButton(
                onClick = remember(onNoClick) { noButtonClick(onNoClick) },
                modifier = buttonHeightModifier,
                contentPadding = buttonPadding
            ) {
                noButtonLabel(btnNoText)
            }

            if (btnYesText != null) {
                BeeButton(
                    onClick = remember(onYesClick) { yesButtonClick(onYesClick) },
                    modifier = buttonHeightModifier,
                    content = { yesButtonLabel(btnYesText) }
                )
            }
        }
    }

    // Only refs are created above, no barriers, guidelines or chains, so the helpers never change
    // and onHelpersChanged is never due.
}

/** The image sits at the top, centred. */
private val imageConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

/** The title below the image, wrapping within the parent's width. */
private fun titleConstraints(image: ConstrainedLayoutReference, padding: Dp): ConstrainScope.() -> Unit = {
    top.linkTo(image.bottom, margin = padding)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.preferredWrapContent
}

/** The subtitle below the title, wrapping within the parent's width. */
private fun subtitleConstraints(title: ConstrainedLayoutReference, padding: Dp): ConstrainScope.() -> Unit = {
    top.linkTo(title.bottom, margin = padding)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.preferredWrapContent
}

/** The button row below [dependentTopConstraint], across the parent's width. */
private fun buttonsConstraints(
    dependentTopConstraint: ConstrainedLayoutReference,
    contentPadding: Dp,
): ConstrainScope.() -> Unit = {
    top.linkTo(dependentTopConstraint.bottom, margin = contentPadding)
    start.linkTo(parent.start, margin = contentPadding)
    end.linkTo(parent.end, margin = contentPadding)
    bottom.linkTo(parent.bottom)
    width = Dimension.fillToConstraints
}

/**
 * Forwards to the given callback. The caller's remember limits creation to one per callback
 * instance.
 */
private fun noButtonClick(onNoClick: () -> Unit): () -> Unit = { onNoClick() }

/**
 * Same forwarding pattern as the no handler.
 */
private fun yesButtonClick(onYesClick: () -> Unit): () -> Unit = { onYesClick() }

@Composable
private fun noButtonLabel(text: String) {
    // The text is centred so a label that wraps stays centred inside the weighted button.
    Text(text = text, textAlign = TextAlign.Center)
}

@Composable
private fun yesButtonLabel(text: String) {
    // Same centred styling as the no label.
    Text(text = text, textAlign = TextAlign.Center)
}
