/*
 * Draws a rounded card that summarizes the user's subscription from a single SubscriptionState: a
 * header row with the plan name, then either a countdown ring or a large fallback label, then a
 * check-marked list of included features. The composable keeps no state of its own apart from the
 * feature list's scroll position on tablets. For a SubscriptionInWork state, the plan name comes
 * from converting its billing entity into a PackageEntity and looking up the short name for that
 * package type.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanvilin.task_manager.billing.domain.entity.PackageEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.components.CircularCountdownProgress
import com.lanvilin.task_manager.billing.ui.new_subscription.components.PremiumIcon
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageShortName
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Every value shown is read from subscriptionState on each recomposition, so the card changes only
 * when the caller passes a new state.
 */
@Composable
fun SubscriptionStatusItemTafe(
    modifier: Modifier,
    subscriptionState: SubscriptionState,
) {
    // Clip comes before background so the fill gets the rounded corners, and padding comes last so
    // it insets the content inside the card rather than the card itself.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(color = MaterialTheme.colorScheme.surfaceContainer)
            .fillMaxSize()
            .padding(PaddingsDefaults.paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The icon appears for every state except Basic, including states that are not
            // SubscriptionInWork, whose header text then falls to the else branch below.
            if (subscriptionState !is SubscriptionState.Basic) {
                PremiumIcon()
            }
            // The weight of 1f lets the title take whatever row width the optional icon leaves,
            // and the title is uppercased in every branch.
            Text(
                text = if (subscriptionState is SubscriptionState.SubscriptionInWork) {
                    (PackageEntity.toPackageEntity(
                        packageSubscriptionBillingEntity = subscriptionState.billingEntity
                    ).packageSubscriptionType?.let { type ->
                            stringResource(id = getPaidPackageShortName(paidPackageType = type))
                        } ?: run {
                        // Used when the converted PackageEntity has a null
                        // packageSubscriptionType, so a paid state with an unknown type still
                        // shows a generic premium title.
                        stringResource(R.string.common_premium)
                    }).uppercase()
                } else {
                    // Any state that is not SubscriptionInWork gets the basic label here, whether
                    // or not the icon was shown.
                    stringResource(R.string.basic).uppercase()
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = PaddingsDefaults.paddingSmall),
            )
        }
        // Both ring colours switch to the error colour once daysLeft is 3 or less. For example, 3
        // days gives error at both ends, while 4 days gives secondary at the start and primary at
        // the end. The ring is a fixed 160 dp square with large padding inside it.
        if (subscriptionState.isNeedToShowProgress) {
            CircularCountdownProgress(
                progress = subscriptionState.subscriptionProgress,
                daysLeft = subscriptionState.daysLeft,
                modifier = Modifier
                    .size(160.dp)
                    .align(Alignment.CenterHorizontally)
                    .wrapContentHeight()
                    .padding(PaddingsDefaults.paddingLarge),
                startColor = if (subscriptionState.daysLeft <= 3) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.secondary,
                endColor = if (subscriptionState.daysLeft <= 3) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary,
                trackColor = MaterialTheme.colorScheme.outlineVariant,
            )
        } else {
            // The fixed 160 dp height matches the ring's size, so the text and list below sit at
            // the same position whichever branch is taken.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // This branch always shows the basic label, whatever the state, when no progress
                // is to be shown.
                Text(
                    text = stringResource(R.string.basic).uppercase(),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.headlineLarge.copy(
                        fontSize = 32.sp
                    ),
                    textAlign = TextAlign.Center,
                )
            }
        }
        // The caption and the small spacer after it introduce the feature list, which is shown in
        // every state.
        Text(
            text = stringResource(R.string.your_subscription_plan_includes),
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(PaddingsDefaults.paddingSmall)
        )
        // On tablets the feature list takes the remaining height and scrolls
        Column(
            modifier = if (isTablet()) {
                // Weight is possible here because this Column sits in the outer ColumnScope. It
                // bounds the list to the leftover height, which verticalScroll needs in order to
                // scroll.
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            } else {
                // On phones the list is not scrollable and takes its full natural height.
                Modifier
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each entry is a string resource ID rendered as one row, in list order, and an empty
            // list renders nothing here.
            subscriptionState.availableFeatures.forEach { featureTextResId ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = PaddingsDefaults.paddingSmall),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                        tint = MaterialTheme.colorScheme.secondary,
                    )
                    Text(
                        text = stringResource(id = featureTextResId),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
        // The bottom gap reads its size from the LocalSizes composition local rather than from
        // PaddingsDefaults.
        val sizes = LocalSizes.current
        Spacer(
            modifier = Modifier.height(sizes.paddingMedium)
        )
    }
}
