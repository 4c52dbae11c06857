package com.selrivel.core.ui.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

/**
 * Formas (shapes) do Selrivel Theme
 *
 * Define os cantos arredondados dos elementos visuais.
 * Note: Estas são as shapes usadas pelo Material 3 (Jetpack Compose)
 */
val shapes = Shapes(
    small = RoundedCornerShape(8.dp),    // Pequenos elementos
    medium = RoundedCornerShape(4.dp),   // Elementos médios
    large = RoundedCornerShape(16.dp)    // Grandes elementos
)
