/*
 * Draws one layer row. The caller's modifier gets a click handler for the whole row, a fixed-size
 * icon comes first, the text column takes the free width, and an overflow menu ends the row. Both
 * callbacks report the layer's id, and the delete callback also reports its name.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import java.text.DateFormat
import java.util.Date

/**
 * One prescription-map layer of a field: icon, name and import date, with a menu that offers
 * deleting it. A tap on the row reports the layer's id.
 */
@Composable
fun FieldMapLayerItem(
    modifier: Modifier = Modifier,
    fieldMapLayer: FieldMapLayerEntity,
    onItemClick: (Int) -> Unit,
    onDeleteClicked: (id: Int, name: String) -> Unit,
) {
    // The caller's modifier comes first, so its size and padding apply together with the row-wide
    // click.
    Row(
        modifier = modifier.clickable { onItemClick(fieldMapLayer.id) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
    ) {
        // The icon is decorative, and a null content description keeps it out of accessibility
        // announcements.
        Image(
            painter = painterResource(R.drawable.ic_prescription_map),
            contentDescription = null,
            modifier = Modifier.size(dimensionResource(R.dimen.btn_controls_big)),
        )
        // weight(1f) gives the column all the width left after the icon and the menu. importedDate
        // is read as epoch milliseconds and formatted in the device's default locale.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = fieldMapLayer.name,
                style = MaterialTheme.typography.bodyLarge,
            )
            // A layer without an import date shows the name only.
            fieldMapLayer.importedDate?.let { importedDate ->
                Text(
                    text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(importedDate)),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The menu is closed first, and then the delete is reported.
        CommonOverflowMenu(icon = R.drawable.ic_three_dots) { onDismiss ->
            DropdownMenuItem(
                text = { Text(stringResource(R.string.common_delete)) },
                onClick = {
                    onDismiss()
                    onDeleteClicked(fieldMapLayer.id, fieldMapLayer.name)
                },
            )
        }
    }
}
