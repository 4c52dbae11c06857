/*
 * Shows the subscription packages a user can choose from, under a short note, and forwards each
 * package's clicks to the caller. A single composable reads the packages from the subscription
 * state and lays them out in a horizontal lazy row when isTablet() is true and in a vertical lazy
 * column otherwise. Both layouts use the same item builder, which turns a list index into one
 * package card. The card is marked as active when its package type equals the state's activated
 * package type. Each card's clicks pass that card's package to the caller's callbacks.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.billing.ui.new_subscription.components.PackageItem
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionState
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

@Composable
fun AvailablePackageScreen(
    paddingValues: PaddingValues,
    modifier: Modifier,
    subscriptionState: SubscriptionState,
    onPackageClick: (SubscriptionPackageItemEntity) -> Unit = {},
    onTriggerSubscriptionClick: (SubscriptionPackageItemEntity) -> Unit = {}
) {
    // Read once here so the note, the spacer and both lists take their spacing from the same size
    // set.
    val sizes = LocalSizes.current
    // The padding comes before the background, so the surface color fills only the area inside the
    // caller's padding values.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(color = MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The note sits above the list in both layouts and keeps its own horizontal inset.
        Text(
            text = stringResource(R.string.packages_note),
            modifier = Modifier.padding(horizontal = sizes.paddingExtraLarge),
            style = MaterialTheme.typography.bodySmall,
        )

        // Gives a fixed vertical gap of paddingSmall between the note and the first package.
        Spacer(
            modifier = Modifier
                .wrapContentWidth()
                .height(sizes.paddingSmall),
        )

        // Both branches build their list content the same way and differ only in scroll direction
        // and content padding.
        if (isTablet()) {
            // Because of remember, a new content lambda is built only when the state or one of the
            // two callbacks changes. Otherwise the same instance is passed to the row on each
            // recomposition.
            val packagesRowContent: LazyListScope.() -> Unit = remember(
                subscriptionState,
                onPackageClick,
                onTriggerSubscriptionClick,
            ) {
                {
                    // The same list gives both the item count and the list that packageItem
                    // indexes. Each index from 0 to size minus 1 therefore maps to an existing
                    // element: with 3 packages the indices are 0, 1 and 2. An empty list makes no
                    // items, so only the note shows.
                    val packages = subscriptionState.availablePackages
                    items(
                        count = packages.size,
                        itemContent = packageItem(
                            subscriptionPackages = packages,
                            subscriptionState = subscriptionState,
                            onPackageClick = onPackageClick,
                            onTriggerSubscriptionClick = onTriggerSubscriptionClick
                        ),
                    )
                }
            }

            // The row pads only its left and right ends, so cards keep their own vertical spacing.
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = sizes.paddingMedium),
                content = packagesRowContent,
            )
        } else {
            // Mirrors the tablet branch, keyed on the same three values.
            val packagesColumnContent: LazyListScope.() -> Unit = remember(
                subscriptionState,
                onPackageClick,
                onTriggerSubscriptionClick,
            ) {
                {
                    val packages = subscriptionState.availablePackages
                    items(
                        count = packages.size,
                        itemContent = packageItem(
                            subscriptionPackages = packages,
                            subscriptionState = subscriptionState,
                            onPackageClick = onPackageClick,
                            onTriggerSubscriptionClick = onTriggerSubscriptionClick
                        ),
                    )
                }
            }

            // Unlike the row, the column pads all four sides with paddingMedium, on top of each
            // card's paddingSmall.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(sizes.paddingMedium),
                content = packagesColumnContent,
            )
        }
    }
}

/**
 * Item content for the package lists: the package at the item index, highlighted when it is the
 * activated one.
 */
private fun packageItem(
    subscriptionPackages: List<SubscriptionPackageItemEntity>,
    subscriptionState: SubscriptionState,
    onPackageClick: (SubscriptionPackageItemEntity) -> Unit,
    onTriggerSubscriptionClick: (SubscriptionPackageItemEntity) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = subscriptionPackages[index]
    PackageItem(
        Modifier.padding(LocalSizes.current.paddingSmall),
        item,
        item.subscriptionPackageType == subscriptionState.activatedPackageType,
        subscriptionState.activatedPackageType,
        onPackageClick = { onPackageClick(item) },
        onTriggerSubscriptionClick = { onTriggerSubscriptionClick(item) },
    )
}
