/*
 * Renders a status screen in Jetpack Compose for CAN communication, with one layout for phones and
 * one for tablets. Both layouts take a CanCommunicationState and pass deviceName and vehicleInfo
 * to an equipment hint panel, and pass items to a bordered two-column table of name and status
 * rows. A tap on any row sends its CanUIItem to onItemClick, so a caller can show
 * CanStatusTipDialog for that item. isTablet() is checked in several places: it sets the column
 * weight split, whether each row shows an icon, and whether a spacer follows the hint panel.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.lanvilin.asb_connect.R
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.LocalSuccessColors
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import java.util.Locale

/**
 * Phone layout stacks the hint panel above the table in a single Column, so the hint takes its
 * natural height first.
 */
@Composable
fun CanCommunicationPhoneScreen(
    paddingValues: PaddingValues,
    state: CanCommunicationState,
    onItemClick: (item: CanUIItem) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(paddingValues = paddingValues)
    ) {
        CanCommunicationHintContainer(
            modifier = Modifier.fillMaxWidth(),
            deviceName = state.deviceName,
            vehicleInfo = state.vehicleInfo,
        )
        // The table is the only weighted child of this Column, so it gets all height left after
        // the hint panel; the .7f value only matters relative to other weighted siblings, and
        // there are none here.
        CanCommunicationMainContainer(
            modifier = Modifier
                .weight(.7f)
                .padding(horizontal = PaddingsDefaults.paddingLarge, vertical = 0.dp),
            canItems = state.items,
            onItemClick = onItemClick
        )
    }
}

/**
 * Tablet layout puts the hint panel and the table side by side in a Row.
 */
@Composable
fun CanCommunicationTabletScreen(
    paddingValues: PaddingValues,
    state: CanCommunicationState,
    onItemClick: (item: CanUIItem) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(paddingValues = paddingValues)
    ) {
        // Both Row children are weighted (.3f and .7f), so the width is split 30/70; for example,
        // 1000dp of width gives 300dp to the hint and 700dp to the table.
        CanCommunicationHintContainer(
            modifier = Modifier.weight(.3f),
            deviceName = state.deviceName,
            vehicleInfo = state.vehicleInfo,
        )
        // The horizontal padding is applied after weight, so it sits inside the table's 70% share
        // instead of adding to it.
        CanCommunicationMainContainer(
            modifier = Modifier
                .weight(.7f)
                .padding(horizontal = PaddingsDefaults.paddingLarge, vertical = 0.dp),
            canItems = state.items,
            onItemClick = onItemClick
        )
    }
}

/**
 * Bordered card with a fixed-height header, a divider, and one lazily composed row for each entry
 * in canItems, in list order.
 */
@Composable
fun CanCommunicationMainContainer(
    modifier: Modifier = Modifier,
    canItems: List<CanUIItem>,
    onItemClick: (item: CanUIItem) -> Unit = {},
) {
    OutlinedCard(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = MaterialTheme.shapes.extraSmall,
        border = BorderStroke(
            StrokeDefaults.strokeWidthExtraThin,
            MaterialTheme.colorScheme.outlineVariant,
        ),

        ) {
        CanStatusHeader(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
        )
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.outlineVariant)
        )
        // Each item is added without a key, so Compose identifies rows by their position;
        // reordering canItems recomposes rows by index rather than moving them.
        LazyColumn {
            canItems.forEach { canItem ->
                item {
                    CanStatusItem(item = canItem, onItemClick = onItemClick)
                }
            }
        }
    }
}

/**
 * Shows the "your equipment" title and the card with the receiver and the tractor; the caller's
 * modifier sets width (fillMaxWidth on phone, weight on tablet).
 */
@Composable
fun CanCommunicationHintContainer(
    modifier: Modifier,
    deviceName: String,
    vehicleInfo: String,
) {
    Column(
        modifier = modifier
            .padding(
                horizontal = LocalSizes.current.paddingLarge,
                vertical = 0.dp,
            ),
    ) {
        Text(
            text = stringResource(R.string.asb_your_equipment),
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))
        SteerReadyDeviceItem(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            deviceName = deviceName,
            vehicleInfo = vehicleInfo,
        )
        // Only on phones: adds a gap between this panel and the table stacked below it; on tablets
        // the two panels sit side by side and need no vertical gap.
        if (!isTablet()) {
            Spacer(Modifier.height(LocalSizes.current.paddingMedium))
        }
    }
}

