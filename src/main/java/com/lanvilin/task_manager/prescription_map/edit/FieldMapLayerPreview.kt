/*
 * Declares a Compose preview with the full system UI that renders the application theme with no
 * content inside it.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.selrivel.core.ui.compose.theme.ApplicationTheme

/**
 * Предпросмотр панели редактирования слоя карты поля
 * */
@Composable
@Preview(showSystemUi = true)
fun FieldMapLayerEditPanelPreview() {
    ApplicationTheme {
    }
}
