/*
 * Shows the user's subscription status, a license key entry and the list of paid packages, with a
 * tablet layout and a portrait layout. The entry composable picks the layout and passes the same
 * SubscriptionScreenState and callbacks into it. In both layouts, state.subscriptionState feeds
 * SubscriptionStatus, state.paidPackages become PackageItemTafe cards, and state.isLoading shows a
 * translucent overlay with a spinner over everything. The key typed in LicenseKey reaches the
 * caller through onApplyKey, and both layouts pass the subscribe and cancel callbacks to
 * SubscriptionStatus unchanged.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.ui.new_subscription.components.LicenseKey
import com.lanvilin.task_manager.billing.ui.new_subscription.components.SubscriptionStatus
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageDescription
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageName
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

@Composable
internal fun SubscriptionStatusScreenTafe(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionClicked: () -> Unit = {},
    onCancelCLick: () -> Unit = {},
) {
    // isTablet() is checked on every recomposition, so the layout can switch while the screen is
    // shown; both branches get the same arguments, so callers see one callback contract whichever
    // layout is used.
    if (isTablet()) {
        TabletSubscriptionStatusScreenTafe(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onSubscriptionClicked = onSubscriptionClicked,
            onCancelCLick = onCancelCLick,
        )
    } else {
        PortraitSubscriptionStatusScreenTafe(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onSubscriptionClicked = onSubscriptionClicked,
            onCancelCLick = onCancelCLick,
        )
    }
}

/**
 * Lays out two side-by-side panes: status gets weight 1 and packages weight 2, so status takes one
 * third of the width and packages two thirds. Unlike the portrait layout, nothing here scrolls
 * vertically, which is what lets the weights below split the height.
 */
@Composable
fun TabletSubscriptionStatusScreenTafe(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionClicked: () -> Unit = {},
    onCancelCLick: () -> Unit = {},
) {
    // The Box stacks its children, so the loading overlay declared after the Row is drawn on top
    // of the content.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            //Subscription Status
            SubscriptionStatus(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        top = 0.dp,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium
                    ),
                state = state.subscriptionState,
                onSubscriptionClicked = onSubscriptionClicked,
                onCancelCLick = onCancelCLick,
            )

            //Packages
            Column(
                modifier = Modifier
                    .weight(2f)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        top = 0.dp,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                //license key
                LicenseKey(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onApplyKey = { key -> onApplyKey(key) }
                )

                // The spacer has a fixed height; only the height left after it is shared by
                // weight, 1 part to the license key and 3 parts to the packages, for example 100
                // dp and 300 dp out of 400 dp.
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(LocalSizes.current.paddingMedium)
                )

                //Packages
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(3f),
                    contentAlignment = Alignment.TopStart
                ) {
                    // With at most two packages, the cards share the width evenly by weight and
                    // stretch to full height; with three or more, a horizontally scrolling LazyRow
                    // is used instead, so the cards are never squeezed.
                    if (state.paidPackages.size <= 2) {
                        Row(
                            Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // Packages whose packageSubscriptionType is null draw no card and no
                            // spacer.
                            state.paidPackages.forEachIndexed { index, item ->
                                item.packageSubscriptionType?.let {
                                    PackageItemTafe(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight(),
                                        name = stringResource(getPaidPackageName(it)),
                                        description = stringResource(getPaidPackageDescription(it))
                                    )
                                    // The gap is added only after the first entry of paidPackages,
                                    // giving exactly one gap between two cards. The index counts
                                    // list positions, not drawn cards, so if the first entry has a
                                    // null type, no gap is drawn.
                                    if (index == 0) {
                                        Spacer(modifier = Modifier.width(LocalSizes.current.paddingLarge))
                                    }
                                }
                            }
                        }
                    } else {
                        // Here cards get no weight or fillMaxHeight, so each card takes its own
                        // content size, and paddingMedium is added around the whole scrolling row.
                        LazyRow(
                            Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(LocalSizes.current.paddingMedium)
                        ) {
                            // An entry with a null type still occupies a list slot but emits no
                            // content.
                            items(state.paidPackages) { item ->
                                item.packageSubscriptionType?.let {
                                    PackageItemTafe(
                                        name = stringResource(getPaidPackageName(it)),
                                        description = stringResource(getPaidPackageDescription(it))
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // The overlay receives the caller's modifier plus the same paddingValues as the content,
        // so it covers the same area. The surface colour at 80% opacity dims the content below
        // while isLoading is true.
        AnimatedVisibility(state.isLoading) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)),
                contentAlignment = Alignment.TopStart
            ) {
                // The column itself is centred in the overlay; its children align to the start, so
                // the spinner is centred separately. The label relies on TextAlign.Center.
                Column(
                    Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Explicit horizontal centring keeps the spinner above the middle of the
                    // label, since the column otherwise aligns children to the start.
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                    Text(
                        text = stringResource(R.string.common_updating),
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * Stacks everything in a single vertically scrolling column: license key, then subscription
 * status, then every package at full width. Unlike the other two composables, modifier has no
 * default here, so callers must pass one.
 */
@Composable
fun PortraitSubscriptionStatusScreenTafe(
    paddingValues: PaddingValues,
    modifier: Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionClicked: () -> Unit = {},
    onCancelCLick: () -> Unit = {},
) {
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        // verticalScroll gives children unbounded height, so this layout uses fixed paddings
        // instead of weights, and the packages use a plain Column rather than a lazy list.
        Column(
            modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // Spacing in this layout comes from PaddingsDefaults, while the tablet layout reads
            // LocalSizes.current.
            LicenseKey(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingsDefaults.paddingMedium),
                onApplyKey = { key -> onApplyKey(key) }
            )

            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))

            //subscription status
            SubscriptionStatus(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(PaddingsDefaults.paddingMedium),
                state = state.subscriptionState,
                onSubscriptionClicked = onSubscriptionClicked,
                onCancelCLick = onCancelCLick,
            )

            //packages
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Every package is composed at once, with no lazy loading; entries with a null
                // packageSubscriptionType are skipped.
                state.paidPackages.forEach { paidPackage ->
                    paidPackage.packageSubscriptionType?.let {
                        PackageItemTafe(
                            modifier = Modifier
                                .padding(PaddingsDefaults.paddingMedium),
                            name = stringResource(getPaidPackageName(it)),
                            description = stringResource(getPaidPackageDescription(it))
                        )
                    }
                }
            }
        }
        // Same overlay as the tablet layout, using the same modifier and paddingValues as the
        // scrolling column so the dimmed area matches the content.
        AnimatedVisibility(state.isLoading) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
                    // The label sits under the spinner, separated by the spacer's paddingMedium
                    // height, and reads from the shared common_updating string resource.
                    Text(
                        text = stringResource(R.string.common_updating),
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
