package com.dorbetec.composable

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import com.dorbetec.SelrivelMapScope
import com.dorbetec.components.GLCoordsTypeConverter
import com.dorbetec.components.GLLocation
import com.dorbetec.components.rememberFieldCoordinates
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.FieldSurface
import com.dorbetec.core.SurfaceSettings
import com.dorbetec.core.ZIndexPriority
import com.offmind.dorbetec.R

@Composable
fun SelrivelMap(
    modifier: Modifier = Modifier, // Allows setting 3D surface size
    fieldCoordinates: FieldCoordinates = rememberFieldCoordinates(FieldCoordinates.DEFAULT),
    surfaceSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    colors: MapColors = getDefaultMapColors(),
    userLocation: GLLocation = GLLocation(),
    goesReverse: Boolean = false,
    implementWidth: Float = 0f,
    onUserMovedPosition: () -> Unit = {},
    onPitchZoomChanged: (Float, Pair<Float, Float>) -> Unit = { _, _ -> },
    onDoubleTapDetected: (Offset) -> Unit = {},
    onPoiTapped: (Any) -> Unit = {},
    onTapDetected: (Pair<Double, Double>) -> Unit = {},
    onGridScale: (Float, Float) -> Unit = { _, _ -> },
    onUserOutOfBounds: (Boolean, Pair<Double, Double>, Double) -> Unit = { _, _, _ -> },
    content: @Composable SelrivelMapScope.() -> Unit = {}
) {

    val context = LocalContext.current
    // Created once with no keys, so later changes to colors or fieldCoordinates never reach this
    // surface.
    val fieldSurface = remember {
        FieldSurface(context, colors, fieldCoordinates)
    }

    // Keyed on autoRotateToTrack, so it holds the bearing from the moment the flag last changed.
    // With auto-rotate off, the camera keeps that fixed heading.
    val previousLocation =
        remember(surfaceSettings.autoRotateToTrack) { userLocation.bearing }
    var currentBearing by remember { mutableStateOf(userLocation.bearing) }

    // Target is the current animated value plus the shortest step, not the raw bearing. The angle
    // may run past 360 or below 0, so the tween never turns the long way round.
    val targetAngle = currentBearing + getShortestAngle(currentBearing, userLocation.bearing)
    val bearing by animateFloatAsState(
        targetAngle, label = "Bearing",
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = 0,
            easing = LinearEasing
        )
    )
    // Written back on each recomposition, so the next shortest step is measured from where the
    // animation is now.
    currentBearing = bearing

    val currentUserCoordinates by animateValueAsState(
        userLocation.coordinate, GLCoordsTypeConverter,
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = 0,
            easing = LinearEasing
        ), label = "User Location"
    )

    val scaleZoom by animateFloatAsState(
        surfaceSettings.scaleFactor,
        animationSpec = tween(
            durationMillis = 50, delayMillis = 0, easing = LinearEasing
        ), label = "scale"
    )

    val pitch by animateFloatAsState(
        surfaceSettings.tiltAngle,
        animationSpec = tween(
            durationMillis = 500,
            delayMillis = 0, easing = LinearEasing
        ), label = ""
    )

    var scaleZoomInternal by remember { mutableFloatStateOf(surfaceSettings.scaleFactor) }
    var rotation by remember { mutableFloatStateOf(0f) }
    var offset by remember { mutableStateOf(Offset.Zero) }

    // Adjust drag amount via the device density and the current scale factor
    val density = LocalDensity.current.density
    // Pan speed in surface units per pixel. With scale 1 and density 2 this is 0.1, so a 50 px
    // drag moves 5 units. Larger scales pan faster.
    val displacementValue = surfaceSettings.scaleFactor * 0.2f / density
    LaunchedEffect(pitch) {
        fieldSurface.tiltCamera(pitch)
    }
    LaunchedEffect(scaleZoom) {
        fieldSurface.setScale(scaleZoom)
    }
    LaunchedEffect(implementWidth) {
        fieldSurface.setImplementWidth(implementWidth)
    }
    LaunchedEffect(goesReverse) {
        // Also runs on first composition, so the marker bitmap is set before any toggle. A new
        // bitmap is decoded on each toggle.
        fieldSurface.updateUserBitmap(
            BitmapFactory.decodeResource(
                context.resources,
                if (goesReverse) R.drawable.gl_cursor_crosshair
                else R.drawable.gl_user_marker
            )
        )
    }

    val bearingLocation = if (surfaceSettings.autoRotateToTrack) bearing else previousLocation
    LaunchedEffect(surfaceSettings.autoRotateToTrack) {
        // Turning auto-rotate on drops any manual pan, both on the surface and in the tracked
        // offset.
        if (surfaceSettings.autoRotateToTrack) {
            fieldSurface.dragCamera(0f, 0f)
            offset = Offset(0f, 0f)
        }
    }

    val stateCamera = rememberTransformableState { zoomChange, offsetChange, rotationChange ->
        scaleZoomInternal = zoomChange
        rotation += rotationChange

        // Only allow panning if more than 5 pixels are travelled
        // Otherwise, this is an indicator of gesture detection
        if (offsetChange != Offset.Zero && zoomChange == 1f && rotationChange == 0f &&
            offsetChange.getDistance() > 5f
        ) {
            offset += offsetChange // Track 2D point on user interaction
            // X is negated so the map follows the finger. Y is passed as is.
            fieldSurface.dragCamera(
                -offsetChange.x * displacementValue, offsetChange.y * displacementValue
            )
            onUserMovedPosition()
        } else {
            onPitchZoomChanged(scaleZoomInternal, fieldSurface.getZoomBounds())
        }
    }

    val tapModifier = modifier
        .transformable(
            state = stateCamera
        )
        .pointerInput(Unit) {
            detectTapGestures(onDoubleTap = {
                onDoubleTapDetected(it)
            }, onTap = { offset ->
                fieldSurface.onUserTap(offset, {
                    onPoiTapped(it)
                }) {
                    onTapDetected(it)
                }
            })
        }

    // The factory returns the surface created above, and the callbacks are bound only here. Later
    // lambdas passed as onGridScale or onUserOutOfBounds are not picked up.
    AndroidView(factory = {
        fieldSurface.apply {
            setOnGridChangedCallback(onGridScale)
            setOnUserOutOfViewCallback(onUserOutOfBounds)
        }
    }, modifier = tapModifier, update = {
        it.updateUserLocation(
            GLLocation(currentUserCoordinates, bearing),
            surfaceSettings.autoFollowUserLocation, bearingLocation
        )
    })
    // The shapes composed by content are drawn onto this same surface.
    SelrivelMapScope(fieldSurface).content()
}

