/*
 * Draws one headland row followed by a thin divider, for use as a lazy list item. The delete and
 * open callbacks pass through to the row unchanged and take an Int.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.selrivel.core.ui.compose.theme.StrokeDefaults

@Composable
internal fun LazyItemScope.HeadLandItemWithDivider(
    land: FieldHeadLand,
    onDelete: (Int) -> Unit,
    onOpen: (Int) -> Unit,
) {
    // The row fills the width and sizes its height to its content.
    HeadLandListItem(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        headLand = land,
        onDelete = onDelete,
        onOpen = onOpen
    )

    // Drawn after every row, including the last, in the theme's outlineVariant colour.
    HorizontalDivider(
        thickness = StrokeDefaults.strokeWidthExtraThin,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}
