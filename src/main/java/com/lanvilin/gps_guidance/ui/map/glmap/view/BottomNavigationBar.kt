/*
 * Builds the bottom bar of the GPS guidance map screen from Compose pieces: GPS status, the active
 * track pattern and, on tablets only, a track-info panel. BottomNavigationWidget shares the row's
 * width among its children by weight and only forwards BottomBarState, MultiHeadlandState and the
 * click callbacks. GPSWidget gets its own state from a Koin-injected GpsStatusViewModel, whose
 * LiveData values are collected as Compose state. TrackInfoWidget formats BottomBarState through
 * MetricConverter and swaps between a compact stats row and an expanded field/area view. It builds
 * its field text with createFieldInfoAnnotatedString, whose inline icon ids must match the keys of
 * the map it returns.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.location.LocationListener
import android.text.SpannableStringBuilder
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.BottomBarState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.MultiHeadlandState
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.fields.boundary_field.view.getGpsColor
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.status_check.StatusCode
import kotlin.math.abs
import org.koin.androidx.compose.koinViewModel

/**
 * Lays out the bar at the height given by LocalSizes. On a tablet the weights are 2:1:1, so track
 * info takes half the width and GPS and pattern take a quarter each, less the 1dp divider. On a
 * phone GPS and pattern split the width evenly. The callbacks are passed to the children
 * unchanged.
 */
@Composable
fun BottomNavigationWidget(
    modifier: Modifier = Modifier,
    bottomBarState: BottomBarState,
    multiHeadlandState: MultiHeadlandState = MultiHeadlandState(),
    onGpsDialogClick: () -> Unit,
    onPatternWidgetClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(LocalSizes.current.bottomNavigationWidgetHeight)
            .background(MaterialTheme.colorScheme.surface)
    ) {
        // TrackInfoWidget is composed only when isTablet() returns true, so phones never show
        // area, speed, length or recording time in this bar.
        if (isTablet()) {
            TrackInfoWidget(
                modifier = Modifier
                    .weight(2f)
                    .fillMaxHeight(),
                bottomBarState = bottomBarState
            )
        }

        GPSWidget(
            modifier = Modifier.weight(1f),
            onWidgetClicked = onGpsDialogClick
        )

        // Draws a 1dp vertical divider. Padding comes before background, so the line is inset from
        // top and bottom by paddingExtraSmall.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                .background(MaterialTheme.colorScheme.outlineVariant)
        )

        PatternWidget(
            modifier = Modifier.weight(1f),
            pattern = bottomBarState.pattern,
            multiHeadlandState = multiHeadlandState,
            onNavPatternClick = onPatternWidgetClick
        )
    }
}

/**
 * Reads GPS state straight from the view model rather than from parameters, so a caller only
 * supplies a modifier and a click handler. Tapping anywhere on the row calls onWidgetClicked.
 */