// Ensures shortest angle rotation - i.e. using bearing value, from 0-360,
// results in a 10 degree rotation from 355 to 5 degrees
fun getShortestAngle(from: Float, to: Float): Float {
    // Kotlin's % keeps the sign of the dividend, so diff is in (-360, 360) and is folded into
    // [-180, 180]. From 355 to 5: -350 % 360 = -350, which gives 10. From 5 to 355: 350, which
    // gives -10.
    val diff = (to - from) % 360
    return if (diff > 180) diff - 360 else if (diff < -180) 360 + diff else diff
}

@Composable
fun SelrivelMapScope.Polygon(
    points: List<Pair<Double, Double>>,
    color: Color = Color.Black,
    zIndexPriority: ZIndexPriority = ZIndexPriority.GroundZero,
    key: Any? = null
) {
    // Use polygon key or its hash code as a stable ID
    val polygonKey = remember(key) { key ?: points.hashCode() }

    // Use rememberUpdatedState to hold the current values
    val currentPoints = rememberUpdatedState(points)
    val currentColor = rememberUpdatedState(color)

    DisposableEffect(polygonKey) {
        // Add polygon when the composable is launched
        addPolygon(polygonKey, currentPoints.value, currentColor.value, zIndexPriority)

        // Cleanup when the composable is removed
        onDispose {
            removePolygon(polygonKey)
        }
    }

    // Update logic (e.g., color or zIndexPriority changes)
    LaunchedEffect(currentPoints.value, currentColor.value, zIndexPriority) {
        updatePolygon(polygonKey, currentPoints.value, currentColor.value, zIndexPriority)
    }
}

@Composable
fun SelrivelMapScope.ConeModel(
    key: Any?, center: Pair<Double, Double>, radius: Float, segments: Int, color: Color
) {
    // Use polygon key or its hash code as a stable ID
    val polygonKey = remember(key) { key ?: center.hashCode() }

    // Use rememberUpdatedState to hold the current values
    val currentPoints = rememberUpdatedState(center)
    val currentColor = rememberUpdatedState(color)

    DisposableEffect(polygonKey) {
        // Add polygon when the composable is launched
        addConeModel(polygonKey, center, radius, segments, currentColor.value)

        // Cleanup when the composable is removed
        onDispose {
            removeConeModel(polygonKey)
        }
    }

    // Update logic (e.g., color changes)
    LaunchedEffect(currentPoints.value, radius, currentColor.value) {
        updateConeModel(polygonKey, center, radius, segments, currentColor.value)
    }
}


