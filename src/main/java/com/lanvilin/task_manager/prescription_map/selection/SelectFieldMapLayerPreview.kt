/*
 * Declares a Compose preview that renders the application theme at two sizes: a 358x360 default
 * and a 400x800 one grouped as Big.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.selrivel.core.ui.compose.theme.ApplicationTheme

@Composable
@Preview(widthDp = 358, heightDp = 360, showBackground = true)
@Preview(widthDp = 400, heightDp = 800, group = "Big", showBackground = true)
fun FieldMapLayerWidgetPreview() {
    ApplicationTheme {

    }
}
