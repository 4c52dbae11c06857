package com.selrivel.core.ui.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Larguras de traço padrão.
 *
 * Todos os widths se baseam em Dp para ser compativel com unidades do Compose
 *
 */
object StrokeDefaults {
    /**
     * Dp widths scale with screen density, so strokes look equally thick everywhere.
     */
    val strokeWidthExtraThin = 1.dp
    val strokeWidthThin = 2.dp
}