@Composable
fun SelrivelMapScope.Line(
    points: List<Pair<Double, Double>>,
    color: Color = Color.Black,
    width: Float = 1f,
    zIndexPriority: ZIndexPriority = ZIndexPriority.GroundZero,
    key: Any? = null
) {
    // Generate a unique key for the line if none is provided
    val lineKey = remember(key) { key ?: points.hashCode() }

    // Use `rememberUpdatedState` to retain updated values
    val currentPoints = rememberUpdatedState(points)
    val currentColor = rememberUpdatedState(color)
    val currentWidth = rememberUpdatedState(width)


    // Add line only on first composition
    DisposableEffect(lineKey) {
        addLine(lineKey, currentPoints.value, currentColor.value, currentWidth.value, zIndexPriority)

        onDispose {
            removeLine(lineKey)
        }
    }

    // Update properties only if values change
    LaunchedEffect(currentPoints.value, currentColor.value) {
        updateLine(lineKey, currentPoints.value, currentColor.value, currentWidth.value, zIndexPriority)
    }
}


@Composable
fun SelrivelMapScope.Marker(
    location: Pair<Double, Double>,
    pivot: Offset = Offset(0.5f, 0.5f),
    key: Any? = null,
    bitmapMarker: Bitmap? = null,
    heightOffset: Double,
    content: @Composable () -> Unit = {}
) {
    // Generate a unique key if none is provided
    val markerKey = remember(key) { key ?: location.hashCode() }

    // Throws ClassCastException if the hosting view isn't a ViewGroup.
    val rootView = LocalView.current as ViewGroup
    val compositionContext = rememberCompositionContext()

    // Hold the latest composable content
    val currentContent = rememberUpdatedState(content)

    // The bitmap is rendered once per key. Later changes to content, location, pivot or
    // heightOffset are not applied unless the key changes.
    DisposableEffect(markerKey) {
        // Render the bitmap descriptor only when the marker is created
        val bitmapDescriptor = bitmapMarker
            ?: renderComposableToBitmapDescriptor(rootView, compositionContext, currentContent.value)

        // Add a new marker
        createMarker(
            markerKey, location, Pair(
                pivot.x.coerceIn(0f, 1f),
                pivot.y.coerceIn(0f, 1f)
            ), heightOffset, bitmapDescriptor
        )

        onDispose {
            removeMarker(markerKey)
        }
    }
}

@Composable
fun SelrivelMapScope.PinMarker(
    location: Pair<Double, Double>,
    radius: Double = 0.0,
    backgroundColor: Color,
    strokeColor: Color,
    textColor: Color,
    symbol: Char,
    showName: Boolean = false,
    name: String = "",
    nameBackgroundColor: Color = Color.Black,
    key: Any? = null
) {
    // Generate a unique key if none is provided
    val markerKey = remember(key) { key ?: location.hashCode() }

    DisposableEffect(markerKey) {
        // Add a new marker
        createPinMarker(
            markerKey, location, radius, backgroundColor, textColor, strokeColor, showName, name,
            nameBackgroundColor, symbol
        )

        onDispose {
            removePinMarker(markerKey)
        }
    }


    // Only name visibility is updated in place. Any other change needs a new key.
    LaunchedEffect(showName) {
        // Update name visibility if changed
        updatePinMarker(markerKey, showName)
    }
}

@Composable
fun SelrivelMapScope.RouteMarker(
    locationA: Pair<Double, Double>,
    locationB: Pair<Double, Double>,
    active: Boolean = false,
    index: Int = 0,
    key: Any? = null
) {
    // Generate a unique key if none is provided
    val markerKey = remember(key) { key ?: (locationA.hashCode() + locationB.hashCode()) }

    DisposableEffect(markerKey) {
        // Add a new marker
        createRouteMapMarker(
            markerKey, locationA, locationB, index, active
        )

        onDispose {
            removeRouteMapMarker(markerKey)
        }
    }

    LaunchedEffect(active, locationA, locationB) {
        // Update marker state if changed
        updateRouteMapMarker(
            markerKey, active, locationA, locationB
        )
    }
}

