/*
 * Shows two round map buttons for points of interest. One forwards its click straight to a
 * callback. The other keeps a local expanded flag that swaps its own icon and shows a row of three
 * smaller buttons. Each smaller button reports a type (null, "OBSTACLE" or "NOTE") to the caller
 * and then collapses the row. The caller supplies the selected type, and this code only highlights
 * the matching button.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.theme.LocalSizes

/**
 * A single large circular button whose click is passed to onSetPoiClicked; with the default empty
 * callback a tap does nothing.
 */
@Composable
internal fun SetPoiByUserLocationButton(
    onSetPoiClicked: () -> Unit = {},
) {
    FloatingActionButton(
        onClick = { onSetPoiClicked() },
        modifier = Modifier.size(LocalSizes.current.mapBigFabSize),
        shape = CircleShape,
        contentColor = MaterialTheme.colorScheme.secondary,
    ) {
        Icon(
            painter = painterResource(com.alvorix.lanvilin.R.drawable.ic_poi_filled),
            contentDescription = null
        )
    }
}
/**
 * selectedType is owned by the caller, so a tapped option is highlighted only after the caller
 * passes the new value back in.
 */
@Composable
internal fun ExpandablePoiButton(
    selectedType: String?,
    onSelectPoiType: (String?) -> Unit = {},
) {
    // Remembered per composition, so the flag survives recomposition, starts collapsed and resets
    // to false when this composable leaves the composition.
    var expanded by remember { mutableStateOf(false) }

    // Aligning to BottomEnd anchors the whole control to the bottom-right corner of whatever space
    // the parent gives it.
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        // The main button comes first in this row, so the options open to its right, 16dp apart;
        // Top alignment plus the inner row's 8dp top padding places the smaller options lower than
        // the main button's top edge.
        Row(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .padding(end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each tap flips expanded, which both shows or hides the options and swaps this
            // button's icon.
            FloatingActionButton(
                onClick = { expanded = !expanded },
                modifier = Modifier.size(LocalSizes.current.mapBigFabSize),
                shape = CircleShape,
                contentColor = MaterialTheme.colorScheme.secondary,
            ) {
                // Icon and description follow the same flag: closed shows the POI icon with
                // "Open", expanded shows the close icon with "Close".
                Icon(
                    painter = if (expanded) painterResource(com.alvorix.lanvilin.R.drawable.ic_16_close) else painterResource(com.alvorix.lanvilin.R.drawable.ic_poi_filled),
                    contentDescription = if (expanded) "Close" else "Open",
                    tint = MaterialTheme.colorScheme.primary
                )
            }

            // Options animate in and out; while expanded is false the row is not shown.
            AnimatedVisibility(visible = expanded) {
                // Each option calls onSelectPoiType before flipping expanded, and this row is only
                // visible while expanded is true, so the flip always collapses it. A button gets
                // the onPrimaryContainer color when selectedType equals its value: null highlights
                // the first, "NOTE" only the third, and any other string none.
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // NONE
                    SmallFloatingActionButton(
                        onClick = { onSelectPoiType(null); expanded = !expanded },
                        modifier = Modifier.size(60.dp).align(Alignment.CenterVertically),
                        shape = CircleShape,
                        containerColor = if (selectedType == null) MaterialTheme.colorScheme.onPrimaryContainer else FloatingActionButtonDefaults.containerColor
                    ) {
                        // The no-type option reuses the POI icon that the collapsed main button
                        // shows.
                        Icon(
                            painter = painterResource(com.alvorix.lanvilin.R.drawable.ic_poi_filled),
                            contentDescription = null
                        )
                    }

                    // OBSTACLE
                    SmallFloatingActionButton(
                        onClick = { onSelectPoiType("OBSTACLE"); expanded = !expanded },
                        modifier = Modifier.size(60.dp).align(Alignment.CenterVertically),
                        shape = CircleShape,
                        containerColor = if (selectedType == "OBSTACLE") MaterialTheme.colorScheme.onPrimaryContainer else FloatingActionButtonDefaults.containerColor
                    ) {
                        Icon(
                            painter = painterResource(com.alvorix.lanvilin.R.drawable.ic_poi_obstacle),
                            contentDescription = null
                        )
                    }

                    // NOTE
                    SmallFloatingActionButton(
                        onClick = { onSelectPoiType("NOTE"); expanded = !expanded },
                        modifier = Modifier.size(60.dp).align(Alignment.CenterVertically),
                        shape = CircleShape,
                        containerColor = if (selectedType == "NOTE") MaterialTheme.colorScheme.onPrimaryContainer else FloatingActionButtonDefaults.containerColor
                    ) {
                        Icon(
                            painter = painterResource(com.alvorix.lanvilin.R.drawable.ic_poi_note),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}
