/*
 * Renders the saved routes of one field as a Compose screen. If there are no routes, it shows an
 * empty screen with an add button; otherwise it shows a header with sort and add buttons above a
 * lazy list of route rows. Each row shows a thumbnail built by getRoutePreview from the route's
 * track and optional field polygon, text from RouteInfo and getRouteName, and an overflow menu for
 * favourite and delete. Highlighting goes through highlightedItemId: the list scrolls to the
 * matching row, the row fades in a primary-coloured overlay for two seconds, then calls
 * onNeedToHighlight(null) so the caller can clear the id. User actions are passed upward as
 * routeId callbacks.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.fields.field_info.view.headland.AddNewButton
import com.lanvilin.task_manager.fields.field_info.view.headland.DateSortButton
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * sortDirection only reaches the header's sort button, and the rows appear in the order of routes,
 * so the caller must pass an already sorted list.
 */
@Composable
fun RouteList(
    modifier: Modifier,
    routes: List<SavedRoute>,
    fieldName: String,
    enabledAddButton: Boolean,
    sortDirection: SavedRouteSettings.SortDirection,
    highlightedItemId: Int? = null,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit,
    onNeedToHighlight: (Int?) -> Unit,
    onSortClick: () -> Unit,
    onCreateNew: () -> Unit
) {
    // This state is remembered across recompositions. The highlight effect below uses the same
    // state to drive scrolling.
    val lazyState = rememberLazyListState()

    // The effect restarts only when highlightedItemId changes, not when routes changes. If the id
    // arrives before its route is in the list, indexOfFirst returns -1 and no scroll happens for
    // that id.
    LaunchedEffect(highlightedItemId) {
        if (highlightedItemId == null) return@LaunchedEffect

        val index = routes
            .indexOfFirst { it.routeId == highlightedItemId } // Find by ID
        if (index == -1) return@LaunchedEffect

        // Adds one because the LazyColumn begins with an empty item at position 0. For example, a
        // route at list index 2 is lazy item 3.
        lazyState.animateScrollToItem(index + 1)
    }

    if (routes.isEmpty()) {
        RouteListEmptyScreen(fieldName, enabledAddButton, { onCreateNew() })
    } else {
        Column(modifier = modifier.fillMaxSize()) {
            RouteListStickyHeader(
                enabledAddButton = enabledAddButton,
                onSortClick = { onSortClick() },
                onCreateNew = { onCreateNew() },
                sortDirection = sortDirection
            )
            LazyColumn(modifier = Modifier.fillMaxSize(), state = lazyState) {
                // This empty item shifts every route item down by one position, which the scroll
                // offset above relies on.
                item { }
                // Items are keyed by route.id, while clicks and highlighting use routeId. The id
                // values must be unique across routes, because LazyColumn rejects duplicate keys.
                routes.forEach { route ->
                    item(
                        key = route.id
                    ) {
                        // Only the row whose routeId equals highlightedItemId gets
                        // isNeedToHighlight = true, so at most one id is highlighted at a time.
                        RouteListItem(
                            modifier = Modifier.Companion.fillMaxWidth(),
                            route = route,
                            onItemClick = onItemClick,
                            onDeleteClick = onDeleteClick,
                            onFavouriteToggleClick = onFavouriteToggleClick,
                            onNeedToHighlight = onNeedToHighlight,
                            isNeedToHighlight = highlightedItemId == route.routeId, // Compare IDs
                        )
                    }
                }
            }
        }
    }
}

