/*
 * Renders two Compose previews inside ApplicationTheme: one shows BaseAlertDialog with fixed texts
 * and no-op button handlers, and the other shows FieldSavePanel filled with sample field data.
 */
package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

/**
 * Shows the dialog with a numeric subtitle; both click handlers do nothing, so tapping either
 * button has no effect in the preview.
 */
@Preview(showBackground = true)
@Composable
internal fun DialogPreview() {
    ApplicationTheme {
        BaseAlertDialog(
            title = "Set offset",
            subtitle = "5.0",
            btnYesText = "Save",
            btnNoText = "Cancel",
            onYesClick = { },
            onNoClick = {}
        )
    }
}

/**
 * Renders FieldSavePanel at full width with isValidGeometry set to true, and its uiEvent callback
 * ignores every event.
 */
@Composable
internal fun BaseAlertDialogPreview() {
    ApplicationTheme {
        // Uses no crop or group and the default name state.
        FieldSavePanel(
            modifier = Modifier.fillMaxWidth(),
            fieldName = "Field name",
            description = "Field params",
            area = 5.0,
            cropType = null,
            groupType = null,
            isValidGeometry = true,
            fieldNameState = BoundaryState.FieldNameState.Default,
            uiEvent = { }
        )
    }
}
