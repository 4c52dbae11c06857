/*
 * Shows a frameless dialog where the user picks a field map layer and a map type, drawn with
 * Compose inside a ComposeView. The companion launcher writes the arguments, and the view model is
 * built from them through Koin parameters. onCreateView asks the view model to load its state,
 * then reacts to its one-shot actions. A navigation result goes to the activity-scoped track view
 * model and a map-type listener; a task result goes to a selected-layer listener; both then
 * dismiss the dialog. Deleting a layer goes through a confirmation dialog driven by a nullable
 * id-and-name pair.
 */
package com.lanvilin.task_manager.prescription_map.selection

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.fields.field_info.view.field_layer.DeleteMapLayerDialog
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

@Suppress("TooManyFunctions")
class SelectFieldMapLayerDialogFragment :
    DialogFragment(R.layout.route_list_fragment) {


    /**
     * Each argument is read inside runCatching, so a fragment with no arguments still gets a view
     * model: field id -1, no layer id, and the NAVIGATION parent.
     */
    internal val viewModel: SelectFieldMapLayerViewModel by viewModel {
        // -1 appears only when requireArguments throws; if arguments exist but lack the key,
        // getInt returns 0.
        val fieldId = runCatching { requireArguments().getInt("EXTRA_FIELD_ID") }
            .getOrNull() ?: -1
        // layerId is null when arguments are missing, or when the key is absent or holds null.
        @Suppress("DEPRECATION")
        val layerId = runCatching { requireArguments().get(LAYER_ID_KEY) as? Int }.getOrNull()

        // The parent arrives as an enum ordinal. An absent key reads as 0 and selects the first
        // entry. An out-of-range ordinal throws, and the fallback turns it into NAVIGATION.
        val parentType = runCatching {
            val parentTypeOrdinal = requireArguments().getInt(PARENT_TYPE_KEY)
            SelectFieldMapLayerParent.entries[parentTypeOrdinal]
        }.getOrElse { SelectFieldMapLayerParent.NAVIGATION }


        // Koin parameters are positional, so this order must match how the view model definition
        // reads them.
        parametersOf(fieldId, layerId, parentType)
    }

    /**
     * Scoped to the hosting activity, so layer data set here is visible to other screens sharing
     * that activity.
     */
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // A delegated local: each read and write goes to shared preferences under "map_type", with
        // 2 returned when nothing is stored.
        var mapTypePref: Int by DefaultIntSharedPrefsDelegate(requireContext(), "map_type", 2)

        // Sent on every view creation, including when the fragment's view is recreated.
        viewModel.sendEvent(SelectFieldMapLayerEvent.LoadInitialState)

        return ComposeView(requireContext()).apply {

            // Ties disposal of the composition to the fragment's view lifecycle rather than to
            // window detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {

                val showDeleteMapLayerDialog = remember {
                    mutableStateOf<Pair<Int, String>?>(null)
                }

                // Seeded once from the preference. onMapTypeSelected below writes both the state
                // and the preference, which keeps them equal.
                val mapTypeState = remember { mutableStateOf(mapTypePref) }

                viewModel.action.ObserveAsEvents { action ->
                    when (action) {
                        is SelectFieldMapLayerSingleAction.ShowDeleteMapLayerDialog ->
                            showDeleteMapLayerDialog.value = action.layerId to action.layerName

                        is SelectFieldMapLayerSingleAction.SaveToNavigationResult -> {
                            // The navigation path hands the layer data to the shared view model.
                            // The listener then receives the map type read back from preferences,
                            // and only after that does the dialog close.
                            trackParamsViewModel.setNewFieldLayerData(action.fieldLayerData)
                            with(SelectFieldMapLayerTypeListener) {
                                this@SelectFieldMapLayerDialogFragment.findSelectFieldMapLayerTypeListener()
                            }.setMapType(mapTypePref)
                            this@SelectFieldMapLayerDialogFragment.dismiss()
                        }

                        is SelectFieldMapLayerSingleAction.SaveToTaskResult -> {
                            // The task path sends the chosen layer entity and its field id to the
                            // listener found for this fragment.
                            with(SelectedFieldMapLayerListener) {
                                this@SelectFieldMapLayerDialogFragment.findSelectionFieldMapLayerOwner()
                            }.setSelectedFieldMapLayer(action.fieldMapLayerEntity, action.fieldId)
                            this@SelectFieldMapLayerDialogFragment.dismiss()
                        }

                        is SelectFieldMapLayerSingleAction.ShowCommonError ->
                            requireContext().toast(R.string.common_generic_error)
                    }
                }

                // Keyed on the selected map type, this resends the map type whenever a
                // recomposition reads a different value than last time.
                LaunchedEffect(mapTypeState.value) {
                    // This also runs on the first composition, so the view model receives the
                    // stored map type before any user choice.
                    viewModel.sendEvent(SelectFieldMapLayerEvent.SetMapType(mapTypeState.value))
                }

                ApplicationTheme {
                    SelectFieldMapLayerScreen(
                        viewModel = viewModel,
                        mapType = mapTypeState.value,
                        onMapTypeSelected = {
                            mapTypePref = it
                            mapTypeState.value = it
                        },
                        onClose = { dismiss() }
                    )
                    // Placed after the screen in the same theme, so the confirmation draws over it
                    // while the pair is non-null.
                    HandleSelectFieldMapLayerDialog(showDeleteMapLayerDialog) {
                        viewModel.sendEvent(it)
                    }
                }
            }

        }
    }

    @Composable
    @Suppress("ComposableParamOrder")
    fun HandleSelectFieldMapLayerDialog(
        showDeleteMapLayerDialog: MutableState<Pair<Int, String>?>,
        event: (SelectFieldMapLayerEvent) -> Unit
    ) {

        // The state holds the layer id first and its display name second. A null state means no
        // dialog is shown.
        if (showDeleteMapLayerDialog.value != null) {
            DeleteMapLayerDialog(
                title = stringResource(R.string.field_map_layer_delete_question),
                subtitle = stringResource(
                    R.string.field_map_layer_delete_message,
                    showDeleteMapLayerDialog.value?.second ?: ""
                ),
                btnYesText = stringResource(R.string.common_delete),
                btnNoText = stringResource(R.string.common_cancel),
                onYesClick = {
                    showDeleteMapLayerDialog.value?.let {
                        // Confirming sends the deletion for the stored id and then clears the
                        // state. Cancelling only clears it, so no event is sent.
                        event(SelectFieldMapLayerEvent.OnDeleteClickedApproved(it.first))
                    }
                    showDeleteMapLayerDialog.value = null
                },
                onNoClick = { showDeleteMapLayerDialog.value = null }
            )

        }
    }

    companion object {
        const val LAYER_ID_KEY = "LAYER_ID_KEY"
        const val PARENT_TYPE_KEY = "PARENT_TYPE_KEY"
        private const val TAG = "SelectFieldMapLayerDialog"

        fun showSelectFieldMapLayerDialogFragment(
            fragment: Fragment,
            fieldId: Int,
            fieldMapLayerId: Int?,
            parent: SelectFieldMapLayerParent
        ) {
            SelectFieldMapLayerDialogFragment().apply {
                // fieldMapLayerId may be null, and it is stored as null. The reader's `as? Int`
                // then yields null instead of a default number.
                arguments = bundleOf(
                    "EXTRA_FIELD_ID" to fieldId,
                    LAYER_ID_KEY to fieldMapLayerId,
                    PARENT_TYPE_KEY to parent.ordinal
                )
                // Shown in the caller's child fragment manager under TAG, which is the tag passed
                // to showIfNotPresent.
                showIfNotPresent(fragment.childFragmentManager, TAG)
            }
        }
    }

}