@Composable
internal fun RouteListItem(
    modifier: Modifier,
    route: SavedRoute,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit,
    onNeedToHighlight: (Int?) -> Unit,
    isNeedToHighlight: Boolean
) {
    // The theme colour is read during composition because the drawWithContent lambda below runs in
    // the draw phase, where MaterialTheme cannot be read.
    val primaryColor = MaterialTheme.colorScheme.primary
    // State to control animation
    var isAnimating by remember { mutableStateOf(false) }

    // Alpha animation of the highlight overlay (0.3 while animating, 0 otherwise)
    val alpha by animateFloatAsState(
        targetValue = if (isAnimating) 0.3f else 0f,
        animationSpec = tween(
            durationMillis = 2000,
            easing = LinearEasing,
        ),
        label = "AlphaAnimation"
    )

    // Trigger animation when isNeedToHighlight changes
    LaunchedEffect(isNeedToHighlight) {
        // isAnimating turns true, so alpha animates linearly from 0 to 0.3 over 2000 ms. After the
        // matching delay, the flag is reset and the parent is asked to clear the highlight. If the
        // row leaves composition first, the effect is cancelled and onNeedToHighlight(null) is not
        // called.
        if (isNeedToHighlight) {
            isAnimating = true
            delay(2000)
            isAnimating = false
            onNeedToHighlight(null)
        }
    }

    // Draw colored overlay with animating alpha
    val highlightModifier = if (isNeedToHighlight) {
        // The overlay is drawn after the content, so it tints the whole row, including the
        // thumbnail and text. Once isNeedToHighlight becomes false, this modifier is dropped, so
        // the overlay is no longer drawn.
        modifier.drawWithContent {
            drawContent()
            drawRect(color = primaryColor.copy(alpha = alpha)) // Apply animation alpha
        }
    } else modifier

    // Padding comes after clickable, so the click area covers the padded region too.
    Row(
        modifier = highlightModifier
            .clickable { onItemClick(route.routeId) }
            .padding(dimensionResource(R.dimen.asb_default_margin)),
        verticalAlignment = Alignment.Companion.CenterVertically
    ) {
        (
            Box(
                modifier = Modifier.Companion.wrapContentSize(),
                contentAlignment = Alignment.Companion.TopStart
            ) {
                // This fixed-size rounded box always shows its background, even when no preview
                // bitmap is produced.
                Box(
                    modifier = Modifier.Companion
                        .size(dimensionResource(R.dimen.headland_list_empty_item_height))
                        .background(
                            color = colorResource(R.color.field_geometry_preview_background),
                            shape = RoundedCornerShape(
                                dimensionResource(R.dimen.corner_radius_small)
                            )
                        ),
                    contentAlignment = Alignment.Companion.Center
                ) {
                    // A preview is built only when the route has a track. A null result from
                    // getRoutePreview leaves the box empty.
                    route.route?.let {
                        getRoutePreview(route, it, LocalContext.current)?.asImageBitmap()
                    }?.let {
                        Image(
                            bitmap = it,
                            contentDescription = null,
                            modifier = Modifier.size(
                                dimensionResource(R.dimen.headland_thumbnail_size)
                            )
                        )
                    }
                }
                // The favourite star sits in the outer box, aligned to its bottom-end corner, so
                // it overlaps the thumbnail's corner.
                if (route.isFavorite) {
                    Image(
                        painterResource(R.drawable.ic_star_favorite),
                        "",
                        Modifier.wrapContentSize().align(Alignment.BottomEnd)
                    )
                }
            }
        )
        Spacer(modifier = Modifier.Companion.width(dimensionResource(R.dimen.asb_default_margin)))
        // RouteInfo is the only weighted child, so it takes all the width left over. The menu
        // keeps its natural size at the end of the row.
        RouteInfo(Modifier.weight(5f), route)
        Spacer(modifier = Modifier.Companion.width(dimensionResource(R.dimen.asb_default_margin)))
        RouteItemMenu(
            delete = stringResource(R.string.common_delete),
            toggleFavourite = stringResource(R.string.toggle_favorite),
            onDelete = { onDeleteClick(route.routeId) },
            onFavouriteToggleClick = { onFavouriteToggleClick(route.routeId) }
        )
    }
}

