/*
 * Renders a field's headland list with Jetpack Compose. HeadLandsList shows either an empty-state
 * prompt or a header above a scrolling list of rows. Each row combines a thumbnail, a text block
 * with the creation date, name, converted width and type, and an overflow menu whose only action
 * is delete. Every user action leaves through a callback, and open and delete carry the headland's
 * id. The composables keep no state of their own and draw the headlands in the order they receive
 * them, so sorting is up to the caller, which also supplies the current sort direction for the
 * header button.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The callbacks are passed down unchanged. onCreateNew is reachable from the empty screen and from
 * both header layouts, so callers get one create path whatever the list state.
 */
@Composable
fun HeadLandsList(
    modifier: Modifier,
    headlands: List<FieldHeadLand>,
    fieldName: String,
    sortDirection: SavedRouteSettings.SortDirection,
    onSortClick: () -> Unit,
    onOpen: (headLandModelId: Int) -> Unit,
    onDelete: (headLandModelId: Int) -> Unit,
    onCreateNew: () -> Unit,
) {
    // An empty list shows neither the header nor the sort button, so the empty screen's button is
    // the only create action then.
    if (headlands.isEmpty()) {
        HeadlandListEmptyScreen(onCreateNew, fieldName)
    } else {
        Column(modifier = modifier.fillMaxSize()) {
            // The header is placed outside the LazyColumn, so it stays fixed while the rows scroll
            // beneath it.
            HeadlandStickyHeader(sortDirection, onSortClick, onCreateNew)
            LazyColumn {
                item { }
                // Each headland becomes its own lazy item in input order. No key is given, so
                // items are identified by their position.
                headlands.forEach { headLand ->
                    item {
                        // onDelete and onOpen are passed by position, which matches
                        // HeadLandListItem's parameter order; swapping them there would silently
                        // swap the actions.
                        HeadLandListItem(modifier = Modifier, headLand = headLand, onDelete, onOpen)
                    }
                }
            }
        }
    }
}

/**
 * Clicking anywhere on the row opens the headland and the trailing menu deletes it. Both report
 * headLand.id rather than the object.
 */
@Composable
internal fun HeadLandListItem(
    modifier: Modifier,
    headLand: FieldHeadLand,
    onDelete: (headLandModelId: Int) -> Unit,
    onOpen: (headLandModelId: Int) -> Unit,
) {
    val context = LocalContext.current
    // The suffix comes from the same converter that converts the value below, so the number and
    // its unit always agree.
    val unitPostfix = MetricConverter.getShortLength(context).unit
    // Rounds to two decimals, then drops the fraction only when it is all zeros: 12.0 becomes
    // "12", but 12.5 stays "12.50". The stored metres are converted to the user's short length
    // unit, which is the suffix.
    val headLandWidth = "%.2f".format(MetricConverter.getShortLength(context).toUserSystem(headLand.distanceFromCorner)).replace("[.,]0+$".toRegex(), "") + " $unitPostfix"
    // clickable comes before padding, so the padded margin around the content also responds to
    // taps.
    Row(modifier = modifier
        .clickable { onOpen(headLand.id) }
        .padding(PaddingsDefaults.paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        HeadlandThumbnail(headLand.imageName, headLand.imageUrl)
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_16_24)))
        // weight(5f) is the only weighted child in this Row, so the info block takes all width
        // left after the thumbnail, the two spacers and the menu.
        HeadLandInfo(
            modifier = Modifier.weight(5f),
            headLand.headLandType,
            headLand.name.orEmpty(),
            headLandWidth,
            headLand.createDate,
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_16_24)))
        // The id is captured here, so the menu only needs a plain action and knows nothing about
        // headlands.
        HeadlandItemMenu(onDelete = { onDelete(headLand.id) })
    }
}

/**
 * Shared create button used by the empty screen and both header layouts. It is enabled by default,
 * and its icon is tinted onSecondaryContainer.
 */
@Composable
fun AddNewButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onAddClicked: () -> Unit
){
    BeeButton(
        modifier = modifier,
        isEnabled = enabled,
        onClick = onAddClicked,
        iconContent = { modifier ->
            Icon(
                painterResource(id = R.drawable.ic_add),
                contentDescription = null,
                modifier = modifier,
                tint = MaterialTheme.colorScheme.onSecondaryContainer
            )
        },
        contentText = {
            Text(
                text = stringResource(id = R.string.add_new_caption)
            )
        })
}

/**
 * Only shows the current direction and forwards the click. Any change of direction happens in the
 * caller, which then passes the new value back in.
 */
@Composable
fun DateSortButton(sortDirection: SavedRouteSettings.SortDirection, onCLick: () -> Unit){
    BeeTextButton(
        onCLick,
        content = {
            Icon(
                painter = painterResource(
                    id =
                    if (sortDirection == SavedRouteSettings.SortDirection.DATE_DESCENDING)
                        R.drawable.ic_arrow_downward
                    else
                        R.drawable.ic_arrow_upward
                ),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(dimensionResource(id = R.dimen.asb_xxsmall_margin))
                    .align(Alignment.CenterVertically),
                tint = MaterialTheme.colorScheme.secondary
            )
            Text(
                text = stringResource(id = R.string.date_create),
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterVertically),
                color =  MaterialTheme.colorScheme.secondary
            )
        },
    )
}

