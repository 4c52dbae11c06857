/*
 * Shows a field's map layers as a Compose list inside a fragment and turns the view model's
 * one-shot actions into toasts, dialogs, snackbars, a pop-up and activity launches. Rows and
 * dialogs send their clicks back to the view model as events, so the view model decides what
 * happens next. Three result launchers are registered in onCreateView and then reused. One handles
 * the storage permission and one the zip file picker; a picked Uri goes to the parent state owner
 * to start uploading. The third opens the layer editor; its result refreshes the list and passes
 * the chosen map tile type to the parent.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner
import com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditActivity
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.fragments.dialog.GotItDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class FieldMapLayerListFragment : Fragment(R.layout.field_map_layer_list_fragment) {

    /**
     * The view model is scoped to the store owner returned by the parent FieldInfoStateOwner, not
     * to this fragment, so its state lives as long as that owner.
     */
    val viewModel: FieldMapLayerListViewModel by viewModel(
        ownerProducer = {
            FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this).stateViewModelStoreOwner
        }
    )

    /**
     * These stay null until onCreateView registers them, and every launch uses ?., so a call made
     * before then does nothing.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null
    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    private fun loadZipFile() {
        val intent = Intent().apply {
            type = "application/*"
            action = Intent.ACTION_GET_CONTENT
        }
        resultLauncher?.launch(
            Intent.createChooser(
                intent,
                "Select Prescription Map in .zip format"
            )
        )
    }

    /**
     * From Android Q (API 29) the picker opens without any permission check; older versions need
     * READ_EXTERNAL_STORAGE first. Both branches that lack the permission launch the same request,
     * and its callback either opens the picker or explains the denial.
     */
    private fun requestNecessaryPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadZipFile()
        } else {
            val permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
            when {
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED -> loadZipFile()
                shouldShowRequestPermissionRationale(permission) -> {
                    requestPermissionLauncher?.launch(permission)
                }
                else -> requestPermissionLauncher?.launch(permission)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The elvis keeps the first registration, so each launcher is registered at most once per
        // fragment instance even when the view is recreated.
        activityResultLauncher = activityResultLauncher ?:
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val resultCode = result.resultCode
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful edit refreshes the list.
                    viewModel.sendEvent(FieldMapLayerEvent.RefreshList)
                }
                // The tile type is read whatever the result code, and defaults to 2 when the extra
                // is absent. For example, a cancelled result whose data holds tile type 1 skips
                // the refresh but still calls onMapTypeChange(1); a result with no data does
                // neither.
                result.data?.getIntExtra("EXTRA_MAP_TILE_TYPE", 2)?.let { tileType ->
                    FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this).onMapTypeChange(tileType)
                }
            }

        requestPermissionLauncher = requestPermissionLauncher ?: registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                loadZipFile()
            } else {
                // A denied permission shows an explanation dialog instead of the picker.
                GotItDialog.newInstance(
                    getString(R.string.permission_not_granted)
                ).show(childFragmentManager, "got_it_dialog")
            }
        }

        resultLauncher = resultLauncher ?: registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled pick, or a result without a Uri, starts nothing.
                result.data?.data?.also {
                    FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this)
                        .onZipUploadingServiceStartRequested(it)
                }
            }
        }

        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view's lifecycle rather than the fragment's, so
            // it does not outlive the view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                // Dialog visibility lives in composition state, so setting it from onAction
                // recomposes HandleFieldMapLayerDialog.
                val showInternetConnectionDialog = remember {
                    mutableStateOf(false)
                }
                // Holds the id and name of the layer pending deletion; null means the delete
                // dialog is hidden.
                val showDeleteMapLayerDialog: MutableState<Pair<Int, String>?> = remember {
                    mutableStateOf(null)
                }
                val snackbarHostState = remember { SnackbarHostState() }
                val coroutineScope = rememberCoroutineScope()
                // Keyed on the fragment and scope so recompositions reuse the same handler.
                val onAction: (FieldMapLayerAction) -> Unit = remember(this@FieldMapLayerListFragment, coroutineScope) {
                    { action ->
                        when (action) {
                            is FieldMapLayerAction.ShowGeneralError -> {
                                requireContext().toast(R.string.common_generic_error)
                            }

                            is FieldMapLayerAction.ShowInternetConnectionDialog -> {
                                showInternetConnectionDialog.value = true
                            }

                            is FieldMapLayerAction.ShowDeleteMapLayerDialog -> {
                                showDeleteMapLayerDialog.value =
                                    action.fieldMapLayerId to action.layerName
                            }

                            is FieldMapLayerAction.ShowMapUploadFailed -> {
                                // with(PopupCallListener) makes findPopupCallListenerOwner
                                // callable on this fragment, and showPopUp is then called on the
                                // owner it returns.
                                with(PopupCallListener) { this@FieldMapLayerListFragment.findPopupCallListenerOwner() }
                                    .showPopUp(action.message)
                            }

                            is FieldMapLayerAction.OnImport -> {
                                requestNecessaryPermissions()
                            }

                            is FieldMapLayerAction.OpenFieldMapLayerActivity -> {
                                launchFieldMapLayerEditActivity(action.fieldMapLayerId)
                            }

                            is FieldMapLayerAction.ShowSuccessLoaded -> {
                                // showSnackbar suspends until the snackbar is dismissed, so it
                                // runs in the composition's coroutine scope.
                                coroutineScope.launch {
                                    snackbarHostState.showSnackbar(action.message)
                                }
                            }

                            is FieldMapLayerAction.OpenSubscription -> {
                                showPurchaseDialog()
                            }
                        }
                    }
                }
                // Feeds each value emitted by viewModel.action to onAction.
                ObserveAsEvents(flow = viewModel.action, onEvent = onAction)

                ApplicationTheme {
                    val state = viewModel.state.collectAsState()
                    LazyColumn {
                        // Row clicks and delete requests only send events; the delete dialog opens
                        // after the view model answers with ShowDeleteMapLayerDialog.
                        items(state.value.layersList) { layer ->
                            FieldMapLayerItem(
                                fieldMapLayer = layer,
                                onItemClick = { viewModel.sendEvent(FieldMapLayerEvent.OnItemClick(it)) },
                                onDeleteClicked = { id, name -> viewModel.sendEvent(FieldMapLayerEvent.OnDeleteClicked(id, name)) },
                            )
                        }
                    }
                    // Dialogs are drawn after the list, so they overlay it.
                    HandleFieldMapLayerDialog(
                        showInternetConnectionDialog = showInternetConnectionDialog,
                        showDeleteMapLayerDialog = showDeleteMapLayerDialog,
                        event = { viewModel.sendEvent(it) }
                    )
                    SnackbarHost(hostState = snackbarHostState)
                }
            }
        }
    }

    /**
     * The positive button opens the subscription screen, passing false as its second argument.
     */
    private fun showPurchaseDialog(): AlertDialog {
        val message = getString(R.string.field_map_layer_subscription)
        val positiveButtonText = getString(R.string.subscription_try_now)
        return showInfoRoutePlanningDialog(
            title = message,
            onYesClick = {
                ActiveFeaturesManagerBase.openSubscriptionActivity(
                    requireActivity(),
                    false
                )
            },
            nameOfYesBtn = positiveButtonText
        )
    }

    /**
     * The layer id goes in the intent extra, and the editor's result returns to the
     * activityResultLauncher callback.
     */
    private fun launchFieldMapLayerEditActivity(id: Int) {
        val intent = Intent(requireContext(), FieldMapLayerEditActivity::class.java).apply {
            putExtra("FIELD_MAP_LAYER_ID_KEY", id)
        }
        activityResultLauncher?.launch(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Refreshes every time a view is created, including when the fragment returns from the
        // back stack.
        viewModel.sendEvent(FieldMapLayerEvent.RefreshList)
    }

    /**
     * At most one dialog is shown, and the connection dialog wins. If both states are set, only
     * the connection dialog appears; closing it lets the delete dialog show on the next
     * recomposition.
     */
    @Composable
    fun HandleFieldMapLayerDialog(
        showInternetConnectionDialog: MutableState<Boolean>,
        showDeleteMapLayerDialog: MutableState<Pair<Int, String>?>,
        event: (FieldMapLayerEvent) -> Unit,
    ) {
        if (showInternetConnectionDialog.value) {
            NoInternetConnectionAlertDialog(
                title = stringResource(id = R.string.no_internet_connection),
                subtitle = stringResource(id = R.string.network_disable),
                btnYesText = stringResource(id = R.string.common_close),
                onYesClick = remember(showInternetConnectionDialog) {
                    { showInternetConnectionDialog.value = false }
                }
            )
        } else if (showDeleteMapLayerDialog.value != null) {
            val titleText = stringResource(R.string.field_map_layer_delete_question)
            val messageText =
                stringResource(
                    R.string.field_map_layer_delete_message,
                    showDeleteMapLayerDialog.value?.second
                        ?: ""
                )
            val confirmButtonText = stringResource(R.string.common_delete)
            val onConfirm =
                remember(event, showDeleteMapLayerDialog) {
                    {
                        // Sends the approval with the stored id, then clears the state, which
                        // hides the dialog.
                        showDeleteMapLayerDialog.value?.first?.let {
                            event(
                                FieldMapLayerEvent.OnDeleteApproved(
                                    it
                                )
                            )
                        }
                        showDeleteMapLayerDialog.value = null
                    }
                }
            val dismissButtonText = stringResource(R.string.common_cancel)
            val onCancel =
                remember(showDeleteMapLayerDialog) {
                    {
                        // Cancelling only clears the state; no event is sent.
                        showDeleteMapLayerDialog.value = null
                    }
                }

            DeleteMapLayerDialog(
                title = titleText,
                subtitle = messageText,
                btnYesText = confirmButtonText,
                onYesClick = onConfirm,
                btnNoText = dismissButtonText,
                onNoClick = onCancel
            )
        }
    }

    companion object {
        /**
         * @param fieldId id of required field
         * @return A new instance of fragment FieldMapLayerListFragment.
         */
        @JvmStatic
        fun newInstance(fieldId: Int): FieldMapLayerListFragment =
            FieldMapLayerListFragment().apply {
                // The field id goes into the arguments bundle, which the platform keeps when it
                // recreates the fragment.
                arguments = Bundle().apply {
                    putInt("EXTRA_FIELD_ID", fieldId)
                }
            }
    }
}