@Composable
fun SelrivelMapScope.Cube(
    key: Any?,
    points2d: List<Pair<Double, Double>>,
    cubeHeight: Double,
    color: Color,
) {
    // Use polygon key or its hash code as a stable ID
    val polygonKey = remember(key) { key ?: points2d.hashCode() }

    // Use rememberUpdatedState to hold the current values
    val currentPoints = rememberUpdatedState(points2d)
    val currentColor = rememberUpdatedState(color)

    DisposableEffect(polygonKey) {
        // Add polygon when the composable is launched
        addCubeModel(polygonKey, points2d, cubeHeight, currentColor.value)

        // Cleanup when the composable is removed
        onDispose {
            removeCubeModel(polygonKey)
        }
    }

    // Update logic (e.g., cube height or color changes)
    LaunchedEffect(currentPoints.value, cubeHeight, currentColor.value) {
        updateCubeModel(polygonKey, points2d, cubeHeight, currentColor.value)
    }
}

@Composable
fun SelrivelMapScope.BitmapFieldOverlay(
    key: Any? = null,
    bitmap: Bitmap,
    bounds: List<Pair<Double, Double>>,
    tint: Color? = null
) {

    // Generate a unique key if none is provided
    val overlayKey = remember(key) { key ?: bitmap.hashCode() }

    DisposableEffect(overlayKey) {
        // Add a new overlay
        createBitmapOverlay(overlayKey, bitmap, bounds, tint)

        onDispose {
            removeBitmapOverlay(overlayKey)
        }
    }
}

@Composable
fun SelrivelMapScope.DashedLine(
    points: List<Pair<Double, Double>>,
    color: Color = Color.Black,
    width: Float = 1f,
    dashSize: Float,
    gapSize: Float,
    key: Any? = null
) {

    val lineKey = remember(key) { key ?: points.hashCode() }

    val currentPoints = rememberUpdatedState(points)
    val currentColor = rememberUpdatedState(color)
    val currentWidth = rememberUpdatedState(width)
    val currentDashSize = rememberUpdatedState(dashSize)
    val currentGapSize = rememberUpdatedState(gapSize)

    DisposableEffect(lineKey) {
        // Pass the line to MapSurface
        addDashedLine(
            lineKey,
            currentPoints.value,
            currentColor.value,
            currentWidth.value,
            currentDashSize.value,
            currentGapSize.value
        )

        onDispose {
            removeDashedLine(lineKey)
        }
    }

    // Update logic (e.g., points or color changes)
    LaunchedEffect(
        currentPoints.value,
        currentColor.value
    ) {
        updateDashedLine(
            lineKey,
            currentPoints.value,
            currentColor.value,
            currentWidth.value,
            currentDashSize.value,
            currentGapSize.value
        )
    }
}

private fun renderComposableToBitmapDescriptor(
    parent: ViewGroup, compositionContext: CompositionContext, content: @Composable () -> Unit
): Bitmap {
    // Create a compose view
    val fakeCanvas = Canvas()
    val command = ComposeView(parent.context).apply {
        setParentCompositionContext(compositionContext)
        setContent(content)
    }

    // The view is attached to the parent only for the render, and removed before returning.
    parent.addView(command)
    command.draw(fakeCanvas)
    // AT_MOST bounds the content by the parent's size, so a larger composable is measured no
    // bigger than the parent.
    command.measure(
        View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.AT_MOST),
        View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.AT_MOST)
    )
    command.layout(0, 0, command.measuredWidth, command.measuredHeight)

    // createBitmap throws IllegalArgumentException if either measured size is 0, e.g. on empty
    // content or an unlaid-out parent.
    val bitmap = Bitmap.createBitmap(
        command.measuredWidth, command.measuredHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    command.draw(canvas)
    parent.removeView(command)
    return bitmap
}

/**
 * [SelrivelMap] in the form the guidance screen calls it: [mapSettings] are the surface settings,
 * [bufferSize] the implement width, a double tap is [onZoomInClick] and a map tap [onMapTapped].
 */
