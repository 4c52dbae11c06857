package com.selrivel.core.ui.compose.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/**
 * Esquemas de cores para Material Design 3 - Tema Selrivel
 *
 * Versões independentes para claro e escuro.
 */

// Esquema para tema claro
val selrivelLightColorScheme = lightColorScheme(
    // Primary
    primary = ColorsSelrivel.Light.primary,
    onPrimary = ColorsSelrivel.Light.onPrimary,
    primaryContainer = ColorsSelrivel.Light.primaryContainer,
    onPrimaryContainer = ColorsSelrivel.Light.onPrimaryContainer,
    inversePrimary = ColorsSelrivel.Light.inversePrimary,

    // Secondary
    secondary = ColorsSelrivel.Light.secondary,
    onSecondary = ColorsSelrivel.Light.onSecondary,
    secondaryContainer = ColorsSelrivel.Light.secondaryContainer,
    onSecondaryContainer = ColorsSelrivel.Light.onSecondaryContainer,

    // Tertiary
    tertiary = ColorsSelrivel.Light.tertiary,
    onTertiary = ColorsSelrivel.Light.onTertiary,
    tertiaryContainer = ColorsSelrivel.Light.tertiaryContainer,
    onTertiaryContainer = ColorsSelrivel.Light.onTertiaryContainer,

    // Background and Surface
    background = ColorsSelrivel.Light.background,
    onBackground = ColorsSelrivel.Light.onBackground,
    surface = ColorsSelrivel.Light.surface,
    onSurface = ColorsSelrivel.Light.onSurface,
    surfaceVariant = ColorsSelrivel.Light.surfaceVariant,
    onSurfaceVariant = ColorsSelrivel.Light.onSurfaceVariant,
    inverseSurface = ColorsSelrivel.Light.inverseSurface,
    inverseOnSurface = ColorsSelrivel.Light.inverseOnSurface,

    // Error
    error = ColorsSelrivel.Light.error,
    onError = ColorsSelrivel.Light.onError,
    errorContainer = ColorsSelrivel.Light.errorContainer,
    onErrorContainer = ColorsSelrivel.Light.onErrorContainer,

    // Other roles
    outline = ColorsSelrivel.Light.outline,
    outlineVariant = ColorsSelrivel.Light.outlineVariant,
    scrim = ColorsSelrivel.Light.scrim,

    // Surface containers - Hierarquia de superfícies para o tema claro
    surfaceBright = ColorsSelrivel.Light.surfaceBright,
    surfaceContainer = ColorsSelrivel.Light.surfaceContainer,
    surfaceContainerHigh = ColorsSelrivel.Light.surfaceContainerHigh,
    surfaceContainerHighest = ColorsSelrivel.Light.surfaceContainerHighest,
    surfaceContainerLow = ColorsSelrivel.Light.surfaceContainerLow,
    surfaceContainerLowest = ColorsSelrivel.Light.surfaceContainerLowest,
    surfaceDim = ColorsSelrivel.Light.surfaceDim
)

/**
 * Material 3's ColorScheme has no success role, so success colors are kept in their own
 * SuccessColors value. It reads the same ColorsSelrivel.Light palette as SelrivelLightColorScheme,
 * so the two belong together: pairing it with the dark scheme would put light-theme success tones
 * on dark surfaces. The onSuccess and onSuccessContainer colors are drawn on top of success and
 * successContainer, so change each pair together to keep text and icons readable.
 */
val SelrivelLightSuccessColorScheme = SuccessColors(
    success = ColorsSelrivel.Light.success,
    onSuccess = ColorsSelrivel.Light.onSuccess,
    successContainer = ColorsSelrivel.Light.successContainer,
    onSuccessContainer = ColorsSelrivel.Light.onSuccessContainer
)

// Esquema para tema escuro
val SelrivelDarkColorScheme = darkColorScheme(
    // Primary
    primary = ColorsSelrivel.Dark.primary,
    onPrimary = ColorsSelrivel.Dark.onPrimary,
    primaryContainer = ColorsSelrivel.Dark.primaryContainer,
    onPrimaryContainer = ColorsSelrivel.Dark.onPrimaryContainer,
    inversePrimary = ColorsSelrivel.Dark.inversePrimary,

    // Secondary
    secondary = ColorsSelrivel.Dark.secondary,
    onSecondary = ColorsSelrivel.Dark.onSecondary,
    secondaryContainer = ColorsSelrivel.Dark.secondaryContainer,
    onSecondaryContainer = ColorsSelrivel.Dark.onSecondaryContainer,

    // Tertiary
    tertiary = ColorsSelrivel.Dark.tertiary,
    onTertiary = ColorsSelrivel.Dark.onTertiary,
    tertiaryContainer = ColorsSelrivel.Dark.tertiaryContainer,
    onTertiaryContainer = ColorsSelrivel.Dark.onTertiaryContainer,

    // Background and Surface
    background = ColorsSelrivel.Dark.background,
    onBackground = ColorsSelrivel.Dark.onBackground,
    surface = ColorsSelrivel.Dark.surface,
    onSurface = ColorsSelrivel.Dark.onSurface,
    surfaceVariant = ColorsSelrivel.Dark.surfaceVariant,
    onSurfaceVariant = ColorsSelrivel.Dark.onSurfaceVariant,
    inverseSurface = ColorsSelrivel.Dark.inverseSurface,
    inverseOnSurface = ColorsSelrivel.Dark.inverseOnSurface,

    // Error
    error = ColorsSelrivel.Dark.error,
    onError = ColorsSelrivel.Dark.onError,
    errorContainer = ColorsSelrivel.Dark.errorContainer,
    onErrorContainer = ColorsSelrivel.Dark.onErrorContainer,

    // Other roles
    outline = ColorsSelrivel.Dark.outline,
    outlineVariant = ColorsSelrivel.Dark.outlineVariant,
    scrim = ColorsSelrivel.Dark.scrim,

    // Surface containers - Hierarquia de superfícies para o tema escuro
    surfaceBright = ColorsSelrivel.Dark.surfaceBright,
    surfaceContainer = ColorsSelrivel.Dark.surfaceContainer,
    surfaceContainerHigh = ColorsSelrivel.Dark.surfaceContainerHigh,
    surfaceContainerHighest = ColorsSelrivel.Dark.surfaceContainerHighest,
    surfaceContainerLow = ColorsSelrivel.Dark.surfaceContainerLow,
    surfaceContainerLowest = ColorsSelrivel.Dark.surfaceContainerLowest,
    surfaceDim = ColorsSelrivel.Dark.surfaceDim
)

/**
 * Dark counterpart of SelrivelLightSuccessColorScheme, built only from ColorsSelrivel.Dark so that
 * it matches SelrivelDarkColorScheme above. Both success schemes must expose the same four roles.
 * A role added to SuccessColors has to be filled here and in the light version, or the two themes
 * will differ.
 */
val SelrivelDarkSuccessColorScheme = SuccessColors(
    success = ColorsSelrivel.Dark.success,
    onSuccess = ColorsSelrivel.Dark.onSuccess,
    successContainer = ColorsSelrivel.Dark.successContainer,
    onSuccessContainer = ColorsSelrivel.Dark.onSuccessContainer
)
