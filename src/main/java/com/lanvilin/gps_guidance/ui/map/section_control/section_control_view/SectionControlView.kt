/*
 * Draws a section control strip with Jetpack Compose: a control panel with on, off and expand
 * buttons sits above a row of colored section tiles, and a progress bar takes their place while
 * the health status reports initialization. SectionControlView chooses between these two layouts
 * and animates the strip height from the expanded flag. It also turns a tile tap into a new list
 * in which that section's state is reversed, and passes the list back through onListUpdated. No
 * state is kept here: the expanded flag, the mode and the sections all come from the caller, which
 * must pass the updated list and flag back in before a tap shows. SectionControllerPanel uses one
 * layout on tablets and another on phones.
 */
package com.lanvilin.gps_guidance.ui.map.section_control.section_control_view

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.section_control.reverseState
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

import kotlin.math.roundToInt

/**
 * Sample data of seven sections for SectionViewPreview. It mixes ON, OFF_AUTOMATIC and
 * OFF_MANUALLY, so all three tile colors appear in the preview.
 */
val mockedSectionData = listOf(
    NavigationSectionControl(1,SectionState.OFF_AUTOMATIC,2.0,2.0),
    NavigationSectionControl(2,SectionState.ON,2.0,2.0),
    NavigationSectionControl(3,SectionState.OFF_AUTOMATIC,2.0,2.0),
    NavigationSectionControl(4,SectionState.OFF_AUTOMATIC,2.0,2.0),
    NavigationSectionControl(5,SectionState.ON,2.0,2.0),
    NavigationSectionControl(6,SectionState.ON,2.0,2.0),
    NavigationSectionControl(7,SectionState.OFF_MANUALLY,2.0,2.0),

)

@Composable
fun SectionControlView(
    modifier: Modifier = Modifier,
    isExpanded: Boolean = true,
    sectionControlMode: SectionControlMode,
    sections: List<NavigationSectionControl>,
    healthStatus: SectionControlHealthStatusEntity? = null,
    onTurnOnClick: () -> Unit = {},
    onTurnOffClick: () -> Unit = {},
    onExpandClick: (Boolean) -> Unit = {},
    onListUpdated: (List<NavigationSectionControl>) -> Unit,
) {
        // Animated height of the tile strip in dp. When expanded, the target is the numeric dp
        // value of the btn_controls_big dimension, truncated to Int. When collapsed, the target is
        // 12, which leaves a thin colored bar. Each change of isExpanded animates from the current
        // height toward the new target.
        val height: Int by
        animateIntAsState(
            if (isExpanded)
                dimensionResource(R.dimen.btn_controls_big).value.toInt()
        else 12,
            label = "height"
        )

    ApplicationTheme {
        // While the status is Initializing, only the progress bar is composed, so the panel
        // buttons and tiles cannot be tapped. The type check smart-casts healthStatus, which lets
        // progress be read. A null status or any other status falls through to the normal layout.
        if (healthStatus is SectionControlHealthStatusEntity.Initializing) {
            SectionControlCalculatingProgress(
                modifier = modifier.fillMaxWidth(),
                progress = healthStatus.progress
            )
        } else {
            Column(
                modifier = modifier.wrapContentHeight(),
                verticalArrangement = Arrangement.Bottom
            ) {
                SectionControllerPanel(
                    isExpanded = isExpanded,
                    scMode = sectionControlMode,
                    onTurnOnClick = onTurnOnClick,
                    onTurnOffClick = onTurnOffClick,
                    onExpandClick = onExpandClick,
                )

                // On tablets the panel is a separate floating row, so a small gap is added. On
                // phones the panel column has its own surface background and sits directly on the
                // strip.
                if (isTablet()) {
                    Spacer(modifier = Modifier.height(LocalSizes.current.paddingSmall))
                }

                // This Box carries the animated height. The Row inside is aligned to BottomCenter,
                // so the tiles stay anchored to the bottom edge while the strip shrinks or grows.
                Box(modifier = Modifier
                    .height(height.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(PaddingsDefaults.paddingExtraSmall)
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Each tile gets weight 1f, so the tiles split the row width equally; with
                        // the seven sample sections, each tile takes one seventh of the row. An
                        // empty list leaves the strip as a blank surface bar.
                        sections.forEach { item ->
                           SectionItem(
                               modifier = Modifier
                                   .fillMaxHeight()
                                   .weight(1f)
                                   .padding(horizontal = 1.dp),
                                item = item,
                               isRootViewExpanded = isExpanded,
                               onClick = {
                                 onListUpdated(sections.map {
                                     // The tapped section is matched by equals, not by number, and
                                     // the sectionId passed to onClick is ignored here. If two
                                     // entries compare equal, both are reversed. Every other entry
                                     // is kept as it is, and a whole new list goes to the caller.
                                     if(it == item){
                                         // copy changes only the state field, so the number and
                                         // the other values of the section are kept.
                                         it.copy(state = it.state.reverseState)
                                     } else {
                                         it
                                     }
                                 })
                               }
                           )
                        }
                    }
                }
            }
        }
    }
}
/**
 * One tile for a single section. It is filled with the color of the section's state, and tapping
 * anywhere on the card passes item.number to onClick.
 */
