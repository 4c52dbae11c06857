/*
 * Draws a horizontal colour-scale legend: the first entry's description as a left label, a strip
 * of equal-width colour swatches for every entry, and the last entry's description as a right
 * label when there is more than one entry. On tablets the row fills all the available space;
 * elsewhere it spans the full width and wraps its height.
 */
package com.lanvilin.gps_guidance.ui.map.layer_legend_widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet

@Composable
fun LayerLegendHorizontalMapWidget(layerLegends: List<LayerLegendEntity>){
    ApplicationTheme {
        // Precondition: layerLegends must not be empty, because first() throws
        // NoSuchElementException otherwise; a null description shows as an empty label.
        val startLegend = layerLegends.first().description ?: ""
        Row (
            modifier = if (isTablet()) {
                Modifier.fillMaxSize()
            } else {
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
            }
        ) {
            Text(
                text = startLegend,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(PaddingsDefaults.paddingSmall)
                    .align(alignment = Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.surface,
                style = MaterialTheme.typography.bodyLarge
            )
            // weight(1f) gives this strip all the width left after the two labels are measured, so
            // the labels keep their natural size and only the swatches stretch.
            Row(
                modifier = Modifier
                    .run {
                        if (isTablet()) {
                            fillMaxHeight()
                        } else {
                            wrapContentHeight()
                        }
                    }
                    .weight(1f)
                    .padding(PaddingsDefaults.paddingSmall)
                    .align(alignment = Alignment.CenterVertically)
            ) {

                // Each swatch has the same weight, so with four entries each one takes a quarter
                // of the strip, in list order. parseColor throws IllegalArgumentException for a
                // string it cannot parse, such as one without the leading #.
                layerLegends.forEach {
                    Box(
                        modifier = Modifier
                            .height(PaddingsDefaults.paddingExtraLarge)
                            .weight(1f)
                            .background(Color(android.graphics.Color.parseColor(it.color)))
                            .align(alignment = Alignment.CenterVertically)
                    )
                }
            }
            // With a single entry the first and last entries are the same, so the end label is
            // skipped rather than showing one description twice.
            if(layerLegends.size > 1){
                val endLegend = layerLegends.last().description ?: ""
                Text(text = endLegend,
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(PaddingsDefaults.paddingSmall)
                        .align(alignment = Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.surface,
                    style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