@Composable
fun GPSWidget(modifier: Modifier, onWidgetClicked: () -> Unit) {
    val context = LocalContext.current
    val gpsViewModel = koinViewModel<GpsStatusViewModel>()
    // Keyed on the view model, so the reconnect runs once while this instance stays in composition
    // and runs again only if a different instance is injected. The listener passed in has an empty
    // body, so the widget relies only on the view model's LiveData for its updates.
    LaunchedEffect(gpsViewModel) {
        gpsViewModel.reconnectLocationListener(context, LocationListener { })
    }

    // Each LiveData becomes Compose state. The initial values (GPS quality, "DGPS", empty detail,
    // icon 1, null status) are shown until the first emission arrives.
    val fixQuality = gpsViewModel.fixQualityLiveData.asFlow()
        .collectAsState(initial = GpsFixQuality.GPS)
    val providerName = gpsViewModel.providerName.asFlow().collectAsState(initial = "DGPS")
    val statusDetail = gpsViewModel.statusDetail.asFlow().collectAsState(initial = "")
    val statusIcon = gpsViewModel.statusIcon.asFlow().collectAsState(initial = 1)
    val statusCode = gpsViewModel.gpsStatusLiveData.asFlow().collectAsState(initial = null)

    Row(
        modifier = modifier
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.onSecondary)
            .padding(PaddingsDefaults.paddingMedium)
            .clickable { onWidgetClicked() },
        verticalAlignment = Alignment.CenterVertically
    ) {

        // statusIcon holds an Int and is compared with the ordinal of StatusCode.IN_PROGRESS. The
        // spinner therefore depends on the enum's declaration order, and reordering StatusCode
        // changes which value shows it.
        if (statusIcon.value == StatusCode.IN_PROGRESS.ordinal) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(dimensionResource(R.dimen.gps_status_item_icon_size)),
                color = MaterialTheme.colorScheme.outlineVariant,
                trackColor = MaterialTheme.colorScheme.surfaceVariant
            )
        } else {
            // An ERROR status takes priority and tints the pointer with the theme error color.
            // Otherwise the tint comes from getGpsColor for the fix quality, and a null quality is
            // treated as INVALID.
            val iconTintColor = if (statusCode.value == StatusCode.ERROR) {
                MaterialTheme.colorScheme.error
            } else getGpsColor(fixQuality.value ?: GpsFixQuality.INVALID)
            Icon(
                painter = painterResource(id = R.drawable.ic_gps_pointer),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(dimensionResource(R.dimen.gps_status_item_icon_size)),
                tint = iconTintColor
            )
        }
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
        ) {
            Text(
                text = statusDetail.value.toString(),
                style = MaterialTheme.typography.bodyMedium
            )
            // The second line holding the provider name is left out when its text is empty.
            if (providerName.value.toString().length > 0) {
                Text(
                    text = providerName.value.toString(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Derives every display string from bottomBarState on each recomposition. A tap on the top strip
 * switches between a compact row (made area, speed, length, recording time) and an expanded view
 * (field text, area and an optional progress bar).
 */
@Composable
fun TrackInfoWidget(
    modifier: Modifier = Modifier,
    bottomBarState: BottomBarState
) {
    val context = LocalContext.current
    val madeAreaInUsersUnit =
        MetricConverter.getArea(context).toUserSystemStr(bottomBarState.madeArea)

    // Shows the made area alone when no planned area exists. Otherwise it joins the made area and
    // the planned area with a slash, both converted to the user's area unit.
    val areaInfo = with(bottomBarState) {
        var areaInfo = madeAreaInUsersUnit

        if (this.plannedArea != null) {
            val totalAreaToCover = MetricConverter.getArea(context).toUserSystemStr(
                this.plannedArea
            )
            areaInfo = String.format("%s/%s", madeAreaInUsersUnit, totalAreaToCover)
        }
        areaInfo
    }
    // Progress is the made area divided by the planned area, e.g. 2.5 made of 10 planned gives
    // 0.25. It is null when there is no plan, and then the progress bar is not composed.
    val progress = bottomBarState.plannedArea?.let {
        bottomBarState.madeArea / it
    }?.toFloat()

    // The annotated text only carries placeholders for its icons, so inlineContent must be passed
    // to the same Text for the icons to render.
    val (annotatedString, inlineContent) = createFieldInfoAnnotatedString(
        taskName = stringResource(bottomBarState.fieldOperationType.resourcesString),
        fieldName = bottomBarState.fieldName,
        width = bottomBarState.coverageWidth,
        offset = bottomBarState.offsetImplement,
        distance = bottomBarState.distanceToImplement
    )

    val speedUnits = MetricConverter.getSpeed(context).unit.toString()
    // Takes the absolute value, so a negative speed shows as positive. The speed is converted to
    // the user's unit and formatted to two decimals through the "%.2f" pattern.
    val speed = (MetricConverter.getSpeed(context).toUserSystemStr(
        abs(bottomBarState.speed),
        StringBuilder("%.2f")
    )).toString()
    // Length is converted to the user's unit and shown as an integer string.
    val length = MetricConverter.getLength(context).toUserSystemIntegerStr(bottomBarState.length)

    // recordingTime is divided by 1000 before formatting. The last argument is true whenever the
    // app is not running as a phone.
    val recordingTime = MetricConverter.getElapsedTimeText(
        context,
        bottomBarState.recordingTime / 1000,
        SpannableStringBuilder("%s"),
        !lanviLinApplication.isPhone
    ).toString()

    // Starts false, so the compact row shows first. Because it uses remember and not
    // rememberSaveable, it resets when the composition is recreated, for example on a
    // configuration change.
    val isClicked = remember {
        mutableStateOf(false)
    }

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondary)
    ) {
        // The toggle strip takes 20% of the column height. Each tap flips isClicked, which drives
        // both AnimatedVisibility blocks below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(.2f)
                .shadow(
                    elevation = 1.dp,
                    shape = RectangleShape
                )
                .clip(RectangleShape)
                .clickable { isClicked.value = !isClicked.value },
            horizontalArrangement = Arrangement.Center
        ) {
            // The arrow points up while the expanded view is showing and down while the compact
            // row is showing.
            Icon(
                painter = painterResource(
                    if (isClicked.value) R.drawable.ic_top_switch_arrow_up
                    else R.drawable.ic_top_switch_arrow_down
                ),
                contentDescription = "",
                tint = Color.White
            )
        }

        // Expanded view. It and the compact block below use opposite conditions, so only one is
        // visible at rest. While the fade and scale animations run, both can be on screen briefly.
        AnimatedVisibility(
            visible = isClicked.value,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut() + scaleOut(),
        ) {
            Column {
                // The weights 0.9 and 0.1 share the height with the progress bar. When progress is
                // null, this row is the only weighted child and takes all of the remaining height.
                Row(
                    modifier = Modifier
                        .weight(.9f)
                        .fillMaxWidth()
                        .padding(PaddingsDefaults.paddingMedium),
                    horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(3f),
                        contentAlignment = Alignment.Center
                    ) {
                        // Scrolls as a marquee with effectively unlimited iterations, so long task
                        // and field text remains readable in the width that weight 3 gives it.
                        Text(
                            modifier = Modifier.basicMarquee(
                                iterations = Int.MAX_VALUE
                            ),
                            text = annotatedString,
                            color = MaterialTheme.colorScheme.onSecondary,
                            fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.SansSerif,
                            textAlign = TextAlign.Start,
                            inlineContent = inlineContent
                        )
                    }

                    Text(
                        modifier = Modifier
                            .wrapContentWidth(),
                        text = areaInfo,
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        textAlign = TextAlign.End
                    )
                }

                // The bar is shown only when a planned area exists. The butt cap, zero gap and
                // empty stop indicator draw it as one plain filled bar.
                progress?.let {
                    LinearProgressIndicator(
                        modifier = Modifier
                            .weight(.1f)
                            .fillMaxWidth(),
                        progress = { progress },
                        strokeCap = StrokeCap.Butt,
                        gapSize = 0.dp,
                        drawStopIndicator = {}
                    )
                }
            }
        }

        AnimatedVisibility(
            visible = !isClicked.value,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut() + scaleOut(),
        ) {
            // Compact view: four equal-weight single-line cells, each cut off with an ellipsis,
            // separated by 1dp black dividers.
            Row(
                modifier = Modifier.padding(PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = madeAreaInUsersUnit,
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                        .background(colorResource(id = R.color.black))
                )

                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = String.format("%s %s", speed, speedUnits),
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                        .background(colorResource(id = R.color.black))
                )

                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = length,
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                        .background(colorResource(id = R.color.black))
                )

                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = recordingTime,
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Shows the current pattern's name and a caption, and opens the pattern dialog on tap. For
 * headland ring and headland segment patterns the click does nothing and the widget is dimmed.
 */
@Composable
fun PatternWidget(
    modifier: Modifier,
    pattern: Pattern,
    multiHeadlandState: MultiHeadlandState = MultiHeadlandState(),
    onNavPatternClick: () -> Unit
) {
    // Only HEADLAND_RING and HEADLAND_SEGMENT disable the widget. Every other navPattern,
    // MULTI_HEADLAND included, stays clickable.
    val isEnabled = pattern.navPattern != NavPattern.HEADLAND_RING
            && pattern.navPattern != NavPattern.HEADLAND_SEGMENT

    Box(
        modifier = modifier
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {

        // The caller's modifier is applied here as well as on the enclosing Box, so any size or
        // weight it carries affects both.
        Row(
            modifier = modifier
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.onSecondary)
                .padding(PaddingsDefaults.paddingMedium)
                .clickable {
                    // The click is checked against isEnabled at tap time instead of removing
                    // clickable, so a disabled widget still takes the tap but does nothing with
                    // it.
                    if (isEnabled) onNavPatternClick()
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_new_track_pattern),
                contentDescription = stringResource(R.string.pattern),
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(dimensionResource(R.dimen.gps_status_item_icon_size))
            )

            Column(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
            ) {
                val context = LocalContext.current
                val captionInfo: String
                val detailsPattern: String

                // For multi-headland the caption is the parameter summary built by
                // TrackParamsViewModel from multiHeadlandState. For any other pattern it is the
                // generic pattern label if the pattern has no name, or the display name of its
                // navPattern if it does.
                if (pattern.navPattern == NavPattern.MULTI_HEADLAND) {
                    captionInfo = TrackParamsViewModel.getMhlParametersAsString(
                        context,
                        multiHeadlandState.multipleHeadlandParam
                    )
                } else {
                    captionInfo = if (pattern.name.isNullOrEmpty()) {
                        stringResource(id = R.string.pattern)
                    } else {
                        stringResource(
                            id = PatternDisplayValues
                                .getDisplayValues(pattern.navPattern).nameResId
                        )
                    }
                }

                // The bold line is the pattern's own name when it has one. Otherwise it is the
                // navPattern display name, falling back to the AB-straight label when
                // getDisplayValues returns null. So an unnamed pattern shows its type over the
                // word "pattern", and a named one shows its name over its type.
                detailsPattern = if (pattern.name.isNullOrEmpty()) {
                    stringResource(
                        id = PatternDisplayValues.getDisplayValues(pattern.navPattern)?.nameResId
                            ?: R.string.pattern_ab_straight
                    )
                } else {
                    pattern.name
                }

                Text(
                    text = detailsPattern,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                Text(
                    text = captionInfo,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Drawn after the Row, so it sits on top. matchParentSize covers the whole Box with the
        // surface color at 50% alpha, which dims the widget.
        if (!isEnabled) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * Builds "task-field" text and optionally appends width, distance and offset, each with its own
 * inline icon and length in short user units. For example, width 6, distance 0 and offset 0.3 give
 * "Task-Field [w] 6, [o] 0.3" in the user's units, because zero distance is skipped. Width is
 * skipped only when null, while distance and offset are skipped when null or 0.0.
 */
@Composable
fun createFieldInfoAnnotatedString(
    taskName: String,
    fieldName: String?,
    width: Double?,
    offset: Double?,
    distance: Double?
): Pair<AnnotatedString, Map<String, InlineTextContent>> {
    val context = LocalContext.current
    val density = LocalDensity.current

    // The icon is sized 20dp, while its placeholder is sized from the xxlarge text dimension. The
    // space reserved in the line and the drawn icon are therefore set independently.
    val iconSize = 20

    // painterResource is composable, so these painters are resolved here in the composable body
    // and captured by the inline lambdas. The width icon instead resolves its painter inside its
    // own lambda.
    val drawableDistance = painterResource(R.drawable.ic_vertical_distance)
    val drawableOffset = painterResource(R.drawable.ic_center_distance)

    val inlineContentMap = mutableMapOf<String, InlineTextContent>()
    val builder = AnnotatedString.Builder()
    builder.append(taskName)
    builder.append("-")
    // A null fieldName becomes empty, leaving the text as "task-" with a trailing dash.
    builder.append(fieldName ?: "")

    if (width != null) {
        builder.append(" ")

        // The map key must equal the id given to appendInlineContent below, or the placeholder
        // renders without an icon. The alternate text "[widthIcon]" is the text behind the
        // placeholder.
        inlineContentMap["widthIcon"] = InlineTextContent(
            Placeholder(
                width = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                height = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_horizontal_distance),
                contentDescription = null,
                modifier = Modifier.size(iconSize.dp),
                tint = MaterialTheme.colorScheme.onSecondary
            )
        }
        builder.appendInlineContent("widthIcon", "[widthIcon]")
        builder.append(" ")
        builder.append(
            MetricConverter.getShortLength(context).toUserSystemStr(width)
        )
    }

    distance?.let {
        // Each appended segment starts with ", ". When width is null, this yields "Task-Field, [d]
        // ...", with the comma right after the field name.
        if (distance != 0.0) {
            builder.append(", ")
            inlineContentMap["distanceIcon"] = InlineTextContent(
                Placeholder(
                    width = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    height = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                )
            ) {
                Icon(
                    painter = drawableDistance,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize.dp),
                    tint = MaterialTheme.colorScheme.onSecondary
                )
            }
            builder.appendInlineContent("distanceIcon", "[distanceIcon]")
            builder.append(" ")
            builder.append(
                MetricConverter.getShortLength(context).toUserSystemStr(distance)
            )
        }
    }

    offset?.let {
        // A zero offset is skipped like a zero distance. The fixed ids mean each icon appears at
        // most once in the text.
        if (it != 0.0) {
            builder.append(", ")

            inlineContentMap["offsetIcon"] = InlineTextContent(
                Placeholder(
                    width = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    height = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                )
            ) {
                Icon(
                    painter = drawableOffset,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize.dp),
                    tint = MaterialTheme.colorScheme.onSecondary
                )
            }

            builder.appendInlineContent("offsetIcon", "[offsetIcon]")
            builder.append(" ")
            builder.append(
                MetricConverter.getShortLength(context).toUserSystemStr(offset)
            )
        }
    }

    // Returns the text together with the icon map. Both must be passed to the same Text, as
    // TrackInfoWidget does.
    return builder.toAnnotatedString() to inlineContentMap
}