/**
 * Header row with the column titles; its weight pair must match the one in CanStatusItem so the
 * header divider lines up with the divider in each row.
 */
@Composable
private fun CanStatusHeader(modifier: Modifier = Modifier) {
    // Name / status column split; the name column is wider on tablets
    val weightAspect = if (isTablet()) Pair(0.7f, 0.3f) else Pair(0.5f, 0.5f)

    Row(
        modifier = modifier
            .background(MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier
                .weight(weightAspect.first)
                .padding(start = LocalSizes.current.paddingLarge),
            text = stringResource(R.string.common_name),
            style = MaterialTheme.typography.bodySmall,
        )
        VerticalDivider()
        Text(
            modifier = Modifier
                .weight(weightAspect.second)
                .padding(start = LocalSizes.current.paddingMedium),
            text = stringResource(R.string.common_statuses),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}


@Composable
internal fun CanStatusItem(
    modifier: Modifier = Modifier,
    item: CanUIItem,
    onItemClick: (item: CanUIItem) -> Unit = {},
) {
    // WheelAngleStatus items show their own status value as text; every other item type resolves
    // its statusStringId as a string resource.
    val statusText = if (item is CanUIItem.WheelAngleStatus)
        item.status.toString()
    else stringResource(item.statusStringId)

    // The safe cast gives null for any item that is not a CanCommunicationStatus, so only
    // communication items whose status is ENABLE get the translucent success tint; all others use
    // the surface color.
    val containerColor =
        if ((item as? CanUIItem.CanCommunicationStatus)?.status == CANCommunicationItemStatus.ENABLE)
            LocalSuccessColors.current.success.copy(alpha = 0.2f)
        else MaterialTheme.colorScheme.surface

    // Name / status column split; the name column is wider on tablets
    val weightAspect = if (isTablet()) Pair(0.7f, 0.3f) else Pair(0.5f, 0.5f)

    // Every row is clickable whatever its type and passes itself to onItemClick; clickable comes
    // before height and background in the chain, so the whole 72dp row responds to taps.
    Row(
        modifier = modifier
            .clickable { onItemClick(item) }
            .height(72.dp)
            .background(containerColor),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(weightAspect.first)
                .padding(start = LocalSizes.current.paddingLarge),
        ) {
            ItemNameInfo(item = item)
        }
        VerticalDivider()

        // Communication items show a coloured badge in the status column; all other items show
        // plain text there.
        if (item is CanUIItem.CanCommunicationStatus) {
            Box(
                modifier = Modifier
                    .weight(weightAspect.second)
                    .padding(start = LocalSizes.current.paddingMedium),
            ) {
                ConnectionStatus(
                    status = item.status
                )
            }
        } else {
            // valueNotReadable replaces the status text with "N/A"; this code checks the flag only
            // in the text branch, not for CanCommunicationStatus badges.
            Text(
                modifier = Modifier
                    .weight(weightAspect.second)
                    .padding(start = LocalSizes.current.paddingMedium),
                text = if (item.valueNotReadable) "N/A" else statusText,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium,
            )
        }

    }
}

/**
 * Card with two rows of 92dp each, the receiver with deviceName and the tractor with vehicleInfo,
 * separated by a 1dp divider.
 */
@Composable
private fun SteerReadyDeviceItem(
    modifier: Modifier = Modifier,
    deviceName: String,
    vehicleInfo: String,
) {
    OutlinedCard(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraSmall,
        border = BorderStroke(
            StrokeDefaults.strokeWidthExtraThin,
            MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {

        Row(
            modifier = Modifier.height(92.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // fillMaxHeight makes the image take the 92dp row height minus padding;
            // contentDescription is null, so accessibility services treat it as decorative.
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(LocalSizes.current.paddingMedium),
                painter = painterResource(R.drawable.ic_asb_component_steering_controller_filled),
                contentDescription = null,
            )
            Column {
                Text(
                    text = stringResource(R.string.asb_my_equipment_steer_ready_receiver),
                    style = MaterialTheme.typography.labelMedium,
                )

                Spacer(Modifier.height(LocalSizes.current.paddingSmall))

                Text(
                    text = deviceName,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // The divider's height and background are set explicitly, so its look comes from
        // outlineVariant at 1dp.
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp)
                .background(color = MaterialTheme.colorScheme.outlineVariant)
        )

        Row(
            modifier = Modifier.height(92.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(LocalSizes.current.paddingMedium),
                painter = painterResource(R.drawable.ic_tractor_steer_ready),
                contentDescription = null,
            )
            Column {
                Text(
                    text = "Steer Ready Tractor",
                    style = MaterialTheme.typography.labelMedium,
                )


                Spacer(Modifier.height(LocalSizes.current.paddingSmall))

                Text(
                    text = vehicleInfo,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Name cell for a row: an icon only on tablets, then the item's title, then a trailing ic_faq icon
 * shown on every row.
 */
@Composable
private fun ItemNameInfo(
    modifier: Modifier = Modifier,
    item: CanUIItem,

    ) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isTablet()) {
            Image(
                painter = painterResource(item.icon),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            Spacer(Modifier.width(LocalSizes.current.paddingLarge))
        }
        Text(
            text = stringResource(item.titleStringId),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.width(LocalSizes.current.paddingMedium))
        // This icon has no click handler of its own, so a tap on it reaches the enclosing row's
        // clickable and triggers onItemClick.
        Icon(
            painter = painterResource(R.drawable.ic_faq),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.outline,
        )
    }
}

/**
 * Maps a communication status to four visual attributes: border and text color, container color,
 * icon, and label. None of the four when expressions has an else branch, so any new status value
 * needs a branch added in all four.
 */
@Composable
private fun ConnectionStatus(
    modifier: Modifier = Modifier,
    status: CANCommunicationItemStatus
) {
    val contentColor: Color = when (status) {
        CANCommunicationItemStatus.ENABLE -> LocalSuccessColors.current.success
        CANCommunicationItemStatus.DISABLE -> MaterialTheme.colorScheme.error
        CANCommunicationItemStatus.NOT_SUPPORTED -> MaterialTheme.colorScheme.outlineVariant
    }

    val backgroundColor: Color = when (status) {
        CANCommunicationItemStatus.ENABLE -> LocalSuccessColors.current.onSuccessContainer
        // Disconnected uses the error color at 20% alpha for the fill and at full alpha for the
        // border and text, so the badge stays readable on the row's surface background.
        CANCommunicationItemStatus.DISABLE -> MaterialTheme.colorScheme.error.copy(alpha = 0.2f)
        CANCommunicationItemStatus.NOT_SUPPORTED -> MaterialTheme.colorScheme.outlineVariant.copy(
            alpha = 0.5f
        )
    }

    val icon: Int = when (status) {
        CANCommunicationItemStatus.ENABLE -> R.drawable.ic_asb_device_connected
        CANCommunicationItemStatus.DISABLE -> R.drawable.ic_asb_device_need_attention
        CANCommunicationItemStatus.NOT_SUPPORTED -> R.drawable.ic_asb_device_disable
    }
    val statusTxtRes = when (status) {
        CANCommunicationItemStatus.ENABLE -> R.string.asb_my_equipment_status_connected
        CANCommunicationItemStatus.DISABLE -> R.string.asb_my_equipment_status_disconnected
        CANCommunicationItemStatus.NOT_SUPPORTED -> R.string.common_not_supported
    }

    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors().copy(containerColor = backgroundColor),
        border = BorderStroke(1.dp, contentColor),
    ) {
        Row(
            modifier = Modifier.padding(LocalSizes.current.paddingSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.sizeIn(minWidth = 18.dp, minHeight = 18.dp)
            )
            Spacer(Modifier.width(LocalSizes.current.paddingSmall))
            Text(
                modifier = Modifier,
                text = stringResource(statusTxtRes).uppercase(Locale.ROOT),
                color = contentColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 14.sp,
            )
        }
    }
}

/**
 * Shows the tip for one CanUIItem in a platform Dialog. A back press or an outside tap calls
 * onDismiss, and the dialog stays on screen until the caller stops composing it.
 */
@Composable
fun CanStatusTipDialog(
    canUIItem: CanUIItem,
    onDismiss: () -> Unit = {},
) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.extraSmall,
        ) {
            // CanStatusTipDialogContent is called with the item and the dismiss callback, and the
            // value it returns is then invoked with no arguments to emit the dialog's content
            // inside the card.
            CanStatusTipDialogContent(canUIItem = canUIItem, onDismiss = onDismiss)()
        }
    }
}

@DensityPreviews
@Composable
fun MainContainerPreview() {
    MaterialTheme {

    }
}

@DensityPreviews
@Composable
fun CanCommunicationScreenPreview() {
    MaterialTheme {

    }
}
