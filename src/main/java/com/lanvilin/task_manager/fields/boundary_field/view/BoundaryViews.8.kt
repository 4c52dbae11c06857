package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings

// Bottom bar showing speed, area and length, with the GPS status beside them.
@Composable
fun BottomNavigationWidget(
    modifier: Modifier = Modifier,
    speed: Double,
    area: Double,
    length: Double,
    gpsStatus: CharSequence,
    fixQuality: GpsFixQuality,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    // MetricConverter needs the context to pick the user's unit system, so all three values below
    // are formatted in those units.
    val context = LocalContext.current
    // The two inner rows take 0.6 and 0.4 of the full width, so the figures get 60% and the GPS
    // status 40%.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.bottom_widget_height))
            .background(MaterialTheme.colorScheme.secondary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        //region speed, area, length
        Row(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxHeight()
                .padding(PaddingsDefaults.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three figures share their 60% equally through weight(1f) each, so each gets
            // about a fifth of the bar.
            Text(
                text = MetricConverter.getSpeed(context).toUserSystemIntegerStr(speed),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
            // Area uses toUserSystemStr, not the integer variant used for speed and length, so
            // small fields still show a fractional value.
            Text(
                text = MetricConverter.getArea(context).toUserSystemStr(area),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
            Text(
                text = MetricConverter.getLength(context).toUserSystemIntegerStr(
                    length
                ),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
        }

        //endregion
        //region gps status

        Row(
            modifier = Modifier
                .weight(0.4f)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.onSecondary)
                .padding(PaddingsDefaults.paddingMedium)
                .clickable {
                    // The whole status area, icon and both texts, is the click target; it only
                    // forwards OnGpsStatusClick, and the caller decides what happens.
                    uiEvent(BoundaryInnerEvent.OnGpsStatusClick)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The tint follows fixQuality through getGpsColor, so the icon's color, not its shape,
            // signals fix quality.
            Icon(
                painter = painterResource(id = R.drawable.ic_gps_pointer),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall,
                    )
                    .size(dimensionResource(R.dimen.gps_status_item_icon_size)),
                tint = getGpsColor(fixQuality),
            )
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Text takes a String, so gpsStatus is flattened with toString().
                Text(
                    text = gpsStatus.toString(),
                    style = MaterialTheme.typography.bodyMedium
                )
                // The device name comes from global settings rather than a parameter, so a changed
                // name shows only after this widget recomposes for another reason.
                Text(
                    text = lanviLinSettings.getGpsDeviceDisplayName(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        //endregion
    }
}
