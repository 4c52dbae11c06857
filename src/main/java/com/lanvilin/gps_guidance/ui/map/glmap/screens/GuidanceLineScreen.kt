/*
 * Shows a searchable list of saved routes, sorted by date, that can be switched between a grid and
 * a single-column list. Each route has an overflow menu for favourite, rename and delete. Data
 * flows one way: the caller's `routes` are sorted by `sortDirection`, filtered by the debounced
 * search text, and handed to `RouteGridItem` or `RouteListItem`. Typed text goes both to
 * `searchQuery`, which the bar shows at once, and to `searchQueryFlow`, which a `LaunchedEffect`
 * debounces into `debouncedSearchQuery`. Delete and rename first store the chosen route in dialog
 * state and reach the caller only when confirmed, so the screen never changes `routes` itself.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonDeleteDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonRenameDialog
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.fields.field_info.view.headland.DateSortButton
import com.lanvilin.task_manager.fields.field_info.view.route.RouteInfo
import com.lanvilin.task_manager.fields.field_info.view.route.getRoutePreview
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * Keeps all UI state in local remembered values, so search, sort and view mode start fresh
 * whenever the screen leaves and re-enters composition. Item taps and favourite toggles report
 * only `routeId`, and a confirmed delete does too. A confirmed rename reports a full `SavedRoute`
 * copy, and the caller must supply the updated `routes` for the change to appear.
 */
