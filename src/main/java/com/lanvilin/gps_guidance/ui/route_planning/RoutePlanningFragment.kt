/*
 * Shows a full-screen dialog that holds route-planning tabs for headlands or work area, U-turn and
 * patterns inside a nested navigation host. Its settings are shared with an activity-scoped
 * TrackParamsViewModel in both directions. On setup it reads the tab key from its arguments, moves
 * the nested host to the matching destination and sets the toolbar title. On first creation only,
 * it also sends the current track parameters as one SetInitialData event. The view model answers
 * with one-shot actions that switch tabs, launch activities, show dialogs or report a pattern to
 * the callback owner. Saving reads viewModel.currentState, writes the headland, then pattern
 * overrides, then U-turn settings back to the shared model, and dismisses.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.showBaseAlertDialog
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.MultiHeadlandParametersFragment
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.RoutPlanningStateOwner
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.fields.headland.HeadlandEditActivity
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startToolboxSettingUpdate
import com.lanvilin.ui.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.databinding.RoutePlanningFragmentBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback.Companion.findSelectPatternCallbackOwner
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements RoutPlanningStateOwner by offering this fragment as the ViewModelStoreOwner and its
 * default creation extras.
 */
class RoutePlanningFragment : BaseMviDialogFragment<
        RoutePlanningFragmentBinding,
        RoutePlanningState,
        RoutePlanningEvent,
        RoutePlanningAction,
        RoutePlanningViewModel>(R.layout.route_planning_fragment),
    RoutPlanningStateOwner {

    /**
     * Scoped to this dialog through Koin, while trackParamViewModel is scoped to the activity and
     * so is shared with the screen that opened the dialog.
     */
    override val viewModel: RoutePlanningViewModel by viewModel()
    private val trackParamViewModel: TrackParamsViewModel by activityViewModels()

    /**
     * Returning this fragment ties any view model created through this owner to the dialog's
     * lifetime rather than the activity's.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    /**
     * Lazy because the child NavHostFragment exists only after the layout is inflated, so first
     * access must come after view creation. The cast throws if the container is empty or holds
     * another fragment type.
     */
    private val mainNavController: NavController by lazy {
        val navHostFragment = childFragmentManager.findFragmentById(R.id.fcv_fragment_route_details_container)
        (navHostFragment as NavHostFragment).navController
    }

    override fun bind(view: View): RoutePlanningFragmentBinding = RoutePlanningFragmentBinding.bind(view)

    /**
     * Adds the DialogAnimation window animations on top of the base dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
    }

    override fun initialUISetup(binding: RoutePlanningFragmentBinding, savedInstanceState: Bundle?) {
            // A missing or unreadable argument falls back to HEADLANDS, so a bare constructor
            // opens the headland tab just like newInstance with its default.
            val argKey = arguments?.getSerializable(ROUT_PLANNING_KEY) as? RoutPlanningFragmentKey
                ?: RoutPlanningFragmentKey.HEADLANDS
        requireBinding().apply {
            toolbar.setNavigationOnClickListener { dismiss() }
            btnSaveRoutePlanning.setOnClickListener {
                sendRoutePlanningParamsToTrackViewModel()
            }
        }

        // при открытии экрана
        updateDestination(argKey)
        // The title is set only here, from the argument. A later SetSelectedTab action changes the
        // destination but leaves this title unchanged.
        updateToolbarTitle(argKey)

        // Guards SetInitialData so it is sent once, not again when the fragment is recreated with
        // its retained view model.
        if(savedInstanceState == null){
            val uTurnParams = trackParamViewModel.uTurn.value
            val selectedPattern = trackParamViewModel.pattern.value?.navPattern
            val selectedFieldId = trackParamViewModel.field.value?.field?.foId
            val selectedHeadland = trackParamViewModel.selectedHeadlandLiveData.value

            // A single selected headland maps to HEADLANDS_ONLY. Any other selection, including
            // null, maps to WORK_AREA.
            val selectedHeadlandTypedArea = if (selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
                HeadlandTypedArea.HEADLANDS_ONLY
            } else {
                HeadlandTypedArea.WORK_AREA
            }
            val wheelAngle = trackParamViewModel.vehicle.value?.vehicle?.angleCoefficient
            // Fallbacks while the shared LiveData holds no value: U-turn is treated as
            // NotSupportedDevice, multi-headland as Available, curves as available and tram lines
            // as off.
            val isUTurnAvailable = trackParamViewModel.isUTurnAvailable.value ?: UTurnAvailabilityResult.NotSupportedDevice

            // A zero angle coefficient counts as uncalibrated, the same as a missing vehicle: 0.0
            // gives false, 1.2 gives true.
            val isWheelAngleCalibrated = wheelAngle != null && wheelAngle != 0.0

            val isMultiHeadlandAvailable = trackParamViewModel.isMultiHeadlandAvailable.value ?: MultiHeadlandAvailabilityResult.Available

            val isCurveAvailable = trackParamViewModel.isCurveAvailable.value ?: true

            val isAsymmetricImplement = trackParamViewModel.implementOffset.value != 0.0

            // A null implement and a null isReversible both fall back to false.
            val isReversibleImplement = trackParamViewModel.implement.value?.let { implement -> implement.implement?.isReversible }?: false

            val isTramLine = trackParamViewModel.isTramLineUsed.value ?: false
                    sendEvent(
                        RoutePlanningEvent.SetInitialData(
                        selectedFieldId = selectedFieldId,
                        uTurnParam = uTurnParams,
                        selectedPattern = selectedPattern,
                        selectedTab = argKey,
                        selectedHeadland = selectedHeadland,
                        isUTurnAvailable = isUTurnAvailable,
                        selectedHeadlandTypedArea = selectedHeadlandTypedArea,
                        isWheelAngleCalibrated = isWheelAngleCalibrated,
                        isCurveAvailable = isCurveAvailable,
                        isMultiHeadlandAvailable = isMultiHeadlandAvailable,
                        isAsymmetricImplement = isAsymmetricImplement,
                        isReversibleImplement = isReversibleImplement,
                        isTramLine = isTramLine
                    )
                )
            }
    }

    override fun render(state: RoutePlanningState) {

    }

    /**
     * Handles one-shot actions from the view model, separately from render.
     */
    override fun handleSingleAction(action: RoutePlanningAction) {
        when (action) {
            is RoutePlanningAction.Close -> dismiss()
            is RoutePlanningAction.SetSelectedTab -> updateDestination(action.selectedTab)
            is RoutePlanningAction.OpenEditHeadlandActivity -> launchHeadLandActivity(
                headland = action.headlandId,
                fieldId = action.fieldId
            )

            is RoutePlanningAction.OpenAddHeadlandActivity -> launchHeadLandActivity(fieldId = action.fieldId)
            is RoutePlanningAction.ShowErrorMessage -> requireContext().toast(getString(R.string.asb_oops_error))
            is RoutePlanningAction.FieldIsNotSelectedError -> requireContext().toast(getString(R.string.route_planning_field_id_is_not_selected))
            is RoutePlanningAction.SetNavPattern -> {
                // Multi-headland with any configured sections first shows a warning, and the
                // parameters dialog opens only from its confirm button. Without sections that
                // dialog opens at once. Any other pattern goes straight to the callback owner.
                if(action.navPattern == NavPattern.MULTI_HEADLAND && trackParamViewModel.sections.value.isNotEmpty()){
                    showMhlWithSectionInfo()
                }else if (action.navPattern == NavPattern.MULTI_HEADLAND) {
                        // Shown in childFragmentManager, so the parameters dialog is nested inside
                        // this dialog.
                        MultiHeadlandParametersFragment().show(childFragmentManager, null)
                    } else {
                        findSelectPatternCallbackOwner().onPatternSelected(action.navPattern)

                    }
            }

            is RoutePlanningAction.OnOpenSubscription -> ActiveFeaturesManagerBase.openSubscriptionActivity(
                requireActivity(),
                true
            )
            is RoutePlanningAction.ShowDialogNeedWholeFieldPattern -> showNeedWholeFieldDialog(action.pattern)
            is RoutePlanningAction.OnOpenMyEquipment -> launchMyEquipmentActivity()
            is RoutePlanningAction.OpenToolBox -> {
                // The dialog is closed right after the toolbox update flow is started.
                openToolboxForUpdate(action.deviceType, action.deviceIp, action.deviceId)
                dismiss()
            }
            is RoutePlanningAction.OnOpenShop -> {}
            is RoutePlanningAction.ShowSelectFieldForPatternDialog -> showNeedFieldForPatternDialog(action.navPattern)
            is RoutePlanningAction.ShowFirmwareForMultiHeadlandDialog -> {
                showFirmwareVersionDialog(action.deviceType, action.deviceIp, action.deviceId)
            }
        }
    }


    /*Берем выбранные данные из каждого подэкрана и отправляем во вью модель трека*/
    private fun sendRoutePlanningParamsToTrackViewModel() {
        // Snapshot taken at click time. Every branch below reads this same state.
        val currentState = viewModel.currentState

        // Round work area, single headland and any other variant are posted unchanged. A
        // multi-select with an empty list is posted as FullWorkArea instead: if the user opens
        // multi-select but ticks nothing, the whole field is sent.
        when (val selectedHeadlandModel = currentState.selectedHeadland) {
            is SelectedHeadland.RoundWorkArea, is SelectedHeadland.SingleSelectHeadland -> {
                trackParamViewModel.postSelectedHeadland(currentState.selectedHeadland)
            }

            is SelectedHeadland.MultiSelectWorkArea -> {
                when {
                    selectedHeadlandModel.multiSelectWorkAreaList.isNotEmpty() -> {
                        trackParamViewModel.postSelectedHeadland(currentState.selectedHeadland)
                    }

                    else -> trackParamViewModel.postSelectedHeadland(SelectedHeadland.FullWorkArea)
                }
            }

            else -> {
                trackParamViewModel.postSelectedHeadland(currentState.selectedHeadland)
            }
        }

        // если выбран один хедлэнд, назначаем паттерн по его типу: кольцо или сегмент
        if (currentState.selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
            // RING gives HEADLAND_RING, and every other headland type gives HEADLAND_SEGMENT. This
            // and the AB_STRAIGHT override below never both fire, since this one needs
            // SingleSelectHeadland and that one needs a round or multi-select area.
            when (currentState.selectedHeadland.onlyOneHeadland.headLandType) {
                HeadLandType.RING -> findSelectPatternCallbackOwner().onPatternSelected(NavPattern.HEADLAND_RING)
                else -> findSelectPatternCallbackOwner().onPatternSelected(NavPattern.HEADLAND_SEGMENT)
            }
        }

        // паттерн, требующий всего поля, при выборе рабочей области заменяем на AB_STRAIGHT
        if (currentState.selectedPattern?.requiresFullField() == true &&
            (currentState.selectedHeadland is SelectedHeadland.RoundWorkArea || currentState.selectedHeadland is SelectedHeadland.MultiSelectWorkArea)
        ) {
            // The check reads currentState, so an empty multi-select that was posted as
            // FullWorkArea above still forces AB_STRAIGHT when the pattern needs the full field.
            findSelectPatternCallbackOwner().onPatternSelected(NavPattern.AB_STRAIGHT)
        }

        // Read live from the shared model rather than from the state snapshot.
        val isTramLine = trackParamViewModel.isTramLineUsed.value ?: false

        val uTurnParams = currentState.uturnParams
        // U-turn is disabled if a tram line is used, the user switched it off, or the state
        // reports the screen unavailable. Even then the turn radius is passed, converted from the
        // user's unit system.
        if (isTramLine || !uTurnParams.isEnabled || !currentState.isUTurnAvailableScreen()) {
            trackParamViewModel.disableUTurn(turnRadius = viewModel.convertTurnRadiusFromUserSystem(uTurnParams.vehicleTurnRadius))
        } else {
            // Radius and max speed are converted by the view model from the user's units, while
            // pass index, side, skip count, on-field flag and wheel rotation time are passed as
            // entered.
            trackParamViewModel.enableUTurn(
                vehicleTurnRadius = viewModel.convertTurnRadiusFromUserSystem(uTurnParams.vehicleTurnRadius),
                initialPassIndex = uTurnParams.initialPassIndex,
                initialTurnSide = uTurnParams.initialTurnSide,
                skipPasses = uTurnParams.skipPasses,
                isUTurnOnField = uTurnParams.isUTurnOnField,
                minWheelTurnTime = uTurnParams.wheelRotationTime,
                maxTurnSpeed = viewModel.convertSpeedFromUserSystem(uTurnParams.maxTurnSpeed),
            )
        }

        // Dismissal comes last, after all values have been written to the shared model.
        dismiss()
    }

    // FLOW EVENTS
    private fun launchHeadLandActivity(headland: Int = -1, fieldId: Int) {
        // The headland id defaults to -1, which is what OpenAddHeadlandActivity sends because it
        // supplies only a field id. OpenEditHeadlandActivity passes a real id.
        val intent = Intent(requireContext(), HeadlandEditActivity::class.java)
        intent.putExtra("EXTRA_FIELD_ID", fieldId)
        intent.putExtra("EXTRA_HEADLAND_ID", headland)
        startActivity(intent)
    }

    private fun launchMyEquipmentActivity() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing AsbConnectActivity instance in the
        // task forward instead of stacking a new one. The route-planning dialog then closes.
        val intent = Intent(requireContext(), AsbConnectActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        )
        startActivity(intent)
        dismiss()
    }

    /**
     * Each tab key maps to one destination in the nested graph. The when is exhaustive, so a new
     * RoutPlanningFragmentKey value needs a branch here and in updateToolbarTitle.
     */
    private fun updateDestination(selectedTab: RoutPlanningFragmentKey) {
        val targetFragment = when (selectedTab) {
            RoutPlanningFragmentKey.HEADLANDS -> R.id.headlandSelectionFragment
            RoutPlanningFragmentKey.U_TURN -> R.id.uturnFragment
            RoutPlanningFragmentKey.PATTERNS -> R.id.patternSelectionFragment
        }
        mainNavController.navigateSafely(targetFragment)
    }

    private fun updateToolbarTitle(selectedTab: RoutPlanningFragmentKey) {
        // Does nothing while no binding is attached.
        binding?.let {
            it.toolbar.title = when (selectedTab) {
                RoutPlanningFragmentKey.HEADLANDS -> getString(R.string.headland_work_area)
                RoutPlanningFragmentKey.U_TURN -> getString(R.string.common_uturn)
                RoutPlanningFragmentKey.PATTERNS -> getString(R.string.patterns)
            }
        }
    }

    /**
     * The title is the pattern's display name. The positive button has no listener, so it only
     * closes the dialog.
     */
    private fun showNeedWholeFieldDialog(pattern: NavPattern): AlertDialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(PatternDisplayValues.getDisplayValues(pattern).nameResId))
            .setMessage(getString(R.string.route_planning_need_whole_field_pattern))
            .setPositiveButton(
                getString(R.string.got_it),
                null
            )
            .show()
    }

    /**
     * Confirming does what the OpenToolBox action does: it starts the toolbox update and closes
     * this dialog.
     */
    private fun showFirmwareVersionDialog(deviceType: String, deviceIp: String, deviceId: String) =
        showInfoRoutePlanningDialog(
            title = getString(R.string.route_planning_uturn_low_firmware),
            onYesClick = {
                openToolboxForUpdate(deviceType, deviceIp, deviceId)
                dismiss()
            },
            nameOfYesBtn = getString(R.string.common_update)
        )

    private fun showNeedFieldForPatternDialog(navPattern: NavPattern) {
        val patternName = getString(
            PatternDisplayValues.getDisplayValues(navPattern).nameResId
        )
        // Headland curve and headland straight get an illustrated dialog with the lock message and
        // their own image. Any other pattern gets a text dialog whose title embeds the pattern
        // name.
        if (
            navPattern == NavPattern.HEADLAND_CURVE || navPattern == NavPattern.HEADLAND_STRAIGHT
        ) {
            val title = patternName
            val description = getString(R.string.route_planning_hl_lock_message)
            val buttonText = getString(R.string.got_it)
            val imageResId =
                if (navPattern == NavPattern.HEADLAND_STRAIGHT) R.drawable.ic_pattern_headland_straight_big else R.drawable.ic_pattern_headland_curve_big

            showInfoDialogConstructorWithImage(
                title = title,
                subTitle = description,
                drawableRes = imageResId,
                btnYesTxt = buttonText,
                onYesClick = { }
            )
        } else {
            // The confirm callback is empty, so the dialog is informational only.
            showInfoRoutePlanningDialog(
                title = getString(R.string.route_planning_need_field_for_pattern, patternName),
                onYesClick = { },
                nameOfYesBtn = getString(R.string.got_it)
            )
        }
    }

    private fun openToolboxForUpdate(deviceType: String, deviceIp: String, deviceId: String) {
        requireContext().startToolboxSettingUpdate(
            ip = deviceIp,
            id = deviceId,
            deviceType = deviceType
        )
    }

    /**
     * Confirming opens the multi-headland parameters dialog, so with sections configured the user
     * reaches it only through this warning.
     */
    private fun showMhlWithSectionInfo() = showBaseAlertDialog(
        title = getString(R.string.common_warning),
        message = getString(R.string.section_control_with_mhl_pattern_message),
        confirmButtonText = getString(R.string.got_it),
        onConfirmClick = {
            MultiHeadlandParametersFragment().show(childFragmentManager, null)
        }
    )


    companion object {
        // Bundle key for the tab argument read back in initialUISetup.
        internal const val ROUT_PLANNING_KEY = "ROUT_PLANNING_KEY"
        const val TAG = "RoutePlanningFragment"

        // bundleOf stores the enum as a Serializable, which is why initialUISetup reads it with
        // getSerializable and a safe cast.
        fun newInstance(openCurrentId: RoutPlanningFragmentKey = RoutPlanningFragmentKey.HEADLANDS) =
            RoutePlanningFragment().apply {
                arguments = bundleOf(ROUT_PLANNING_KEY to openCurrentId)
            }

        // Extension for any Fragment. It shows the dialog in the caller's childFragmentManager
        // under TAG, so it is attached to that fragment rather than to the activity's manager.
        fun Fragment.openRoutPlanningFragment(openCurrentId: RoutPlanningFragmentKey) {
            newInstance(openCurrentId).showIfNotPresent(childFragmentManager, TAG)
        }
    }
}
