/*
 * Shows the tramline list of one field as a Compose screen inside a fragment. The field id comes
 * from the fragment arguments and is passed to the view model. Taps and deletes in the list go to
 * the view model as user events. The view model answers with one-off events that open the tramline
 * manager activity or the subscription screen. When the manager activity returns RESULT_OK, the
 * list is reloaded.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerActivity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase

class TramlineFragment : Fragment(R.layout.head_land_list) {

    /**
     * Created once in onCreateView and reused on later view creations, so the callback that
     * reloads the list is registered only once.
     */
    private var startForResult: ActivityResultLauncher<Intent>? = null
    val viewModel: TramlineListFragmentViewModel by viewModel {
        // The view model is resolved lazily on first access, and requireArguments throws if the
        // fragment was built without the bundle from newInstance.
        parametersOf(requireArguments().getInt(EXTRA_FIELD_ID))
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Registration happens during onCreateView, before the fragment is started, as the
        // Activity Result API requires. The elvis operator stops a second registration when the
        // view is recreated.
        startForResult = startForResult ?: registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) viewModel.refreshTramLinesList()
        }
        val currentContext = requireContext()
        val mainView = ComposeView(currentContext).apply {
            // Ties the composition to the view lifecycle rather than the fragment's, which can
            // outlive its view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
        }


        mainView.setContent {
            // One-off events are collected apart from the view state, so a navigation request is
            // handled once and is not replayed on recomposition.
            ObserveAsEvents(viewModel.uiEventChanelFlow) {
                when (it) {
                    is ViewModelEvents.OnOpenTramLine -> {
                        launchTramlineManagment(it.trackId)
                    }

                    is ViewModelEvents.OnOpenSubscription -> {
                        ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), false)
                    }
                }
            }
            ApplicationTheme {
                // Each new value of the state flow recomposes the list with its tramLines.
                val viewstate by viewModel.viewState.collectAsState()
                val modifier = Modifier.fillMaxSize()
                    TramlLinesList(
                        modifier = modifier,
                        tramlines = viewstate.tramLines,
                        onOpen = {
                            viewModel.onUserEvent(
                                UserEvent.OpenTramLine(it)
                            )
                        },
                        onDelete = {
                            viewModel.onUserEvent(
                                UserEvent.DeleteTramline(it)
                            )
                        },
                    )

            }
        }

        return mainView
    }

    private fun launchTramlineManagment(trackId: Long) {
        // An open request that arrives while the fragment is below STARTED is dropped, not queued.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(requireContext(), TramLineManagerActivity::class.java)
            // The Long id is narrowed to Int, so ids beyond Int range wrap; for example,
            // 4294967297 becomes 1.
            intent.putExtra("track_id_extra_key", trackId.toInt())
            startForResult?.launch(intent)
        }
    }

    companion object {
        /**
         * Bundle key for the field id argument of this fragment
         */
        private const val EXTRA_FIELD_ID = "EXTRA_FIELD_ID"

        /** Use this factory method to create a new instance of this fragment.  */
        @JvmStatic
        fun newInstance(fieldId: Int): TramlineFragment {
            // The field id is stored under EXTRA_FIELD_ID so the view model factory above can read
            // it back.
            val fieldTaskInfoFragment = TramlineFragment()
            val extras = Bundle()
            extras.putInt(EXTRA_FIELD_ID, fieldId)
            fieldTaskInfoFragment.arguments = extras
            return fieldTaskInfoFragment
        }
    }


}
