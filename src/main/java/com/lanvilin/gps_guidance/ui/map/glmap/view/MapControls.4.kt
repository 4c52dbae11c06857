package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PoiState
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

// Shows the details of a point of interest with a delete button: in one row on tablets,
// in a column of two rows otherwise.
@Composable
fun PoiDetailsView(
    modifier: Modifier,
    poi: PoiState.PoiPoint,
    onDelete: (Int) -> Unit
) {
    if (isTablet()) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .background(MaterialTheme.colorScheme.inverseSurface, MaterialTheme.shapes.small),
        ) {
            // Each detail item has weight 1f, so the four share equally the width left after the
            // unweighted divider and button are measured; with 400dp free, each gets 100dp.
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.common_name),
                value = poi.name,
            )
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.group),
                value = poi.categoryName ?: stringResource(R.string.group_no_data)
            )
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.description),
                value = poi.description,
            )
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.radius),
                value = poi.radius.toString()
            )
            // Vertical padding keeps the divider 5dp short of the top and bottom of the rounded
            // background.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 5.dp),
            )
            // Keyed on onDelete and poi, so the click lambda is rebuilt only when either changes
            // and always deletes the pid of the point currently shown, not one captured earlier.
            val onDeleteAction = remember(onDelete, poi) {
                {
                    onDelete(poi.pid)
                }
            }
            IconButton(
                onClick = onDeleteAction,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_corner_bottom_right_menu_cross),
                    contentDescription = null,
                )
            }
        }
    } else {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            modifier = modifier
                .background(MaterialTheme.colorScheme.inverseSurface, MaterialTheme.shapes.small),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                // Two items per row at weight 1f split each row in half, giving a 2×2 grid: name
                // and group above description and radius.
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.common_name),
                    value = poi.name,
                )
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.group),
                    value = "-"
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.description),
                    value = poi.description,
                )
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.radius),
                    value = poi.radius.toString()
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 5.dp),
            )
            // Same keyed remember as the tablet branch, so the button keeps a stable onClick
            // across recompositions while the point is unchanged.
            val onDeleteAction = remember(onDelete, poi) {
                {
                    onDelete(poi.pid)
                }
            }
            IconButton(
                onClick = onDeleteAction,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_corner_bottom_right_menu_cross),
                    contentDescription = null,
                )
            }
        }
    }
}