@Composable
fun SelrivelMap(
    modifier: Modifier = Modifier,
    fieldCoordinates: FieldCoordinates = rememberFieldCoordinates(FieldCoordinates.DEFAULT),
    mapSettings: SurfaceSettings,
    mapColors: MapColors = getDefaultMapColors(),
    userLocation: GLLocation = GLLocation(),
    goesReverse: Boolean = false,
    bufferSize: Float = 0f,
    onUserMovedPosition: () -> Unit = {},
    onZoomGesture: (Float, Pair<Float, Float>) -> Unit = { _, _ -> },
    onZoomInClick: () -> Unit = {},
    onPoiTapped: (Any) -> Unit = {},
    onMapTapped: (Pair<Double, Double>) -> Unit = {},
    onGridScale: (Float, Float) -> Unit = { _, _ -> },
    onUserLocationOutOfBounds: (Boolean, Pair<Double, Double>, Double) -> Unit = { _, _, _ -> },
    content: @Composable SelrivelMapScope.() -> Unit = {}
) = SelrivelMap(
    modifier = modifier, fieldCoordinates = fieldCoordinates, surfaceSettings = mapSettings, colors = mapColors,
    userLocation = userLocation, goesReverse = goesReverse, implementWidth = bufferSize,
    onUserMovedPosition = onUserMovedPosition, onPitchZoomChanged = onZoomGesture,
    onDoubleTapDetected = { onZoomInClick() }, onPoiTapped = onPoiTapped, onTapDetected = onMapTapped,
    onGridScale = onGridScale, onUserOutOfBounds = onUserLocationOutOfBounds, content = content
)

/** [Line] with the points passed as [line], the width as [lineWidth] and the layer as [zIndex]. */
@Composable
fun SelrivelMapScope.Line(
    key: Any?,
    line: List<Pair<Double, Double>>,
    color: Color = Color.Black,
    lineWidth: Float = 1f,
    zIndex: ZIndexPriority = ZIndexPriority.GroundZero,
) = Line(points = line, color = color, width = lineWidth, zIndexPriority = zIndex, key = key)

/** [DashedLine] with the points passed as [line] and dash and gap as [dashLength] and [dashGap]. */
@Composable
fun SelrivelMapScope.DashedLine(
    key: Any?,
    line: List<Pair<Double, Double>>,
    dashLength: Float,
    dashGap: Float,
    lineWidth: Float = 1f,
    color: Color = Color.Black,
) = DashedLine(points = line, color = color, width = lineWidth, dashSize = dashLength, gapSize = dashGap, key = key)

/** [Polygon] with the outline passed as [polygon]. */
@Composable
fun SelrivelMapScope.Polygon(
    key: Any?,
    polygon: List<Pair<Double, Double>>,
    color: Color = Color.Black,
    zIndexPriority: ZIndexPriority = ZIndexPriority.GroundZero,
) = Polygon(points = polygon, color = color, zIndexPriority = zIndexPriority, key = key)

/**
 * [PinMarker] in the guidance screen's terms: [color] is the pin, [iconLetter] drawn in [iconColor]
 * with an [imageColor] outline, [pixelOffset] the radius of the circle around it, and the name
 * balloon as [showLabel]/[labelText]/[labelColor].
 */
@Composable
fun SelrivelMapScope.PinMarker(
    worldPosition: Pair<Double, Double>,
    color: Color,
    iconColor: Color,
    iconLetter: Char,
    imageColor: Color,
    pixelOffset: Double = 0.0,
    showLabel: Boolean = false,
    labelText: String = "",
    labelColor: Color = Color.Black,
    key: Any? = null,
) = PinMarker(
    location = worldPosition, radius = pixelOffset, backgroundColor = color, strokeColor = imageColor,
    textColor = iconColor, symbol = iconLetter, showName = showLabel, name = labelText,
    nameBackgroundColor = labelColor, key = key
)

/** [RouteMarker] for a pass from [pointA] to [pointB] numbered [forwardLinesIndex]. */
@Composable
fun SelrivelMapScope.RouteMarker(
    pointA: Pair<Double, Double>,
    pointB: Pair<Double, Double>,
    forwardLinesIndex: Int,
    selected: Boolean,
    key: Any? = null,
) = RouteMarker(locationA = pointA, locationB = pointB, active = selected, index = forwardLinesIndex, key = key)

/** [BitmapFieldOverlay] tinted with [color]. */
@Composable
fun SelrivelMapScope.BitmapFieldOverlay(
    bitmap: Bitmap,
    bounds: List<Pair<Double, Double>>,
    color: Color?,
    key: Any? = null,
) = BitmapFieldOverlay(key = key, bitmap = bitmap, bounds = bounds, tint = color)
