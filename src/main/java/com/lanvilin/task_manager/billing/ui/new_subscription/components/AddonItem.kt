/*
 * Draws one add-on card: a rounded, surface-coloured box holding a column with a header row, an
 * image, a centred name, a description and, for an active add-on, a refund button. The header puts
 * an uppercased lifetime label beside the status label. On tablets the description fills the
 * column's leftover height, while on phones the column follows its content. A preview composable
 * renders the card inside the app theme with fixed sample values.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

@Composable
fun AddonItem(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    name: String,
    description: String,
    image: Painter,
    buyLink: String?,
    onMoreDetailsClick: (link: String) -> Unit,
    onRefundClick: () -> Unit
) {
    // Clipping comes before the background, so the surface colour is cut to the rounded corners;
    // the caller's modifier is applied first.
    Box(modifier = modifier
        .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
        .background(color = MaterialTheme.colorScheme.surfaceContainer)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(PaddingsDefaults.paddingMedium)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // With weight fill set to false, the label can be narrower than the space left
                // beside the status label, and SpaceBetween keeps the status at the right edge.
                // One line plus basicMarquee makes a label that is too long scroll sideways
                // instead of wrapping.
                Text(
                    text = stringResource(R.string.common_lifetime).uppercase(),
                    modifier = Modifier
                        .weight(1f, false)
                        .padding(horizontal = PaddingsDefaults.paddingSmall)
                        .basicMarquee(),
                    maxLines = 1,
                )
                SubscriptionStatusLabel(Modifier, isActive = isActive)
            }

            Spacer(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )
            // The null content description marks the image as decorative for accessibility
            // services. It spans the full width but is never taller than 250 dp.
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 250.dp)
            )
            Spacer(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )

            // Only this text is centred; the column's other children keep their default start
            // alignment.
            Text(
                text = name,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )

            Spacer(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )
            // On tablets the description takes the remaining height and scrolls
            Box(
                modifier = if (isTablet()) {
                    // Weight 1 gives this box whatever height remains after its siblings are
                    // measured. The scroll modifier comes after the weight, so the scroll area is
                    // bounded by that height.
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                } else {
                    // Without weight or scrolling, the description is measured at its full height
                    // and the column grows with it.
                    Modifier
                }
            ) {
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // The refund button appears only for an active add-on. On tablets the weighted
            // description above it pushes the button to the bottom of the card.
            if (isActive)
                BeeTextButton(
                    onClick = { onRefundClick() },
                    modifier = Modifier.fillMaxWidth()
                ) { Text(stringResource(R.string.subscription_refund)) }
        }
    }
}

@Composable
fun AddonItemPreview() {
    ApplicationTheme {
        // isActive is true here, so the preview shows the active status and the refund button.
        AddonItem(
            isActive = true,
            name = "Test title",
            description = "Test description",
            image = painterResource(R.drawable.ic_eu_web_100),
            buyLink = "",
            onMoreDetailsClick = {},
            onRefundClick = {}
        )
    }
}
