/*
 * Builds the Material 3 light and dark color schemes, plus matching sets of success colors, from
 * the palette values held in ColorsTafe.Light and ColorsTafe.Dark. Each role is mapped one-to-one
 * onto the palette property of the same name, so the light and dark halves differ only in which
 * palette object they read and which builder they call. All four values are top-level vals,
 * created once and shared by every reader. ColorScheme has no success roles, so those colors
 * travel in a separate SuccessColors value that callers must pick alongside the matching scheme.
 */
package com.selrivel.core.ui.compose.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/**
 * Passes the palette role by role through named arguments, so their order does not matter. Any
 * role left out, such as surfaceTint, keeps the default that lightColorScheme supplies. A role
 * added to ColorsTafe.Light has no effect until it is wired in here.
 */
val TafeLightColorScheme  = lightColorScheme(
    primary = ColorsTafe.Light.primary,
    onPrimary = ColorsTafe.Light.onPrimary,
    primaryContainer  = ColorsTafe.Light.primaryContainer,
    onPrimaryContainer = ColorsTafe.Light.onPrimaryContainer,
    inversePrimary = ColorsTafe.Light.inversePrimary,

    secondary = ColorsTafe.Light.secondary,
    onSecondary = ColorsTafe.Light.onSecondary,
    secondaryContainer = ColorsTafe.Light.secondaryContainer,
    onSecondaryContainer = ColorsTafe.Light.onSecondaryContainer,

    tertiary = ColorsTafe.Light.tertiary,
    onTertiary = ColorsTafe.Light.onTertiary,
    tertiaryContainer = ColorsTafe.Light.tertiaryContainer,
    onTertiaryContainer = ColorsTafe.Light.onTertiaryContainer,

    background = ColorsTafe.Light.background,
    onBackground = ColorsTafe.Light.onBackground,
    surface = ColorsTafe.Light.surface,
    onSurface = ColorsTafe.Light.onSurface,
    surfaceVariant = ColorsTafe.Light.surfaceVariant,
    onSurfaceVariant = ColorsTafe.Light.onSurfaceVariant,
    inverseSurface = ColorsTafe.Light.inverseSurface,
    inverseOnSurface = ColorsTafe.Light.inverseOnSurface,

    error = ColorsTafe.Light.error,
    onError = ColorsTafe.Light.onError,
    errorContainer = ColorsTafe.Light.errorContainer,
    onErrorContainer = ColorsTafe.Light.onErrorContainer,

    outline = ColorsTafe.Light.outline,
    outlineVariant = ColorsTafe.Light.outlineVariant,

    scrim = ColorsTafe.Light.scrim,
    surfaceBright = ColorsTafe.Light.surfaceBright,
    surfaceContainer = ColorsTafe.Light.surfaceContainer ,
    surfaceContainerHigh = ColorsTafe.Light.surfaceContainerHigh,
    surfaceContainerHighest = ColorsTafe.Light.surfaceContainerHighest,
    surfaceContainerLow = ColorsTafe.Light.surfaceContainerLow,
    surfaceContainerLowest = ColorsTafe.Light.surfaceContainerLowest,
    surfaceDim = ColorsTafe.Light.surfaceDim,
)
/**
 * Groups the four success roles of the light palette. These roles are not part of ColorScheme, so
 * code that needs them must read this value together with TafeLightColorScheme rather than from
 * MaterialTheme.colorScheme.
 */
val TafeLightSuccessColorScheme = SuccessColors(
    success = ColorsTafe.Light.success,
    onSuccess = ColorsTafe.Light.onSuccess,
    successContainer = ColorsTafe.Light.successContainer,
    onSuccessContainer = ColorsTafe.Light.onSuccessContainer
)
/**
 * Mirrors the light scheme argument for argument but reads ColorsTafe.Dark and calls
 * darkColorScheme, whose defaults differ for any role not passed. Keep the two lists in step when
 * a role is added.
 */
val TafeDarkColorScheme  = darkColorScheme(
    primary = ColorsTafe.Dark.primary,
    onPrimary = ColorsTafe.Dark.onPrimary,
    primaryContainer  = ColorsTafe.Dark.primaryContainer,
    onPrimaryContainer = ColorsTafe.Dark.onPrimaryContainer,
    inversePrimary = ColorsTafe.Dark.inversePrimary,

    secondary = ColorsTafe.Dark.secondary,
    onSecondary = ColorsTafe.Dark.onSecondary,
    secondaryContainer = ColorsTafe.Dark.secondaryContainer,
    onSecondaryContainer = ColorsTafe.Dark.onSecondaryContainer,

    tertiary = ColorsTafe.Dark.tertiary,
    onTertiary = ColorsTafe.Dark.onTertiary,
    tertiaryContainer = ColorsTafe.Dark.tertiaryContainer,
    onTertiaryContainer = ColorsTafe.Dark.onTertiaryContainer,

    background = ColorsTafe.Dark.background,
    onBackground = ColorsTafe.Dark.onBackground,
    surface = ColorsTafe.Dark.surface,
    onSurface = ColorsTafe.Dark.onSurface,
    surfaceVariant = ColorsTafe.Dark.surfaceVariant,
    onSurfaceVariant = ColorsTafe.Dark.onSurfaceVariant,
    inverseSurface = ColorsTafe.Dark.inverseSurface,
    inverseOnSurface = ColorsTafe.Dark.inverseOnSurface,

    error = ColorsTafe.Dark.error,
    onError = ColorsTafe.Dark.onError,
    errorContainer = ColorsTafe.Dark.errorContainer,
    onErrorContainer = ColorsTafe.Dark.onErrorContainer,

    outline = ColorsTafe.Dark.outline,
    outlineVariant = ColorsTafe.Dark.outlineVariant,

    scrim = ColorsTafe.Dark.scrim,
    surfaceBright = ColorsTafe.Dark.surfaceBright,
    surfaceContainer = ColorsTafe.Dark.surfaceContainer ,
    surfaceContainerHigh = ColorsTafe.Dark.surfaceContainerHigh,
    surfaceContainerHighest = ColorsTafe.Dark.surfaceContainerHighest,
    surfaceContainerLow = ColorsTafe.Dark.surfaceContainerLow,
    surfaceContainerLowest = ColorsTafe.Dark.surfaceContainerLowest,
    surfaceDim = ColorsTafe.Dark.surfaceDim,
)
/**
 * Dark counterpart of the success set. Pair it with TafeDarkColorScheme so that the success colors
 * and the base colors come from the same palette.
 */
val TafeDarkSuccessColorScheme = SuccessColors(
    success = ColorsTafe.Dark.success,
    onSuccess = ColorsTafe.Dark.onSuccess,
    successContainer = ColorsTafe.Dark.successContainer,
    onSuccessContainer = ColorsTafe.Dark.onSuccessContainer
)
