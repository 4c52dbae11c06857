/*
 * Draws one subscription package as a tappable rounded card. The card shows a header row with the
 * package name and status, the price with an optional discount badge, the billing period, a
 * checklist of included features, a formatted note and an optional action button. It holds no
 * state of its own: the caller supplies the package entity, whether the card is selected and which
 * package type is currently active. It reports taps through two callbacks, one for the whole card
 * and one for the button. On tablets the feature list takes the leftover height and scrolls.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toRichHtmlString
import com.alvorix.lanvilin.R

/**
 * isSelected only changes the background, while activePackageType is compared with this item's
 * type to pick the status label and the button state. Both callbacks default to empty lambdas, so
 * a caller that passes none gets a card that shows tap feedback but triggers nothing.
 */
@Composable
fun PackageItem(
    modifier: Modifier,
    packageItem: SubscriptionPackageItemEntity,
    isSelected: Boolean,
    activePackageType: SubscriptionPackageType,
    onPackageClick: () -> Unit = {},
    onTriggerSubscriptionClick: () -> Unit = {}
) {
    // The clip comes before clickable and background, so both the ripple and the fill follow the
    // rounded corners. Padding comes last, so the content sits inside the coloured area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .clickable { onPackageClick() }
            .then(
                if (isSelected) {
                    // The gradient stays plain surfaceContainer over the top 30% of the card's
                    // height, then blends to primary at 30% alpha at the bottom edge.
                    Modifier.background(
                        brush = Brush.verticalGradient(
                            0.3f to MaterialTheme.colorScheme.surfaceContainer,
                            1.0f to MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
                        )
                    )
                } else {
                    Modifier.background(MaterialTheme.colorScheme.surfaceContainer)
                }
            )
            .padding(
                PaddingsDefaults.paddingMedium,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Every type except BASIC gets the icon, including TRIAL_PREMIUM.
            if (packageItem.subscriptionPackageType != SubscriptionPackageType.BASIC) {
                PremiumIcon(
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            // The name and the trailing Spacer both have weight 1f, so they split the width left
            // over after the icon. When the status label replaces the Spacer, the name gets all
            // the width the label leaves.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(LocalSizes.current.paddingSmall),
                text = stringResource(packageItem.packageName).uppercase(),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Only the card whose type equals the active type shows the label, and it always
            // passes isActive = true. Cards for other types get an empty weighted Spacer instead.
            if (activePackageType == packageItem.subscriptionPackageType) {
                SubscriptionStatusLabel(
                    modifier = Modifier, isActive = true
                )
            } else {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingMedium)
        )
        // The Box wraps the price text, so the price sets the Box size, and the discount badge is
        // laid out against the price's top-end corner.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(
                    horizontal = LocalSizes.current.paddingLarge
                )
                .align(Alignment.CenterHorizontally),
        ) {
            Text(
                modifier = Modifier
                .align(Alignment.Center),
                text = packageItem.price.uppercase(),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.displayMedium
            )
            // The discount is a nullable string resource id. When it is null, no badge is drawn.
            packageItem.discount?.let {
                // The badge is aligned to TopEnd, shifted 24dp right and rotated 10 degrees, so it
                // sticks out past the price. Clip and background follow the rotation, so the
                // rounded fill turns with it.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .offset(x = 24.dp, y = 0.dp)
                        .rotate(10f)
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(LocalSizes.current.paddingMedium))
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(LocalSizes.current.paddingSmall)

                ) {
                    Text(
                        text = stringResource(it),
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = stringResource(packageItem.perPeriod),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(
                    PaddingsDefaults.paddingLarge
                )
        )
        // The placeholder string is formatted with the localized package name as its argument.
        Text(
            text = stringResource(
                R.string.incudes_placeholder,
                stringResource(packageItem.packageName)
            ),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        // On tablets, weight(1f) gives the list whatever height the card has left after its other
        // children, and verticalScroll lets a longer list scroll inside that space. This needs the
        // caller to give the card a bounded height. On phones the list takes its natural height.
        Column(
            modifier = (if (isTablet()) Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()) else Modifier),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry is a string resource id shown as one check-marked row. An empty list
            // renders nothing between the two spacers.
            packageItem.packageDescription.forEach {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            vertical = PaddingsDefaults.paddingSmall
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // contentDescription is null, so accessibility services treat the check mark
                    // as decorative.
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    Text(
                        text = stringResource(it),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        // The note resource is passed through toRichHtmlString, so markup inside the string is
        // rendered as styling rather than shown as plain text.
        Text(
            text = stringResource(packageItem.note).toRichHtmlString(),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingMedium)
        )
        // When showButton is false, the button is left out entirely. Otherwise the button is
        // always drawn, and only its active state changes.
        if (packageItem.showButton) {
            // Worked case: a TRIAL_PREMIUM item while BASIC is active passes both checks, so
            // isActionActive is true. Once TRIAL_PREMIUM becomes the active type, both halves of
            // the second check fail, so the same item gets false. Any non-BASIC item whose type
            // differs from TRIAL_PREMIUM stays true whatever type is active.
            BeeButton(
                onClick = onTriggerSubscriptionClick,
                modifier = Modifier
                    .fillMaxWidth(),
                // Disabled for the basic package and for the trial package while the trial is active
                isActionActive = packageItem.subscriptionPackageType != SubscriptionPackageType.BASIC && (activePackageType != SubscriptionPackageType.TRIAL_PREMIUM || packageItem.subscriptionPackageType != SubscriptionPackageType.TRIAL_PREMIUM)
            ) {
                Text(
                    text = stringResource(packageItem.btnTitle),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * The preview passes an empty block to ApplicationTheme, so it draws no PackageItem.
 */
@Preview
@Composable
fun PackageItemPreview() {
    ApplicationTheme {
    }
}
