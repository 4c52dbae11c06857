/*
 * A composable that draws a filled circle the size of PaddingsDefaults.paddingLarge and, beside
 * it, a label in the surface colour, in a row centred vertically.
 */
package com.lanvilin.task_manager.prescription_map.selection

import android.graphics.Color.parseColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

/**
 * One legend row of a map layer: the class colour, then its value with the layer's unit.
 */
@Composable
fun LayerLegendListItem(layerLegend: LayerLegendEntity, valueMeasurement: String) {
    Row(
        modifier = Modifier.padding(vertical = PaddingsDefaults.paddingExtraSmall),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingSmall),
    ) {
        // layerLegend.color must be in a format that android.graphics.Color.parseColor accepts,
        // such as #RRGGBB; parseColor throws on anything else.
        Row(
            modifier = Modifier
                .size(PaddingsDefaults.paddingLarge)
                .background(Color(parseColor(layerLegend.color)), CircleShape)
        ) {}
        // A null description and an empty unit are both dropped: "5 – 10" with "l/ha" gives "5 –
        // 10 l/ha", and with "" gives just "5 – 10".
        Text(
            text = listOfNotNull(layerLegend.description, valueMeasurement.ifEmpty { null }).joinToString(" "),
            color = MaterialTheme.colorScheme.surface,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
