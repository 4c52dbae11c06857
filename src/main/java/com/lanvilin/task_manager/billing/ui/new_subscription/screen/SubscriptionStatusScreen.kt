/*
 * Renders the subscription status screen in Compose from a SubscriptionScreenState: a license-key
 * entry, the current subscription status, a list of add-on packages and a dimmed "updating"
 * overlay. The public entry point only chooses a tablet or portrait layout and passes every
 * argument through unchanged. Both layouts draw the same pieces and lay the same loading overlay
 * on top while state.isLoading is true. The tablet layout puts the status beside a column holding
 * the key entry and add-ons, while the portrait layout stacks everything in one vertically
 * scrolling column. In every layout, a package whose addonType is null draws no AddonItem.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.task_manager.billing.ui.new_subscription.components.AddonItem
import com.lanvilin.task_manager.billing.ui.new_subscription.components.LicenseKey
import com.lanvilin.task_manager.billing.ui.new_subscription.components.SubscriptionStatus
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonDescription
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonIcon
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonName
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Entry point for the screen. The callbacks are not used here; they are only forwarded to
 * whichever layout is chosen, so callers can leave any of them except onApplyKey at the no-op
 * default.
 */
@Composable
fun SubscriptionStatusScreen(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionClicked: () -> Unit = {},
    onCancelCLick: () -> Unit = {},
    onMoreDetailsClicked: (String) -> Unit = {},
    onRefundClicked: () -> Unit = {},
) {
    // The choice is made on each composition, so the screen can move between the two layouts at
    // runtime. Each layout keeps its own remembered state, so the portrait scroll position does
    // not carry over.
    if (isTablet()) {
        TabletSubscriptionStatusScreen(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onSubscriptionClicked = onSubscriptionClicked,
            onCancelCLick = onCancelCLick,
            onMoreDetailsClicked = onMoreDetailsClicked,
            onRefundClicked = onRefundClicked,
        )
    } else {
        PortraitSubscriptionStatusScreen(
            paddingValues = paddingValues,
            modifier = modifier,
            state = state,
            onApplyKey = onApplyKey,
            onSubscriptionClicked = onSubscriptionClicked,
            onCancelCLick = onCancelCLick,
            onMoreDetailsClicked = onMoreDetailsClicked,
            onRefundClicked = onRefundClicked,
        )
    }
}

/**
 * Two-pane layout. The subscription status fills the left third, and the key entry and add-ons
 * fill the right two thirds.
 */
