/*
 * Unlike the top bar class, this screen takes the selected map type as a parameter and only
 * reports a choice to onMapTypeSelected; nothing about the map type is sent to the view model
 * here. Close goes to onClose, and save goes to the view model.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.getMapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar

/**
 * The layer selection dialog's screen: the field's name, close, the map type menu and save in the
 * top bar over the layer list of [viewModel]'s state.
 */
@Composable
fun SelectFieldMapLayerScreen(
    viewModel: SelectFieldMapLayerViewModel,
    mapType: Int,
    onMapTypeSelected: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // collectAsState subscribes to the view model's state flow, so every new state recomposes the
    // screen.
    val state by viewModel.state.collectAsState()
    // The body calls the other SelectFieldMapLayerScreen overload, which is picked by its state
    // and event parameters, rather than calling this function again.
    Scaffold(
        topBar = {
            BeeDarkTopAppBar(
                title = { Text(text = state.fieldInfo?.fieldName.orEmpty()) },
                navigationIcon = { HomeButtonIcon(onClose) },
                actions = {
                    CommonMapLayerMenu(
                        mapType = mapType,
                        mapTypeMenuItems = getMapTypeMenuItems(),
                        onMapTypeChange = onMapTypeSelected,
                    )
                    BeeButton(
                        text = { Text(text = stringResource(id = R.string.action_save).uppercase()) },
                        onClick = { viewModel.sendEvent(SelectFieldMapLayerEvent.Save) },
                        modifier = Modifier.wrapContentSize()
                    )
                }
            )
        }
    ) { paddingValues ->
        SelectFieldMapLayerScreen(
            state = state,
            paddingValues = paddingValues,
            event = { viewModel.sendEvent(it) },
        )
    }
}
