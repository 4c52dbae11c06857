/*
 * Defines the app's design tokens and installs them. These are data classes for extra color roles
 * and device-dependent sizes, phone and tablet size sets, default map palettes, the composition
 * locals that carry them, and a typography scaled for tablets. ApplicationTheme checks isTablet
 * and darkTheme once. It provides the matching Sizes and success colors, then wraps content in
 * MaterialTheme with the chosen color scheme and typography. Only LocalSizes and
 * LocalSuccessColors are provided there; the GL and route map locals keep their defaults.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * Success roles, which Material 3's ColorScheme lacks.
 */
@Immutable
data class SuccessColors(
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
)

/**
 * Colors of the map layers drawn by the GL field map and its controls.
 */
@Immutable
data class GLColors(
    val map: Color,
    val field: Color,
    val grid: Color,
    val boundaries: Color,
    val headland: Color,
    val track: Color,
    val engage: Color,
    val disengage: Color,
    val sectionOff: Color,
    val activeGuideLine: Color,
    val inactiveGuideLine: Color,
    val uturn: Color,
    val marker: Color,
)

/**
 * Colors of the route map: the route line and the palette offered for tramlines.
 */
@Immutable
data class RouteMapColors(
    val routeColor: Color,
    val tramLinesColors: List<Color>,
)

/**
 * Sizes that differ between phones and tablets.
 */
@Immutable
data class Sizes(
    val paddingExtraSmall: Dp,
    val paddingSmall: Dp,
    val paddingMedium: Dp,
    val paddingExtraMedium: Dp,
    val paddingLarge: Dp,
    val paddingExtraLarge: Dp,
    val defaultStrokeWidth: Dp,
    val iconMedium: Dp,
    val heightButtonBig: Dp,
    val bottomNavigationWidgetHeight: Dp,
    val deviationBarHeight: Dp,
    val mapButtonSize: Dp,
    val mapBigFabSize: Dp,
    val mapSmallFabSize: Dp,
    val mapControlsMediumFabSize: Dp,
    val mapControlsFabIconSize: Dp,
    val mapControlsSmallFabIconSize: Dp,
    val mapControlsMediumTriangleSize: Dp,
    val shiftWindowWidth: Dp,
)

/**
 * Fixed paddings, the same on every device.
 */
object PaddingsDefaults {
    /**
     * Unlike Sizes, these values do not change with isTablet, so they fit places where spacing
     * must match on phones and tablets.
     */
    val paddingExtraSmall = 4.dp
    val paddingSmall = 8.dp
    val paddingNormal = 12.dp
    val paddingMedium = 16.dp
    val paddingLarge = 24.dp
    val paddingExtraLarge = 32.dp
}

/**
 * Phone values, which are also what LocalSizes returns when no theme provides one.
 */
val PhoneSizes = Sizes(
    paddingExtraSmall = 4.dp,
    paddingSmall = 8.dp,
    paddingMedium = 16.dp,
    paddingExtraMedium = 20.dp,
    paddingLarge = 24.dp,
    paddingExtraLarge = 32.dp,
    defaultStrokeWidth = 1.dp,
    iconMedium = 24.dp,
    heightButtonBig = 56.dp,
    bottomNavigationWidgetHeight = 72.dp,
    deviationBarHeight = 40.dp,
    mapButtonSize = 48.dp,
    mapBigFabSize = 56.dp,
    mapSmallFabSize = 40.dp,
    mapControlsMediumFabSize = 48.dp,
    mapControlsFabIconSize = 24.dp,
    mapControlsSmallFabIconSize = 18.dp,
    mapControlsMediumTriangleSize = 12.dp,
    shiftWindowWidth = 320.dp,
)

/**
 * ApplicationTheme picks these when the smallest screen width is at least 600 dp. Each value is
 * larger than its phone counterpart, for example paddingMedium is 20 dp against 16 dp.
 */
val TabletSizes = Sizes(
    paddingExtraSmall = 6.dp,
    paddingSmall = 12.dp,
    paddingMedium = 20.dp,
    paddingExtraMedium = 26.dp,
    paddingLarge = 32.dp,
    paddingExtraLarge = 40.dp,
    defaultStrokeWidth = 2.dp,
    iconMedium = 32.dp,
    heightButtonBig = 72.dp,
    bottomNavigationWidgetHeight = 96.dp,
    deviationBarHeight = 56.dp,
    mapButtonSize = 64.dp,
    mapBigFabSize = 80.dp,
    mapSmallFabSize = 56.dp,
    mapControlsMediumFabSize = 64.dp,
    mapControlsFabIconSize = 32.dp,
    mapControlsSmallFabIconSize = 24.dp,
    mapControlsMediumTriangleSize = 16.dp,
    shiftWindowWidth = 420.dp,
)

