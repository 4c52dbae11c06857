/*
 * Renders a scrollable list of a field's tramlines. Each row shows a thumbnail, the tramline name,
 * its width in the user's short length unit, and an overflow menu. TramlLinesList creates one lazy
 * item per tramline and forwards the two callbacks to each row. A row passes the tramline id to
 * onOpen when tapped and to onDelete from its menu. The id comes from the nullable nested
 * tramLine, so a row without one ignores both actions. Thumbnails load from the local attachments
 * folder when the file exists, otherwise from the remote URL.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import coil.compose.AsyncImage

import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.task_manager.view.OverflowMenu
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

import java.io.File

/**
 * Lays out the given tramlines in order. The caller's modifier applies to the list itself, while
 * each row gets a plain Modifier.
 */
@Composable
fun TramlLinesList(
    modifier: Modifier,
    tramlines: List<FieldTramLine>,
    onOpen: (tramId: Int) -> Unit,
    onDelete: (tramId: Int) -> Unit
) {
    LazyColumn(modifier = modifier) {
        // Each tramline becomes its own item with no key, so Compose identifies items by their
        // position in the list.
        for (tramLine in tramlines) {
            item {
                TramlLineListItem(
                    modifier = Modifier,
                    tramLine = tramLine,
                    onDelete = onDelete,
                    onOpen = onOpen
                )
            }
        }
    }
}

/**
 * Builds one clickable row: thumbnail, spacer, name and width text, a weighted spacer, then the
 * menu.
 */
@Composable
fun TramlLineListItem(
    modifier: Modifier,
    tramLine: FieldTramLine,
    onDelete: (tramId: Int) -> Unit,
    onOpen: (tramId: Int) -> Unit
) {
    val context = LocalContext.current
    // The unit label is read here once, while the numeric conversion below asks MetricConverter
    // again with the same context.
    val unitPostfix = MetricConverter.getShortLength(context).unit
    Row(
        modifier = modifier
            .clickable {
                // Opening only happens when both the nested tramLine and its id are non-null;
                // otherwise the tap does nothing.
                tramLine.tramLine?.id?.let { onOpen(it) }
            }
            .padding(PaddingsDefaults.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start

    ) {
        HeadlandThumbnail(
            headlandLocalImagePath = tramLine.tramLineThumbnailName,
            headlandRemoteUri = tramLine.tramLineThumbnailUrl
        )
        // Fixed gap between the thumbnail and the text column.
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_16_24)))
        // A missing nested tramLine shows an empty title rather than failing.
        val tramLineName = tramLine.tramLine?.name ?: ""
        // Builds the subtitle from the localized width label, ": ", the value converted to the short
        // length unit and that unit, e.g. "<label>: 12.5 m" when the unit is m.
        val tramLineWidth = stringResource(R.string.common_width) + ": " +
            "${tramLine.tramLine?.widthBetweenLines?.let { MetricConverter.getShortLength(context).toUserSystem(it) }} $unitPostfix"
        TramLineInfo(
            name = tramLineName,
            tramLineWidth = tramLineWidth
        )
        // The weighted spacer takes all remaining width, which pushes the menu to the row's end
        // edge.
        Spacer(modifier = Modifier.weight(1f))
        // Only the delete label is supplied, because every entry of this menu calls onDelete.
        HeadlandItemMenu(
            menuItems = listOf(
                stringResource(R.string.common_delete)
            ),
            onDelete = { tramLine.tramLine?.id?.let { onDelete(it) } }
        )
    }
}

@Composable
private fun TramLineInfo(
    name: String,
    tramLineWidth: String
) {
    // The minimum height equals the thumbnail placeholder size. With SpaceBetween, the name sits
    // at the top and the width at the bottom even when both texts are short.
    Column(
        modifier = Modifier.heightIn(min = dimensionResource(R.dimen.headland_thumbnail_placeholder_size)),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = name,
            color = colorResource(R.color.black_87),
            fontSize = fontDimensionResource(R.dimen.headland_item_title_font_size)
        )
        Text(
            text = tramLineWidth,
            color = colorResource(R.color.black_52),
            fontSize = fontDimensionResource(R.dimen.headland_item_subtitle_font_size)
        )
    }
}

/**
 * Draws a fixed-size rounded placeholder box with the image centred inside. The image is smaller
 * than the box, so the background shows around it.
 */
@Composable
private fun HeadlandThumbnail(
    headlandLocalImagePath: String? = null,
    headlandRemoteUri: String? = null
) {
    // The local path is the attachments folder path followed directly by the stored name, with no
    // separator added here.
    val imageFile = File("${ExternalDataManager.ATTACHMENTS_FOLDER_PATH}$headlandLocalImagePath")
    Box(
        modifier = Modifier
            .size(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
            .background(
                color = colorResource(R.color.headland_thumb_placeholder_background_color),
                shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
            ),
        contentAlignment = Alignment.Center
    ) {
        // Prefer the locally stored thumbnail, fall back to the remote one
        AsyncImage(
            model = if (imageFile.exists()) imageFile else headlandRemoteUri,
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.headland_thumbnail_size))
        )
    }
}

/**
 * A clickable row made of a plus icon and the add-headland label; the whole row triggers onClick.
 */
@Composable
private fun AddNewHeadlandItem(
    modifier: Modifier,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_plus_grey),
            contentDescription = "",
            modifier = Modifier.padding(dimensionResource(R.dimen.icon_list_padding))
        )
        Text(
            text = stringResource(R.string.add_new_headland),
            color = colorResource(R.color.black_87),
            fontSize = fontDimensionResource(R.dimen.sp16_22)
        )
    }
}

/**
 * Shows a three-dots overflow menu. Every entry, whatever its text, calls onDelete first and then
 * onDismiss, so the menu closes after the action.
 */
@Composable
private fun HeadlandItemMenu(
    menuItems: List<String>,
    onDelete: () -> Unit
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // OverflowMenu hands its content lambda the dismiss callback used by each item. The icon
        // and item colours are taken from the Material colour scheme.
        OverflowMenu(
            R.drawable.ic_three_dots,
            iconColors = IconButtonDefaults.iconButtonColors(
                contentColor = MaterialTheme.colorScheme.onPrimary
            ),
            content = { onDismiss ->
                menuItems.forEach { item ->
                    DropdownMenuItem(
                        text = {
                            Text(text = item)
                        },
                        onClick = {
                            onDelete()
                            onDismiss()
                        },
                        modifier = Modifier.background(color = MaterialTheme.colorScheme.primary)
                    )
                }
            }
        )
    }
}
