package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.view.GeneralEditText
import com.alvorix.lanvilin.R

/**
 * Taps on the field call onClick, and the shown text changes only when the caller passes a new
 * value.
 */
@Composable
fun EditTextBoundary(
    modifier: Modifier = Modifier,
    value: String?,
    hint: String,
    editTextLength: Int = 30,
    onClick: () -> Unit
) {
    Box(
        modifier
            .height(dimensionResource(id = R.dimen.headland_distance_item_height))
    ) {
        // A null value shows the localized select label as text instead of leaving the field
        // empty.
        GeneralEditText(
            modifier = Modifier.fillMaxSize(),
            value = value ?: stringResource(R.string.select),
            hint = hint,
            outlined = true,
            maxLength = editTextLength
        )
        // Overlay that takes the taps instead of the text field
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() })
    }
}