/**
 * Colors are ARGB longs, so grid and inactiveGuideLine, whose alpha byte is below FF, draw
 * translucent.
 */
val DefaultGLColors = GLColors(
    map = Color(0xFF3A4A2E),
    field = Color(0xFF6B8E3A),
    grid = Color(0x66FFFFFF),
    boundaries = Color(0xFFFFFFFF),
    headland = Color(0xFFFFA000),
    track = Color(0xFF2196F3),
    engage = Color(0xFF4CAF50),
    disengage = Color(0xFFF44336),
    sectionOff = Color(0xFF9E9E9E),
    activeGuideLine = Color(0xFFFFC107),
    inactiveGuideLine = Color(0x99FFFFFF),
    uturn = Color(0xFF00BCD4),
    marker = Color(0xFFFF5722),
)

/**
 * Default for LocalMapColors, with five entries in tramLinesColors.
 */
val DefaultRouteMapColors = RouteMapColors(
    routeColor = Color(0xFFFFFFFF),
    tramLinesColors = listOf(
        Color(0xFFF44336),
        Color(0xFFFFC107),
        Color(0xFF4CAF50),
        Color(0xFF2196F3),
        Color(0xFF9C27B0),
    ),
)

/**
 * These are static locals, so reads are not tracked and providing a new value recomposes
 * everything under the provider. That suits values that change only with configuration or theme.
 * Each lambda gives the value seen outside any provider.
 */
val LocalSizes = staticCompositionLocalOf { PhoneSizes }
val LocalSuccessColors = staticCompositionLocalOf { SelrivelLightSuccessColorScheme }
val LocalGLColors = staticCompositionLocalOf { DefaultGLColors }
val LocalMapColors = staticCompositionLocalOf { DefaultRouteMapColors }

/**
 * Material 3 typography, one step larger on tablets.
 */
fun getTypography(isTablet: Boolean): Typography {
    val base = Typography()
    // Phones get Material 3's default typography unchanged.
    if (!isTablet) return base
    // Scales both fontSize and lineHeight by 1.25 so line spacing keeps its ratio to the text. For
    // example, 16 sp text on 24 sp lines becomes 20 sp on 30 sp.
    fun TextStyle.larger() = copy(fontSize = fontSize * 1.25f, lineHeight = lineHeight * 1.25f)
    // Every style is enlarged. labelSmall is then floored at 12 sp, so a base of 9 sp, which would
    // scale to 11.25 sp, ends at 12 sp while keeping its scaled lineHeight.
    return base.copy(
        displayLarge = base.displayLarge.larger(),
        displayMedium = base.displayMedium.larger(),
        displaySmall = base.displaySmall.larger(),
        headlineLarge = base.headlineLarge.larger(),
        headlineMedium = base.headlineMedium.larger(),
        headlineSmall = base.headlineSmall.larger(),
        titleLarge = base.titleLarge.larger(),
        titleMedium = base.titleMedium.larger(),
        titleSmall = base.titleSmall.larger(),
        bodyLarge = base.bodyLarge.larger(),
        bodyMedium = base.bodyMedium.larger(),
        bodySmall = base.bodySmall.larger(),
        labelLarge = base.labelLarge.larger(),
        labelMedium = base.labelMedium.larger(),
        labelSmall = base.labelSmall.larger().copy(fontSize = maxOf(base.labelSmall.fontSize.value * 1.25f, 12f).sp),
    )
}

/**
 * The app theme: Selrivel color scheme (light or dark), shapes, typography and sizes for phone or
 * tablet, and the success, GL and route map colors.
 */
@Composable
fun ApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Read once here so that sizes and typography always follow the same tablet decision.
    val tablet = isTablet()
    // Provided around MaterialTheme, so everything inside content sees the phone or tablet sizes
    // and the success colors for the current mode.
    CompositionLocalProvider(
        LocalSizes provides if (tablet) TabletSizes else PhoneSizes,
        LocalSuccessColors provides if (darkTheme) SelrivelDarkSuccessColorScheme else SelrivelLightSuccessColorScheme,
    ) {
        // darkTheme picks both this scheme and the success colors above, which keeps the two in
        // step.
        MaterialTheme(
            colorScheme = if (darkTheme) SelrivelDarkColorScheme else selrivelLightColorScheme,
            shapes = shapes,
            typography = getTypography(tablet),
            content = content,
        )
    }
}