@Composable
fun GuidanceLineScreen(
    modifier: Modifier,
    routes: List<SavedRoute>,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit,
    onRename: (SavedRoute) -> Unit,
    onDismissClicked: () -> Unit
) {
    // Holds the text the search bar displays, updated on every keystroke. It is kept apart from
    // the debounced value so typing shows at once while filtering waits.
    val searchQuery = remember { mutableStateOf("") }
    val defaultSearchQuery = ""
    // Remembered so that the `LaunchedEffect` key below stays the same object across
    // recompositions. A new flow would restart the collector and reset the debounce.
    val searchQueryFlow = remember { MutableStateFlow(defaultSearchQuery) }
    val debouncedSearchQuery = remember { mutableStateOf(defaultSearchQuery) }
    // Tablets get a 4-column grid and start in grid view; other devices get 2 columns and start in
    // list view.
    val gridItemsAmount = if (isTablet()) 4 else 2
    val isGridViewDefault = isTablet()
    val isGridView = remember { mutableStateOf(isGridViewDefault) }
    // Starts newest-first; the sort button below flips it.
    val sortDirection = remember { mutableStateOf(SavedRouteSettings.SortDirection.DATE_DESCENDING) }

    // Recomputed on every recomposition from the current `routes`, sort direction and debounced
    // query, with sorting before filtering. For example, routes dated 1, 3, 2 become 3, 2, 1 when
    // descending. A query then removes non-matching names without changing the order of those that
    // remain.
    val updatedQueriedList = when (sortDirection.value) {
        SavedRouteSettings.SortDirection.DATE_ASCENDING -> routes.sortedBy { it.date }
        SavedRouteSettings.SortDirection.DATE_DESCENDING -> routes.sortedByDescending { it.date }
    }.filter {
        // The match is a case-insensitive substring, and routes with a null name never
        // match a typed query. An empty query keeps every route, as the unfiltered list did.
        debouncedSearchQuery.value.isEmpty() || it.name?.contains(
            other = debouncedSearchQuery.value,
            ignoreCase = true
        ) ?: false
    }

    // Each holds the route whose dialog is open, or null when that dialog is closed. Opening a
    // dialog for another route replaces the stored route.
    val isRenameDialogShow: MutableState<SavedRoute?> = remember { mutableStateOf(null) }
    val isDeleteDialogShow: MutableState<SavedRoute?> = remember { mutableStateOf(null) }

    // Because the key is the remembered flow, this effect starts once when the screen enters
    // composition. It is cancelled when the screen leaves.
    LaunchedEffect(searchQueryFlow) {
        // debounce(300L) waits for 300 ms without input before filtering. For example, typing
        // "abc" quickly produces a single query, "abc". collectLatest always keeps the newest
        // query.
        searchQueryFlow
            .debounce(300L)
            .collectLatest { query ->
                debouncedSearchQuery.value = query
            }
    }

    // The layout has three stacked parts: the search bar row, the sort and view-toggle row, and
    // the route list or grid.
    Column(modifier = modifier.background(color = MaterialTheme.colorScheme.background)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(color = MaterialTheme.colorScheme.surface),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both handlers write the visible state and the flow together. A reset to the empty
            // query also passes through the debounce, so the full list returns only after the 300
            // ms quiet period.
            SearchBar(
                searchText = searchQuery.value,
                placeholder = stringResource(R.string.pattern_manager),
                onTextChanged = { newText ->
                    searchQuery.value = newText
                    searchQueryFlow.value = newText
                },
                onReset = {
                    searchQuery.value = defaultSearchQuery
                    searchQueryFlow.value = defaultSearchQuery
                },
                onBackPressed = { onDismissClicked() }
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.Top,
        ) {
            // Each tap swaps between ascending and descending date order. Because
            // `updatedQueriedList` reads `sortDirection.value`, the list re-sorts on the next
            // recomposition.
            DateSortButton(
                sortDirection = sortDirection.value,
                onCLick = {
                    sortDirection.value = when (sortDirection.value) {
                        SavedRouteSettings.SortDirection.DATE_ASCENDING -> {
                            SavedRouteSettings.SortDirection.DATE_DESCENDING
                        }

                        SavedRouteSettings.SortDirection.DATE_DESCENDING -> {
                            SavedRouteSettings.SortDirection.DATE_ASCENDING
                        }
                    }
                }
            )
            // Takes all spare width so the view toggle sits at the row's end.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(
                onClick = {
                    isGridView.value = !isGridView.value
                },
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                // Shows the mode a tap will switch to: the list icon while the grid is visible,
                // and the grid icon while the list is visible.
                Icon(
                    painter = if (isGridView.value) {
                        painterResource(R.drawable.ic_track_list)
                    } else {
                        painterResource(R.drawable.ic_view_grid)
                    },
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
        }

        // The grid and the list are separate branches, so switching removes one lazy container
        // from composition and creates the other with its own scroll state.
        if (isGridView.value) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(gridItemsAmount),
                contentPadding = PaddingValues(LocalSizes.current.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium)
            ) {
                // Grid cells keep the delete and rename taps inside the screen by storing the
                // route for the dialogs. Item taps and favourite toggles go straight to the
                // caller.
                items(updatedQueriedList) { route ->
                    RouteGridItem(
                        modifier = Modifier,
                        route = route,
                        onItemClick = onItemClick,
                        onDeleteClick = { isDeleteDialogShow.value = it },
                        onRename = { isRenameDialogShow.value = it },
                        onFavouriteToggleClick = onFavouriteToggleClick
                    )
                }
            }
        } else {
            LazyColumn {
                // List rows wire delete and rename to dialog state, just as grid cells do, so the
                // caller's `onDeleteClick` and `onRename` run only from the dialogs.
                items(updatedQueriedList) { route ->
                    RouteListItem(
                        modifier = Modifier,
                        route = route,
                        onItemClick = { onItemClick(it) },
                        onDeleteClick = { isDeleteDialogShow.value = it },
                        onRename = { isRenameDialogShow.value = it },
                        onFavouriteToggleClick = { onFavouriteToggleClick(it) }
                    )
                }
            }
        }
    }

    // The dialog stays composed while a route is stored. On confirm, it reads the stored route
    // again, reports its `routeId`, and then clears the state, which closes the dialog.
    isDeleteDialogShow.value?.let {
        CommonDeleteDialog(
            trackName = it.name.orEmpty(),
            onDismissRequest = { isDeleteDialogShow.value = null },
            onDelete = {
                isDeleteDialogShow.value?.let {
                    onDeleteClick(it.routeId)
                }
                isDeleteDialogShow.value = null
            },
        )
    }

    // Confirming passes the entered text as the new name on a `copy` of the stored route, so all
    // other fields keep their values. The state is cleared afterwards, and dismissing clears it
    // without calling `onRename`.
    isRenameDialogShow.value?.let {
        CommonRenameDialog(
            headerText = stringResource(R.string.pattern_manager),
            fieldName = it.name.orEmpty(),
            onDismissRequest = { isRenameDialogShow.value = null },
            onRename = {
                isRenameDialogShow.value?.let { route ->
                    onRename(route.copy(name = it))
                }
                isRenameDialogShow.value = null
            }
        )
    }
}

/**
 * Builds a grid cell as a clickable card. The top row holds the route info and menu, with widths
 * split 5:1:1 across info, spacer and menu. Below it sits a preview area at least 120 dp tall,
 * with a favourite star laid over the preview's bottom-end corner.
 */
@Composable
private fun RouteGridItem(
    modifier: Modifier,
    route: SavedRoute,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (SavedRoute) -> Unit,
    onRename: (SavedRoute) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit
) {
    BeeSelectableOutlinedCard(
        modifier = modifier.clickable(
            onClick = {
                onItemClick(route.routeId)
            }
        )
    ) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = LocalSizes.current.paddingSmall,
                    vertical = LocalSizes.current.paddingMedium
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RouteInfo(
                modifier = Modifier
                    .weight(5f)
                    .padding(start = LocalSizes.current.paddingSmall),
                savedRoute = route
            )
            Spacer(modifier = Modifier.weight(1f))
            GuidanceItemMenu(
                modifier = Modifier.weight(1f),
                delete = stringResource(R.string.common_delete),
                toggleFavourite = stringResource(R.string.toggle_favorite),
                rename = stringResource(R.string.rename),
                onDelete = { onDeleteClick(route) },
                onRename = { onRename(route) },
                onFavouriteToggleClick = { onFavouriteToggleClick(route.routeId) }
            )
        }
        Box(
            modifier = Modifier.wrapContentSize(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 120.dp)
                    .background(
                        color = colorResource(id = R.color.field_geometry_preview_background),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // An image appears only when the route has `route` data and `getRoutePreview`
                // returns a bitmap. Otherwise the coloured box is drawn empty.
                route.route?.let {
                    val bitmap =
                        getRoutePreview(route, it, LocalContext.current)?.asImageBitmap()
                    bitmap?.let {
                        Image(
                            bitmap = it,
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(id = R.dimen.headland_thumbnail_size))
                        )
                    }
                }
            }
            // Placed after the preview box inside the same `Box`, so the star paints on top of the
            // preview.
            if (route.isFavorite) {
                Image(
                    painter = painterResource(id = R.drawable.ic_star_favorite),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomEnd)
                        .padding(dimensionResource(R.dimen.asb_default_margin))
                )
            }
        }
    }
}