@Composable
fun SectionItem(
    modifier: Modifier = Modifier,
    item: NavigationSectionControl,
    isRootViewExpanded: Boolean,
    onClick: (sectionId: Int) -> Unit,
) {
    val colorSectionOn = LocalGLColors.current.engage
    val colorSectionOffManually = LocalGLColors.current.disengage
    val colorSectionOffAutomatic = LocalGLColors.current.sectionOff
    // This when has no else branch, so it must cover every SectionState value, and a new state
    // value will not compile until it is given a color here. UNDEFINE shares the manual-off color.
    val currentStateColor =
        when (item.state) {
            SectionState.ON -> colorSectionOn
            SectionState.OFF_MANUALLY, SectionState.UNDEFINE -> colorSectionOffManually
            SectionState.OFF_AUTOMATIC -> colorSectionOffAutomatic
        }

    // Starts from the outlined card colors and replaces only the container color, so the state
    // color fills the whole card.
    Card(
        modifier = modifier.clickable { onClick.invoke(item.number) },
        shape = MaterialTheme.shapes.extraSmall,
        colors = CardDefaults.outlinedCardColors().copy(containerColor = currentStateColor)
    ) {
        // The number label is drawn only when the strip is expanded. When collapsed, the strip is
        // only 12 dp tall, and the tile shows just its color.
        if(isRootViewExpanded) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = item.number.toString(),
                    modifier = Modifier.padding(PaddingsDefaults.paddingSmall),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium
                    )
            }
        }
    }
}

/**
 * Panel of controls above the strip. The on and off callbacks are passed straight to the buttons.
 * The expand button reports the negation of the current flag, so the caller only has to store what
 * it receives.
 */