@Composable
fun TabletSubscriptionStatusScreen(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionClicked: () -> Unit = {},
    onCancelCLick: () -> Unit = {},
    onMoreDetailsClicked: (String) -> Unit = {},
    onRefundClicked: () -> Unit = {},
) {
    // The Box stacks its children, so the AnimatedVisibility declared after the Row draws on top
    // of it.
    Box {
        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface),
        ) {
            // Its weight of 1f against the Column's 2f gives the status one third of the row
            // width. For example, an 1200dp row gives 400dp to the status and 800dp to the column,
            // before padding.
            SubscriptionStatus(
                Modifier
                    .weight(1f)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium,
                    ),
                state.subscriptionState,
                onSubscriptionClicked,
                onCancelCLick,
            )
            Column(
                modifier = Modifier
                    .weight(2f)
                    .padding(
                        start = LocalSizes.current.paddingMedium,
                        end = LocalSizes.current.paddingMedium,
                        bottom = LocalSizes.current.paddingMedium,
                    ),
            ) {
                // Keyed on onApplyKey, so LicenseKey gets the same lambda instance across
                // recompositions until the caller passes a different callback.
                val onClick = remember(onApplyKey) { { key: String -> onApplyKey(key) } }
                // Weight 1f here against the add-on Box's 3f: after the title and the two spacers
                // take their fixed heights, the key entry gets one quarter of the remaining height
                // and the add-ons get three quarters.
                LicenseKey(Modifier.fillMaxWidth().weight(1f), onClick)
                Spacer(
                    modifier = Modifier.wrapContentWidth()
                        .height(LocalSizes.current.paddingMedium),
                )
                Text(
                    text = stringResource(R.string.selrivel_addon),
                    style = MaterialTheme.typography.titleSmall,
                )
                Spacer(
                    modifier = Modifier.wrapContentWidth()
                        .height(LocalSizes.current.paddingMedium),
                )
                Box(modifier = Modifier.fillMaxWidth().weight(3f)) {
                    // With zero, one or two packages, the packages share the width equally in a
                    // plain Row and fill its height. With three or more, they go into a
                    // horizontally scrolling LazyRow instead.
                    if (state.addOnPackages.size <= 2) {
                        Row(modifier = Modifier.fillMaxSize()) {
                            // The index is the position in state.addOnPackages, not the count of
                            // items drawn. A package with a null addonType is skipped but still
                            // takes up its index.
                            state.addOnPackages.forEachIndexed { index, p ->
                                p.addonType?.let { type ->
                                    AddonItem(
                                        Modifier
                                            .weight(1f)
                                            .fillMaxHeight(),
                                        p.billingEntity.isActive(),
                                        stringResource(type.getAddonName()),
                                        stringResource(type.getAddonDescription()),
                                        painterResource(type.getAddonIcon()),
                                        p.billingEntity.buyLink,
                                        remember(onMoreDetailsClicked) { { link: String -> onMoreDetailsClicked(link) } },
                                        onRefundClicked,
                                    )
                                    // A gap is added only after the package at index 0. With two
                                    // packages this separates them. With exactly one package, the
                                    // gap trails after it. If the first package has no addonType,
                                    // no gap is drawn at all.
                                    if (index == 0) {
                                        Spacer(Modifier.width(LocalSizes.current.paddingLarge))
                                    }
                                }
                            }
                        }
                    } else {
                        // The item-building lambda is rebuilt only when state or either callback
                        // changes. Because the whole state is a key, any new state object,
                        // including one that only toggles isLoading, produces a new content
                        // lambda.
                        val content: LazyListScope.() -> Unit = remember(
                            state,
                            onMoreDetailsClicked,
                            onRefundClicked,
                        ) {
                            {
                                // One lazy item is created per package. A package with a null
                                // addonType still takes a slot but draws nothing. These items use
                                // a bare Modifier, so each one sizes itself rather than sharing
                                // the width by weight.
                                items(state.addOnPackages) { addon ->
                                    addon.addonType?.let { type ->
                                        AddonItem(
                                            Modifier,
                                            addon.billingEntity.isActive(),
                                            stringResource(type.getAddonName()),
                                            stringResource(type.getAddonDescription()),
                                            painterResource(type.getAddonIcon()),
                                            addon.billingEntity.buyLink,
                                            onMoreDetailsClicked,
                                            onRefundClicked,
                                        )
                                    }
                                }
                            }
                        }
                        // The medium content padding is applied around the whole run of items, not
                        // between them.
                        LazyRow(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(LocalSizes.current.paddingMedium),
                            content = content,
                        )
                    }
                }
            }
        }
        // Drawn over the full screen content; it fades in when state.isLoading turns true and
        // fades out when it turns false.
        AnimatedVisibility(visible = state.isLoading) {
            // Reuses the caller's modifier and paddingValues so the overlay covers the same area
            // as the content beneath. The surface colour at 0.8 alpha dims that content while
            // leaving it faintly visible.
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)),
            ) {
                // The Column is centred in the overlay, and the indicator is centred within it, so
                // the spinner sits above the label text.
                Column(modifier = Modifier.align(Alignment.Center)) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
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
 * Single-column layout. Unlike the other two composables, modifier has no default here, because it
 * is always supplied by SubscriptionStatusScreen.
 */
@Composable
fun PortraitSubscriptionStatusScreen(
    paddingValues: PaddingValues,
    modifier: Modifier,
    state: SubscriptionScreenState,
    onApplyKey: (String) -> Unit,
    onSubscriptionClicked: () -> Unit = {},
    onCancelCLick: () -> Unit = {},
    onMoreDetailsClicked: (String) -> Unit = {},
    onRefundClicked: () -> Unit = {},
) {
    Box {
        // verticalScroll comes after padding and background in the chain, so the padding and
        // background stay fixed while the content inside them scrolls.
        Column(
            modifier = modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.surface)
                .verticalScroll(rememberScrollState()),
        ) {
            // Same stable-lambda pattern as in the tablet layout, keyed on onApplyKey.
            val onClick = remember(onApplyKey) { { key: String -> onApplyKey(key) } }
            LicenseKey(Modifier.fillMaxWidth().padding(PaddingsDefaults.paddingMedium), onClick)
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // In this layout the status sits below the key entry and takes the full width, rather
            // than sitting in a side pane.
            SubscriptionStatus(
                Modifier.fillMaxWidth().padding(PaddingsDefaults.paddingMedium),
                state.subscriptionState,
                onSubscriptionClicked,
                onCancelCLick,
            )

            Text(
                text = stringResource(R.string.selrivel_addon),
                modifier = Modifier.padding(LocalSizes.current.paddingMedium),
                style = MaterialTheme.typography.titleSmall,
            )

            // A plain Column inside the scrolling parent, so all packages are composed at once and
            // scroll together with the rest of the screen. Nested lazy lists would need a bounded
            // height here.
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Packages are drawn in list order. Each click lambda is remembered per call site,
                // keyed on onMoreDetailsClicked.
                state.addOnPackages.forEach { budlePackage ->
                    budlePackage.addonType?.let { addonType ->
                        AddonItem(
                            Modifier.padding(PaddingsDefaults.paddingMedium),
                            budlePackage.billingEntity.isActive(),
                            stringResource(addonType.getAddonName()),
                            stringResource(addonType.getAddonDescription()),
                            painterResource(addonType.getAddonIcon()),
                            budlePackage.billingEntity.buyLink,
                            remember(onMoreDetailsClicked) { { link: String -> onMoreDetailsClicked(link) } },
                            onRefundClicked,
                        )
                    }
                }
            }
        }
        // Same loading overlay as in the tablet layout, laid over the scrolling column.
        AnimatedVisibility(visible = state.isLoading) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)),
            ) {
                Column(modifier = Modifier.align(Alignment.Center)) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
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