/**
 * Builds a list row from the same parts as the grid cell. The row holds a fixed-size thumbnail
 * with the favourite star, then the info at weight 3, a spacer at weight 1 and the menu at weight
 * 1. `clickable` comes before `padding`, so the padded area also responds to taps.
 */
@Composable
private fun RouteListItem(
    modifier: Modifier,
    route: SavedRoute,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (SavedRoute) -> Unit,
    onRename: (SavedRoute) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit
) {
    Row(
        modifier = modifier
            .clickable(
                onClick = {
                    onItemClick(route.routeId)
                }
            )
            .padding(
                horizontal = LocalSizes.current.paddingSmall,
                vertical = LocalSizes.current.paddingMedium
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.wrapContentSize(),
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.headland_list_empty_item_height))
                    .background(
                        color = colorResource(id = R.color.field_geometry_preview_background),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
                    ),
                contentAlignment = Alignment.Center
            ) {
                // As in the grid cell, the thumbnail stays an empty coloured square when there is
                // no route data or no preview bitmap.
                route.route?.let {
                    val bitmap =
                        getRoutePreview(route, it, LocalContext.current)?.asImageBitmap()
                    bitmap?.let {
                        Image(
                            bitmap = it,
                            contentDescription = null,
                            modifier = Modifier.size(dimensionResource(id = R.dimen.headland_thumbnail_size))
                        )
                    }
                }
            }
            // Uses a smaller margin than the grid star because the thumbnail here is a small
            // fixed-size square.
            if (route.isFavorite) {
                Image(
                    painter = painterResource(id = R.drawable.ic_star_favorite),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomEnd)
                        .padding(dimensionResource(R.dimen.asb_xxsmall_margin))
                )
            }
        }
        RouteInfo(
            modifier = Modifier
                .weight(3f)
                .padding(start = LocalSizes.current.paddingSmall),
            savedRoute = route
        )
        Spacer(modifier = Modifier.weight(1f))
        GuidanceItemMenu(
            modifier = Modifier.weight(1f),
            delete = stringResource(R.string.common_delete),
            toggleFavourite = stringResource(R.string.toggle_favorite),
            rename = stringResource(R.string.rename),
            onDelete = { onDeleteClick(route) },
            onRename = { onRename(route) },
            onFavouriteToggleClick = { onFavouriteToggleClick(route.routeId) }
        )
    }
}

/**
 * Receives the labels as plain strings and the actions as lambdas, so it holds no route and no
 * state of its own. The menu items are favourite, rename and delete, in that order.
 */
@Composable
fun GuidanceItemMenu(
    modifier: Modifier = Modifier,
    delete: String,
    toggleFavourite: String,
    rename: String,
    onDelete: () -> Unit,
    onRename: () -> Unit,
    onFavouriteToggleClick: () -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // `CommonOverflowMenu` passes an `onDismiss` to the content. Each item runs its action
        // first and then calls `onDismiss` to close the menu.
        CommonOverflowMenu(
            icon = R.drawable.ic_three_dots,
            menuContent = { onDismiss ->
                DropdownMenuItem(
                    text = {
                        Text(text = toggleFavourite)
                    },
                    onClick = {
                        onFavouriteToggleClick()
                        onDismiss()
                    }
                )
                DropdownMenuItem(
                    text = {
                        Text(text = rename)
                    },
                    onClick = {
                        onRename()
                        onDismiss()
                    }
                )
                DropdownMenuItem(
                    text = {
                        Text(text = delete)
                    },
                    onClick = {
                        onDelete()
                        onDismiss()
                    }
                )
            }
        )
    }
}


/**
 * Renders the screen with no routes, which shows the search bar, the sort row and an empty list or
 * grid. The view mode follows `isTablet()` for the preview's device.
 */
@DensityPreviews
@Composable
fun GuidanceLineScreenPreview() {
    MaterialTheme {
        GuidanceLineScreen(
            modifier = Modifier,
            routes = emptyList(),
            onItemClick = {},
            onDeleteClick = {},
            onFavouriteToggleClick = {},
            onRename = {},
            onDismissClicked = {}
        )
    }
}