@Composable
fun RouteInfo(modifier: Modifier = Modifier.Companion, savedRoute: SavedRoute) {
    // Formats the date as day, abbreviated month name and four-digit year, using the device's
    // default locale.
    val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    val context = LocalContext.current
    Column(modifier, verticalArrangement = Arrangement.SpaceBetween) {
        Text(
            dateFormat.format(savedRoute.date),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(
            Modifier.Companion
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )
        // Shows a single line of name text; see getRouteName for how the text is chosen.
        Text(
            text = getRouteName(savedRoute, context),
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge
        )
        Spacer(
            Modifier.Companion
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )
        // The pattern's display name is always shown. When the route has no name, the title line
        // falls back to the same text, so it appears twice.
        Text(
            text = context.getString(
                PatternDisplayValues.getDisplayValues(savedRoute.pattern).nameResId
            ),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun RouteItemMenu(
    modifier: Modifier = Modifier.Companion,
    delete: String,
    toggleFavourite: String,
    onDelete: () -> Unit,
    onFavouriteToggleClick: () -> Unit
) {
    Box(modifier) {
        // Each menu item runs its action first and then calls close() to dismiss the menu.
        CommonOverflowMenu(com.alvorix.lanvilin.R.drawable.ic_three_dots) { close ->
            DropdownMenuItem(
                text = { Text(toggleFavourite) },
                onClick = {
                    onFavouriteToggleClick()
                    close()
                },
                modifier = Modifier
            )
            DropdownMenuItem(
                text = { Text(delete) },
                onClick = {
                    onDelete()
                    close()
                },
                modifier = Modifier
            )
        }
    }
}

/**
 * Builds a thumbnail by one of three paths. With no field polygon, it previews the track alone.
 * For imported routes, it draws the stored track over the field. For other routes, it first maps
 * the track through a line mapper built from the field. The paint is used only on the two field
 * paths: a 3-pixel stroke at alpha 200 of 255 with a solid blur.
 */
fun getRoutePreview(route: SavedRoute, track: LineString, context: Context): Bitmap? {
    val trackLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    trackLinePaint.style = Paint.Style.STROKE
    trackLinePaint.color = context.getColor(R.color.tm_blue)
    trackLinePaint.alpha = 200
    trackLinePaint.setMaskFilter(BlurMaskFilter(0.02f, BlurMaskFilter.Blur.SOLID))
    trackLinePaint.strokeWidth = 3f

    // Any exception on the preview paths is logged, and null is returned, so the row shows an
    // empty thumbnail box instead of failing.
    try {
        val field = route.fieldPolygon

        if (field == null) {
            // Without a field polygon, the preview comes from the track geometry alone, and
            // trackLinePaint is not used.
            return GeometryToBitmapConverter.makeFieldAreaPreview(track)
        } else {
            // Imported routes are drawn exactly as stored, with no mapping onto the field.
            if (route.isImported) {
                return GeometryToBitmapConverter
                    .makeTrackLineOnFieldPreview(track, field, trackLinePaint)
            } else {
                var modifiedTrack: LineString? = null
                try {
                    // The mapper is built from a fresh polygon made from the field's coordinates.
                    // An IllegalArgumentException is only logged and leaves modifiedTrack null;
                    // any other exception reaches the outer catch and yields null.
                    modifiedTrack = LineMapperFactory
                        .instantiateLineMapper(GeometryUtils.defaultFactory.createPolygon(field.coordinates))
                        .map(track)
                } catch (ex: IllegalArgumentException) {
                    CrashlyticsUtils.logThrowable(ex)
                }

                // Falls back to the raw track when mapping failed or produced an empty line, so a
                // field route still gets a preview.
                return if (modifiedTrack == null || modifiedTrack.isEmpty()) {
                    GeometryToBitmapConverter.makeTrackLineOnFieldPreview(track, field, trackLinePaint)
                } else {
                    GeometryToBitmapConverter
                        .makeTrackLineOnFieldPreview(modifiedTrack, field, trackLinePaint)
                }
            }
        }
    } catch (ex: Exception) {
        CrashlyticsUtils.logThrowable(ex)
        return null
    }
}

/**
 * Chooses the display title. A null or empty name becomes the pattern's display name, and in that
 * case the shifted flag is ignored. A named route that is shifted gets the shifted label appended
 * after " - ", e.g. "North - " followed by that string. Otherwise the name is returned unchanged.
 */
fun getRouteName(route: SavedRoute, context: Context): String {
    val name = route.name
    if (name.isNullOrEmpty()) {
        return context.getString(
            PatternDisplayValues.getDisplayValues(route.pattern)
                .nameResId
        )
    } else if (route.isShifted) {
        return name + " - " + context.getString(R.string.shifted)
    }
    return name
}

@Composable
private fun RouteListStickyHeader(
    enabledAddButton: Boolean,
    onSortClick: () -> Unit,
    onCreateNew: () -> Unit,
    sortDirection: SavedRouteSettings.SortDirection
) {
    // Tablets get one row with sort on the left and add on the right. Phones get a title row with
    // the add button, then a divider, then a row holding the sort button.
    if (isTablet()) {
        Row(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(R.dimen.asb_default_margin)),
            verticalAlignment = Alignment.Companion.Top
        ) {
            DateSortButton(
                sortDirection = sortDirection,
                onCLick = { onSortClick() }
            )
            // This weighted spacer pushes the add button to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            AddNewButton(
                enabled = enabledAddButton,
                onAddClicked = { onCreateNew() }
            )
        }
    } else {
        // Both phone rows fill the width and wrap their height, so the header takes only as much
        // vertical space as its content.
        Column(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            Row(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = PaddingsDefaults.paddingLarge,
                        vertical = PaddingsDefaults.paddingSmall
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.pattern_manager),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
                // This spacer pushes the add button to the end, after the title.
                Spacer(modifier = Modifier.weight(1f))
                AddNewButton(
                    enabled = enabledAddButton,
                    onAddClicked = { onCreateNew() }
                )
            }
            HorizontalDivider(
                thickness = StrokeDefaults.strokeWidthExtraThin,
                color = MaterialTheme.colorScheme.outlineVariant
            )
            Row(
                modifier = Modifier.Companion
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = PaddingsDefaults.paddingSmall),
                verticalAlignment = Alignment.Companion.Top
            ) {
                DateSortButton(
                    sortDirection = sortDirection,
                    onCLick = { onSortClick() }
                )
                // The trailing spacer keeps the sort button at the start of its row.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * Shown instead of the list when routes is empty. RouteList's modifier is not passed in, so this
 * screen fills the maximum size it is given. The field name is inserted into the title string as a
 * format argument.
 */
@Composable
private fun RouteListEmptyScreen(
    fieldName: String,
    enabledAddButton: Boolean,
    onCreateNew: () -> Unit
) {
    Column(
        modifier = Modifier.Companion.fillMaxSize(),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.manual_rote_creation_emty_list_title, fieldName),
            modifier = Modifier.Companion
                .wrapContentSize()
                .align(Alignment.Companion.CenterHorizontally)
        )
        Spacer(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.asb_default_margin))
        )
        // The add button stays visible but follows enabledAddButton, just like the header buttons.
        AddNewButton(
            modifier = Modifier.Companion
                .wrapContentSize()
                .align(Alignment.Companion.CenterHorizontally),
            enabled = enabledAddButton,
            onAddClicked = { onCreateNew() }
        )
    }
}