@Composable
fun SectionControllerPanel(
    modifier: Modifier = Modifier,
    isExpanded: Boolean = true,
    scMode: SectionControlMode = SectionControlMode.MANUAL,
    onTurnOnClick: () -> Unit = {},
    onTurnOffClick: () -> Unit = {},
    onExpandClick: (Boolean) -> Unit = {},
) {
    if (isTablet()) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // On tablets, the on and off text buttons appear only while expanded. In the phone
            // layout below, the icon buttons are always shown.
            if (isExpanded) {
                Button(
                    onClick = onTurnOnClick,
                    shape = MaterialTheme.shapes.extraSmall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    )
                ) {
                    Text(
                        text = stringResource(
                            R.string.section_control_dialog_turn_on_btn
                        )
                    )
                }

                Spacer(modifier = Modifier.width(8.dp))

                Button(
                    onClick = onTurnOffClick,
                    shape = MaterialTheme.shapes.extraSmall,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    )
                ) {
                    Text(
                        text = stringResource(
                            R.string.section_control_dialog_turn_off_btn
                        )
                    )
                }
            }

            // This weighted spacer takes the free width, which pushes the manual badge and the
            // expand button to the right end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // A warning badge labeled manual appears only in MANUAL mode. MANUAL is also the
            // default for scMode, so callers that omit the mode see the badge.
            if (scMode == SectionControlMode.MANUAL) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = LocalSizes.current.paddingSmall)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.secondary)
                        .padding(
                            horizontal = LocalSizes.current.paddingMedium,
                            vertical = LocalSizes.current.paddingSmall
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_warning_black_24px),
                        tint = MaterialTheme.colorScheme.primary,
                        contentDescription = null
                    )

                    Spacer(Modifier.width(LocalSizes.current.paddingMedium))

                    Text(
                        text = stringResource(id = R.string.common_manual),
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }

            // Sends the opposite of isExpanded. The arrow points down while expanded, meaning
            // collapse, and up while collapsed, meaning expand.
            Button(
                onClick = { onExpandClick.invoke(!isExpanded) },
                shape = MaterialTheme.shapes.extraSmall,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            ) {
                Icon(
                    painter = painterResource(
                        if (isExpanded)
                            R.drawable.ic_double_arrow_down
                        else
                            R.drawable.ic_double_arrow_up
                    ),
                    contentDescription = null
                )
            }
        }
    } else {
        // Phone layout: the manual banner spans the full width at the top, and the button row sits
        // below it on the same surface background.
        Column(
            modifier = modifier.background(MaterialTheme.colorScheme.surface),
            verticalArrangement = Arrangement.Top
        ) {
            if (scMode == SectionControlMode.MANUAL)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.secondary)
                        .padding(
                            horizontal = LocalSizes.current.paddingMedium,
                            vertical = LocalSizes.current.paddingSmall
                        ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_warning_black_24px),
                        tint = MaterialTheme.colorScheme.primary,
                        contentDescription = null
                    )

                    Spacer(Modifier.width(LocalSizes.current.paddingMedium))

                    Text(
                        text = stringResource(id = R.string.common_manual),
                        color = MaterialTheme.colorScheme.onSecondary,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            // The on and off icon buttons share the leftover width equally, while the expand
            // button keeps its natural size at the end.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = onTurnOnClick,
                    modifier = Modifier.weight(1f)
                ) {
                    Icon(
                        tint = MaterialTheme.colorScheme.primary,
                        painter = painterResource(id = R.mipmap.img_button_on),
                        contentDescription = null
                    )
                }
                IconButton(
                    onClick = onTurnOffClick,
                    modifier = Modifier.weight(1f)
                ) {
                    Icon(
                        tint = MaterialTheme.colorScheme.primary,
                        painter = painterResource(id = R.mipmap.img_button_off),
                        contentDescription = null
                    )
                }
                IconButton(
                    onClick = { onExpandClick.invoke(!isExpanded) }
                ) {
                    Icon(
                        painter = painterResource(
                            if (isExpanded) R.drawable.ic_double_arrow_down
                            else R.drawable.ic_double_arrow_up
                        ),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Duration in milliseconds of the linear easing used for the progress bar.
 */
private const val ANIMATION_SPEED_MS = 300

/**
 * Expects progress as a fraction from 0 to 1, which the indicator draws directly. The label
 * multiplies it by 100 and rounds, so 0.426 shows as "43 %".
 */
@Composable
fun SectionControlCalculatingProgress(
    modifier: Modifier,
    progress: Double,
) {
    // Only the bar is animated. The percentage text reads the raw progress, so the number jumps to
    // the new value while the bar catches up over 300 ms.
    val animatedProgress by animateFloatAsState(
        targetValue = progress.toFloat(),
        animationSpec = tween(
            durationMillis = ANIMATION_SPEED_MS,
            easing = LinearEasing
        ),
        label = "progress"
    )

    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .padding(LocalSizes.current.paddingSmall)
    ) {
        // The bar is as tall as the bodyMedium font size, taken as dp, plus paddingMedium, so the
        // overlaid texts fit inside it. A butt cap, zero gap and empty stop indicator give a plain
        // filled bar.
        LinearProgressIndicator(
            progress = { animatedProgress },
            modifier = Modifier
                .fillMaxWidth()
                .height(MaterialTheme.typography.bodyMedium.fontSize.value.dp + LocalSizes.current.paddingMedium),
            trackColor = MaterialTheme.colorScheme.outlineVariant,
            strokeCap = StrokeCap.Butt,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )

        // The status label is a fixed English string, not a string resource. It is pinned to the
        // start of the bar, on top of the fill.
        Text(
            modifier = Modifier
                .padding(start = LocalSizes.current.paddingMedium)
                .align(Alignment.CenterStart),
            text = "Preparing section control...",
            style = MaterialTheme.typography.bodyMedium,
        )

        // The percentage sits at the end of the bar in bold. For example, a progress of 1.0 shows
        // "100 %".
        Text(
            modifier = Modifier
                .padding(end = LocalSizes.current.paddingSmall)
                .align(Alignment.CenterEnd),
            text = "${(progress * 100).roundToInt()} %",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium,
        )

    }
}

/**
 * Renders the progress view at 0.0, which shows an empty track labeled "0 %".
 */
@DensityPreviews
@Composable
fun SectionControlCalculatingProgressPreview() {
    ApplicationTheme {
        SectionControlCalculatingProgress(
            modifier = Modifier, progress = 0.0
        )
    }
}

/**
 * A single ON tile in the expanded state, with its number label shown.
 */
@Composable
fun SectionItemPreview(){
    ApplicationTheme {
        SectionItem(item = NavigationSectionControl(1,SectionState.ON,2.0,2.0),
            isRootViewExpanded = true,
            onClick = {}
        )
    }
}

/**
 * Full view with the AUTOMATIC_BY_PERIMETER mode, so no manual badge appears. With a null health
 * status and the default expanded flag, the panel and all seven sample tiles are drawn.
 */
@Composable
fun SectionViewPreview() {
    ApplicationTheme {
        SectionControlView(
            sectionControlMode = SectionControlMode.AUTOMATIC_BY_PERIMETER, sections = mockedSectionData,
            onListUpdated = {})
    }
}
