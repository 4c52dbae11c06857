/*
 * A function object that the fragment can pass wherever a composable lambda is expected. It reads
 * state.value while composing, so it redraws when the State changes. A map type choice is written
 * through the mapTypePref delegate and then sent to fragment.viewModel. Save goes to the view
 * model, and close dismisses the fragment.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.getMapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import kotlin.properties.ReadWriteProperty

/**
 * Top bar of the layer selection dialog: the field's name, close, the map type menu (stored in the
 * map type preference and sent to the view model) and save.
 */
internal class SelectFieldMapLayerDialogFragmentOnCreateViewTopBar(
    private val state: State<SelectFieldMapLayerState>,
    private val fragment: SelectFieldMapLayerDialogFragment,
    private val mapTypePref: ReadWriteProperty<Any, Int>,
) : @Composable () -> Unit {

    /**
     * Assigning mapType writes through the given delegate, with this object as the receiver.
     */
    private var mapType: Int by mapTypePref

    @Composable
    override fun invoke() {
        // The menu's tint follows state.value.mapType, so it moves only once the new type reaches
        // that state, not when the preference is written.
        BeeDarkTopAppBar(
            title = { Text(text = state.value.fieldInfo?.fieldName.orEmpty()) },
            navigationIcon = { HomeButtonIcon { fragment.dismiss() } },
            actions = {
                CommonMapLayerMenu(
                    mapType = state.value.mapType,
                    mapTypeMenuItems = getMapTypeMenuItems(),
                    onMapTypeChange = { type ->
                        mapType = type
                        fragment.viewModel.sendEvent(SelectFieldMapLayerEvent.SetMapType(type))
                    })
                BeeButton(
                    text = { Text(text = stringResource(id = R.string.action_save).uppercase()) },
                    onClick = { fragment.viewModel.sendEvent(SelectFieldMapLayerEvent.Save) },
                    modifier = Modifier.wrapContentSize()
                )
            }
        )
    }
}
