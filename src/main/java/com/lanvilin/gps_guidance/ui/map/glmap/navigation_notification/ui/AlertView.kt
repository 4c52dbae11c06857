/*
 * Renders a stack of navigation alert cards for the map screen. AlertBlock lays out one card per
 * entry in the notifications list, and each card slides in from the side. AlertItem shows the
 * distance converted to the user's unit system, a subtitle string and a sound toggle. That toggle
 * reads and writes a boolean preference keyed by the alert's alertSoundPrefKey.
 * NavigationAlertIconContent picks the leading icon from the alert's subtype.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.NavigationAlertEntity
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings

@Composable
fun AlertBlock(
    modifier: Modifier,
    notifications: List<NavigationAlertEntity>
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // Each card is a third of the screen's width in dp, so a 360dp-wide screen gives 120dp cards.
    val alertWidth = screenWidth / 3
    Column(
        modifier = modifier.wrapContentSize()
    ) {
        for (notification in notifications) {
            // The state is remembered as false, and its target is set to true on every
            // composition, so the first composition animates from hidden to shown. The offset
            // lambdas get the content width in pixels, so a 300px-wide card starts 150px to the
            // right of its final place. The target here is always true.
            AnimatedVisibility(
                visibleState = remember { MutableTransitionState(false) }.apply { targetState = true },
                enter = slideInHorizontally(
                    initialOffsetX = { it / 2 },
                ),
                exit = slideOutHorizontally(
                    targetOffsetX = { it / 2 },
                )
            ) {
                Column {
                AlertItem(
                    modifier = Modifier.width(alertWidth),
                    notification,
                )
                // The spacer is inside the animated column, so the gap below each card slides in
                // together with that card.
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium),
                )
                }
            }
        }
    }
}

@Composable
fun AlertItem(
    modifier: Modifier,
    notificationType: NavigationAlertEntity,
) {
    val context = LocalContext.current
    // The distance is converted to an integer string in the user's unit system. It is then shown
    // after the word "in".
    val distanceDisplayValue =
        MetricConverter.getLength(context).toUserSystemIntegerStr(notificationType.distance)
    // The preference is read on every recomposition, but remember keeps only the first value.
    // Later changes to the stored value show up only when this item enters composition again.
    val isSoundEnabled = lanviLinSettings.getPref(notificationType.alertSoundPrefKey, false)
    var soundAlertState by remember {
        mutableStateOf(isSoundEnabled)
    }
    OutlinedCard(
        modifier = modifier
            .wrapContentHeight(),
        colors = CardDefaults.outlinedCardColors().copy(
            containerColor = MaterialTheme.colorScheme.inverseSurface
        ),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(PaddingsDefaults.paddingLarge),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon sits first and the text column takes the remaining width through
            // weight(1F). This pushes the sound button to the end of the row.
            NavigationAlertIconContent(notificationType)
            Column(
                modifier = Modifier
                    .weight(1F)
                    .padding(PaddingsDefaults.paddingLarge)
            ) {
                Text(
                    text = "in $distanceDisplayValue",
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = stringResource(notificationType.subTitleId),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            IconButton(
                onClick = {
                    soundAlertState = !soundAlertState
                    lanviLinSettings.setPref(
                        notificationType.alertSoundPrefKey,
                        soundAlertState
                    )
                },
                content = {
                    val painter = if (soundAlertState)
                        painterResource(id = R.drawable.ic_sound_on)
                    else
                        painterResource(id = R.drawable.ic_sound_off)
                    Icon(
                        painter = painter,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.inverseOnSurface
                    )
                }
            )
        }
    }
}

@Composable
fun NavigationAlertIconContent(navigationAlertEntity: NavigationAlertEntity) {
    // The icon is chosen by the alert's subtype. U-turn alerts draw a speed-limit style badge, and
    // boundary alerts draw the field-boundary drawable at the same size.
    when (navigationAlertEntity) {
        is NavigationAlertEntity.UTurnNavigationAlert -> {
            // The outer circle is filled with the error color. The inner circle is inset by 6dp
            // and filled with the surface color, which leaves a 6dp colored ring around the
            // number.
            Box(
                modifier = Modifier
                    .size(LocalSizes.current.mapBigFabSize)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.error),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(6.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The speed limit is cut to an integer by toInt, so 49.9 is shown as "49" and
                    // not rounded.
                    Text(
                        text = navigationAlertEntity.speedLimitation.toInt().toString(),
                        modifier = Modifier.align(Alignment.Center),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineLarge
                    )
                }
            }
        }

        is NavigationAlertEntity.BoundaryNavigationAlert -> {
            Image(
                painter = painterResource(R.drawable.ic_field_boundary),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapBigFabSize)
            )
        }
    }
}

/**
 * Both previews wrap an empty MaterialTheme block, so they render no alert content.
 */
@Preview
@Composable
fun NavigationAlertIconContentPreview() {
    MaterialTheme {
    }
}

@Preview
@Composable
fun AlertItemPreview() {
    MaterialTheme {
    }
}