@Composable
private fun HeadLandInfo(
    modifier: Modifier = Modifier,
    type: HeadLandType,
    name: String,
    headLandWidth: String,
    headlandCreationDate: Date?
) {
    // This key ties appendInlineContent to the matching entry in inlineContentMap. Both must use
    // the same string, or no inline content is attached.
    val widthIconId = "widthIcon"
    val datePattern = "dd MMM, yyyy"
    // A new formatter is built on each composition with the default locale, giving a two-digit
    // day, an abbreviated month name and a four-digit year.
    val simpleDateFormat = SimpleDateFormat(datePattern, Locale.getDefault())
    val date = headlandCreationDate?.let {
        simpleDateFormat.format(headlandCreationDate)
    } ?: " "
    // `when` is used as an expression over the enum, so it must cover every HeadLandType. A new
    // type will not compile until it gets a label here.
    val headlandType: String = when (type) {
        HeadLandType.RING -> stringResource(id = R.string.headland_type_ring)
        HeadLandType.SIDE_LINE -> stringResource(id = R.string.headland_type_segment)
        HeadLandType.SIDE_FIELD -> stringResource(id = R.string.headland_type_side_field)
    }
    val annotatedString = buildAnnotatedString {
        // "[icon]" is the alternate text that stands in for the inline content within the
        // annotated string.
        appendInlineContent(widthIconId, "[icon]")
        append(" ")
        append("$headLandWidth, $headlandType")
    }

    // The placeholder is square and as wide and tall as bodyMedium's font size, the same style
    // used by the Text below, so the slot lines up with the text height.
    val inlineContentMap = mapOf(
        widthIconId to InlineTextContent(
            Placeholder(
                width = MaterialTheme.typography.bodyMedium.fontSize,
                height = MaterialTheme.typography.bodyMedium.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
        }
    )


    Column(modifier = modifier, verticalArrangement = Arrangement.SpaceBetween) {
        Text(text = date, color = MaterialTheme.colorScheme.secondary, style = MaterialTheme.typography.labelSmall)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )
        Text(
            text = name,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )
        Text(
            text = annotatedString,
            color = MaterialTheme.colorScheme.secondary,
            inlineContent = inlineContentMap,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun HeadlandThumbnail(
    headlandLocalImagePath: String? = null,
    headlandRemoteUri: String? = null,
    ) {
    // The path is plain string concatenation, so headlandLocalImagePath is treated as a name
    // relative to the attachments folder.
    val image = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + headlandLocalImagePath)

    // The outer Box has a fixed size and the placeholder background. The image inside has its own
    // size and is centered, so the background shows while it loads or where it does not fill the
    // box.
    Box(
        modifier = Modifier
            .size(dimensionResource(id = R.dimen.headland_list_empty_item_height))
            .background(
                color = colorResource(id = R.color.headland_thumb_placeholder_background_color),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_small))
            ), contentAlignment = Alignment.Center
    ) {
        // Prefer the locally stored image, fall back to the remote one
        AsyncImage(
            model = if (image.exists()) image else headlandRemoteUri,
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.headland_thumbnail_size))
        )
    }
}

@Composable
private fun HeadlandItemMenu(
    modifier: Modifier = Modifier,
    onDelete: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The menu content receives onDismiss. The item runs onDelete first and then closes the
        // menu.
        CommonOverflowMenu(R.drawable.ic_three_dots) {onDismiss ->
            DropdownMenuItem(
                text = {
                    Text(text = stringResource(id = R.string.delete))
                },
                onClick = {
                    onDelete()
                    onDismiss()
                },
                modifier = Modifier,
            )
        }
    }
}

/**
 * The title resource is formatted with fieldName, so the message names the field being viewed.
 */
@Composable
private fun HeadlandListEmptyScreen(
    onCreateNew: () -> Unit,
    fieldName: String
){
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center) {
        Text(
            text = stringResource(id = R.string.headland_emty_list_title, fieldName),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.asb_default_margin)))
        AddNewButton(modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally), onAddClicked = onCreateNew)
    }
}

/**
 * On tablets there is one row with the sort button at the start and create at the end. On phones
 * the title and create button come first, then a divider, then the sort button on its own row.
 */
@Composable
private fun HeadlandStickyHeader(
    sortDirection: SavedRouteSettings.SortDirection,
    onSortClick: () -> Unit,
    onCreateNew: () -> Unit){
    // The layout is chosen on each composition from isTablet().
    if (isTablet()){
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(id = R.dimen.asb_default_margin)),
            verticalAlignment = Alignment.Top
        ) {
            // The lambda only forwards to onSortClick and behaves the same as passing it directly.
            DateSortButton(
                sortDirection = sortDirection,
                onCLick = {
                    onSortClick()
                }
            )
            // The weighted spacer takes the free width and pushes the create button to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))
            AddNewButton(onAddClicked = onCreateNew)
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = PaddingsDefaults.paddingLarge, vertical = PaddingsDefaults.paddingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.headlands_tab_title),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(modifier = Modifier.weight(1f))
                AddNewButton(onAddClicked = onCreateNew)
            }
            // The thin divider separates the title row from the sort row in the phone layout only.
            HorizontalDivider(thickness = StrokeDefaults.strokeWidthExtraThin, color = MaterialTheme.colorScheme.outlineVariant)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = PaddingsDefaults.paddingSmall),
                verticalAlignment = Alignment.Top
            ) {
                DateSortButton(
                    sortDirection = sortDirection,
                    onCLick = {
                        onSortClick()
                    }
                )
                // The trailing weighted spacer keeps the sort button at the row's start.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
