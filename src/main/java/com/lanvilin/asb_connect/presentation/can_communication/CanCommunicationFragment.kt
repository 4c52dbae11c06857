package com.lanvilin.asb_connect.presentation.can_communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** CAN status of a steer-ready tractor (dashboard ShowCanCommunication): the CanCommunicationScreen content with a close bar. */
class CanCommunicationFragment : Fragment() {

    private val navArgs: CanCommunicationFragmentArgs by navArgs()

    // Device name first, then the vehicle, as PresentationKoinModule expects them.
    private val viewModel: CanCommunicationViewModel by viewModel { parametersOf(navArgs.deviceName, navArgs.vehicle) }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ApplicationTheme {
                    val state by viewModel.viewState.collectAsStateWithLifecycle()
                    var hint by remember { mutableStateOf<CanUIItem?>(null) }
                    ObserveAsEvents(viewModel.uiEventsChannelFlow) { action ->
                        when (action) {
                            is CanCommunicationAction.Close -> findNavController().navigateUp()
                            is CanCommunicationAction.ShowHintDialog -> hint = action.item
                        }
                    }
                    Scaffold(
                        topBar = {
                            TopAppBar(
                                title = { Text(stringResource(R.string.asb_can_communication)) },
                                navigationIcon = {
                                    IconButton(onClick = { viewModel.onUserEvents(CanCommunicationEvent.OnCloseClick) }) {
                                        Icon(Icons.Filled.Close, contentDescription = null)
                                    }
                                },
                            )
                        },
                    ) { padding: PaddingValues ->
                        val onItemClick = { item: CanUIItem -> viewModel.onUserEvents(CanCommunicationEvent.OnItemClick(item)) }
                        if (isTablet()) {
                            CanCommunicationTabletScreen(padding, state, onItemClick)
                        } else {
                            CanCommunicationPhoneScreen(padding, state, onItemClick)
                        }
                    }
                    hint?.let { CanStatusTipDialog(it) { hint = null } }
                }
            }
        }
}
