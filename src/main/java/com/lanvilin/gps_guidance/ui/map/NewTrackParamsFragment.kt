/*
 * Collects and shows the parameters for a new track (task, field, headland, field map layer,
 * vehicle, implement, pattern and U-turn) and drives the checks run before navigation starts.
 * onViewCreated wraps each binding section in a widget. setObservables then feeds the
 * activity-scoped TrackParamsViewModel's LiveData and flows into those widgets and onto the Google
 * map. setListeners sends widget clicks to selection dialogs, the route planning fragment or the
 * machinery activity, whose results come back through two activity-result launchers and are posted
 * into the view model. Errors and calibration prompts arrive as one-shot values that are shown as
 * dialogs and then cleared.
 */
package com.lanvilin.gps_guidance.ui.map

import android.app.Activity
import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.asb_connect.presentation.machinery.ScreenMode
import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.asb_connect.presentation.machinery.extention.showAlertCalibrationDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showGeneralErrorValidationDataDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showFailedSetUpProfileDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.asb_connect.presentation.machinery.installation.FragmentOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.ReselectVehicleClick
import com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile.WrongProfileDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.showBaseAlertDialog
import com.lanvilin.gps_guidance.ui.map.drawHeadlandOnMap as drawHeadlandOnMapSuspended
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.exception.ErrorData
import com.lanvilin.gps_guidance.listeners.TrackLoadListener
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.isAsb
import com.lanvilin.gps_guidance.ui.route_planning.RoutPlanningFragmentKey
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.MapPadding
import com.lanvilin.gps_guidance.ui.viewmodel.TrackBufferViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.widget.FieldMapLayerWidget
import com.lanvilin.gps_guidance.ui.widget.FieldTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.HeadlandTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.ImplementTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.PatternTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.TaskTrackParamWidget
import com.lanvilin.gps_guidance.ui.widget.UTurnParamWidget
import com.lanvilin.gps_guidance.ui.widget.VehicleTrackParamWidget
import com.lanvilin.task_manager.billing.ui.extantions.showOpenGlIsNotSupportingAutoSteerDialog
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerDialogFragment
import com.lanvilin.task_manager.prescription_map.selection.SelectFieldMapLayerParent
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.makeFocusableForKeyListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.databinding.FragmentNewTrackParamsBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Displays the current parameters for a new track.
 */
class NewTrackParamsFragment: BaseBindingFragment<FragmentNewTrackParamsBinding>(R.layout.fragment_new_track_params),
    TrackLoadListener, ReselectVehicleClick {

    /**
     * Scoped to this fragment rather than the activity, so buffer preview state is dropped with
     * the fragment. It is assigned in onCreateView, which runs before onViewCreated calls
     * setObservables and reads it.
     */
    private lateinit var trackBufferViewModel: TrackBufferViewModel

    /**
     * Activity-scoped, so this fragment shares the same instance with the host activity and any
     * other fragment of it that requests the same type.
     */
    internal val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val gpsStatus: GpsStatusViewModel by activityViewModels()
    private val mapProperties: GoogleMapPropertiesViewModel by activityViewModels()

    /**
     * Created in onViewCreated from the binding. Touching any widget before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskWidget: TaskTrackParamWidget
    private lateinit var fieldWidget: FieldTrackParamWidget
    private lateinit var headlandWidget: HeadlandTrackParamWidget
    private lateinit var fieldMapLayerWidget: FieldMapLayerWidget
    private lateinit var vehicleWidget: VehicleTrackParamWidget
    private lateinit var implementWidget: ImplementTrackParamWidget
    private lateinit var patternWidget: PatternTrackParamWidget
    private lateinit var uTurnWidget: UTurnParamWidget
    /**
     * Created only when a track is being continued. In every other case it stays null, so each ?.
     * call on it does nothing.
     */
    private var objectViewerHandler: ObjectViewerHandler? = null
    /**
     * Holds the single track buffer preview overlay. It is removed before each replacement and in
     * clearTrackGeometry.
     */
    private var bufferPreviewGroundOverlay: GroundOverlay? = null

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. An OK result applies the returned selection; any other result
     * re-posts the current vehicle and implement.
     */
    private val startSimpleMachineryForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            updateSimpleMachinery(result.data)
        } else {
            refreshSimpleMachinery()
        }
    }

    /**
     * The ASB variant of the launcher. An OK result with no data is ignored entirely, and only a
     * non-OK result triggers the refresh.
     */
    private val startAsbForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { updateAsbMachinery(it) }
        } else {
            refreshAsbMachinery()
        }
    }

    /**
     * Tracks every task-level buffer overlay that was added, so each one can be removed before the
     * next batch arrives and in clearTrackGeometry.
     */
    private var bufferPreviewGroundOverlayList = arrayListOf<GroundOverlay>()

    override fun bind(view: View): FragmentNewTrackParamsBinding {
        val binding = FragmentNewTrackParamsBinding.bind(view)

        return binding
    }

    /**
     * Read once, when the fragment instance is constructed. Its negation is passed to each widget:
     * for the pattern widget it sets isEnabled and for the U-turn widget it sets isVisible.
     */
    private val isQuickStartMode = lanviLinSettings.isQuickStartMode()
    /**
     * Removed when the selected headland becomes null or FullWorkArea, and again in onDestroy.
     */
    internal var headlandsMultiPolygon : MultiPolygonOverlay? = null
    /**
     * Buffer overlays are drawn only while this is non-null. Emissions that arrive while it is
     * null are dropped, not queued for later.
     */
    var googleMap: GoogleMap? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        trackBufferViewModel = ViewModelProvider(this)[TrackBufferViewModel::class.java]
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The widgets must exist before setObservables runs, because LiveData delivers its current
        // value to a new observer as soon as the view lifecycle is active.
        val binding = requireBinding()
        taskWidget = TaskTrackParamWidget(binding.task, !isQuickStartMode)
        fieldWidget = FieldTrackParamWidget(binding.field, !isQuickStartMode)
        vehicleWidget = VehicleTrackParamWidget(binding.vehicle)
        implementWidget = ImplementTrackParamWidget(binding.implement)
        patternWidget = PatternTrackParamWidget(binding.pattern, isVisible = true, isEnabled = !isQuickStartMode)
        uTurnWidget = UTurnParamWidget(binding.uturnParameters, isVisible = !isQuickStartMode)
        headlandWidget = HeadlandTrackParamWidget(binding.headland, !isQuickStartMode)
        fieldMapLayerWidget = FieldMapLayerWidget(binding.fieldMapLayer, !isQuickStartMode)

        setObservables()
        setListeners()

        patternWidget.setDividerVisible(false)

        // Both branches clear all geometry held by ObjectViewerHandler. Only the continue-track
        // branch also keeps a handler, so the track observer can load the existing objects onto
        // the map.
        if (trackParamsViewModel.isContinueTrack.value == true) {
            objectViewerHandler = ObjectViewerHandler(activity as FragmentActivity)
            ObjectViewerHandler.removeAllGeometry()
        } else {
            ObjectViewerHandler.removeAllGeometry()
        }

        // Reserves bottom map padding equal to the height of the recent track info panel. All
        // other sides are set to zero.
        mapProperties.mapPaddingLiveData.value = MapPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.recent_track_info_height))

        // -1 means no restored track. The value is read only here, so it must be set before the
        // view is created.
        if (restoredTrackId != -1L) { trackParamsViewModel.loadVehicleAndParamsFromTrack(restoredTrackId) }
        // Each branch clears the error after showing it. LiveData replays its last value to new
        // observers, so without the clear the same dialog would reappear when the view is
        // recreated. null is the cleared state.
        trackParamsViewModel.errorLivaData.observe(viewLifecycleOwner) { errorData ->
            when (errorData) {
                is ErrorData.ErrorMessage -> {
                    MessageToast.showToastError(requireContext(), getString(errorData.message), 1)
                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ShowNoSelectedProfileDialog -> {
                    showNotSelectedPowerSteerProfileDialog()

                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ErrorSetupParamsToController -> {
                    // Passing the vehicle id makes the dialog offer a retry that resends the
                    // installation for that vehicle.
                    showFailedSetupParamsToControllerDialog(errorData.vehicleId)

                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ShowValidationError -> {
                    showValidationError(errorData.lengthUnits)

                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ShowVehicleWidthNotValid -> {
                    MessageToast.showToastError(requireContext(), getString(R.string.vehicle_width_not_valid), 1)
                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ShowEmptyFieldOpenGlDialog -> {
                    showEmptyFieldWithOpenGlDialog()
                    trackParamsViewModel.cleanErrorData()
                }

                is ErrorData.ShowProfileNoMachVehicleDialog -> {
                    // The dialog calls back into onReselectClick, which reopens vehicle selection.
                    val dialog = WrongProfileDialog.newInstance(
                        errorData.vehicleId,
                        errorData.controllerVehicleId,
                        errorData.asbSerialName
                    )
                    dialog.setReselectCallback(this)
                    dialog.show(parentFragmentManager, "WrongProfileDialog")
                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ShowCheckConnectionWithControllerDialog -> {
                    // No vehicle id is passed here, so the dialog's negative button gets an empty
                    // label and its click does nothing.
                    showFailedSetupParamsToControllerDialog()
                    trackParamsViewModel.cleanErrorData()
                }
                is ErrorData.ShowOpenGlNotSupportAutoSteer -> {
                    showOpenGlNotSupportAutoSteerDialog()
                    trackParamsViewModel.cleanErrorData()
                }

                is ErrorData.InvalidFieldGeometry -> {
                    showInvalidFieldGeometryDialog()
                    trackParamsViewModel.cleanErrorData()
                }
                null -> Unit
            }

        }

        // Same one-shot pattern as the error stream: a non-null state is shown once and then
        // cleared in the view model.
        trackParamsViewModel.calibrationState.observe(viewLifecycleOwner) { state ->
            state?.let {
                showCalibrationDialog(state)
                trackParamsViewModel.cleanCalibrationState()
            }
        }
        // Called after all observers are registered, so whatever the fetch emits reaches them.
        trackParamsViewModel.fetchVehicleProfileFromActiveAsb()
    }

    private fun setObservables() {
        // A concrete task is shown as-is. A value that has only a task type starts a new task and
        // clears track geometry left from an earlier track. A null value, or one with neither,
        // changes nothing.
        trackParamsViewModel.task.observe(viewLifecycleOwner) {
            if (it?.task != null) {
                taskWidget.setTask(it.task)
            } else if (it?.taskType != null) {
                taskWidget.setNewTask(it.taskType)
                clearTrackGeometry()
            }
        }
        // With no field, the field widget and the three field-dependent widgets are cleared.
        // Headland, U-turn and field map layer stay disabled until a field is present.
        trackParamsViewModel.field.observe(viewLifecycleOwner) {
            it.field?.let { _ ->
                fieldWidget.setField(it.field, requireActivity())
            } ?: run {
                fieldWidget.clear()
                headlandWidget.clear()
                uTurnWidget.clear()
                fieldMapLayerWidget.clear()
            }
            headlandWidget.setEnabled(it.field != null)
            uTurnWidget.setEnabled(it.field != null)
            fieldMapLayerWidget.setEnabled(it.field != null)

        }
        trackParamsViewModel.vehicle.observe(viewLifecycleOwner) {
            vehicleWidget.setVehicle(it.vehicle)
        }
        trackParamsViewModel.implement.observe(viewLifecycleOwner) {
            implementWidget.setImplement(it.implement)
            // The vehicle caption is visible only when no implement is selected.
            vehicleWidget.isCaptionVisible(it.implement == null)
        }
        trackParamsViewModel.vehicleWidth.observe(viewLifecycleOwner) {
            // Width, distance and offset are each forwarded to both the vehicle and implement
            // widgets, so the two always show the same values.
            vehicleWidget.setVehicleWidth(it!!)
            implementWidget.setVehicleWidth(it)
        }
        trackParamsViewModel.implementDistance.observe(viewLifecycleOwner) {
            vehicleWidget.setDistanceToImplement(it!!)
            implementWidget.setDistanceToImplement(it)
        }
        trackParamsViewModel.implementOffset.observe(viewLifecycleOwner) {
            vehicleWidget.setVehicleOffset(it!!)
            implementWidget.setImplementOffset(it)
        }

        trackParamsViewModel.asbActiveInstallation.observe(viewLifecycleOwner) {
            vehicleWidget.setAsbInstallation(it)
        }
        trackParamsViewModel.sections.asLiveData().observe(viewLifecycleOwner) {
            // An empty section list is passed as null instead of 0. For example, three sections
            // show 3, and an empty list shows no count.
            implementWidget.setSections(it!!.takeIf { sections -> sections.isNotEmpty() }?.size)
        }
        trackParamsViewModel.routeParametersInfo.observe(viewLifecycleOwner) {
            patternWidget.setCaption(it!!)
        }

        // When a track is present, its fields and tracks are loaded only if a handler exists and
        // its trackId differs from the track's foId. Buffer geometry and task params are loaded on
        // every emission. A null track stops and removes the handler's line and track geometry.
        trackParamsViewModel.track.observe(viewLifecycleOwner) { track ->
            track?.let{
                if (it.track != null) {
                    if (objectViewerHandler != null && !(objectViewerHandler != null && objectViewerHandler!!.trackId == it.track!!.foId)) {
                        objectViewerHandler?.loadObjectFieldsTracksOnMap(it.track!!.taskId.toInt(), it.track!!.fieldId.toInt(), it.track!!.foId, it.track!!.foId, FragmentGoogleMapProvider(this@NewTrackParamsFragment))
                    }
                    trackBufferViewModel.loadTrackBufferGeometry(requireContext(), it.track!!.foId, 1000, it.track!!.bufferPreviewImage)
                    trackBufferViewModel.initTaskParams(
                        it.track!!.taskId.toInt(), it.track!!.foId, it.track!!.fieldId.toInt()
                    )
                }
                if (it.track == null) {
                    objectViewerHandler?.removeLineAndStop()
                    objectViewerHandler?.removeTrackGeometry()
                }
            }
        }

        trackParamsViewModel.pattern.observe(viewLifecycleOwner) {
            // A null pattern falls back to AB_STRAIGHT. The current multi-headland value is then
            // re-applied right after each pattern update, not only when multiHeadland itself
            // emits.
            patternWidget.setPattern(it ?: Pattern(NavPattern.AB_STRAIGHT))
            trackParamsViewModel.multiHeadland.value?.let(patternWidget::setMultiHeadlandParameters)
        }

        // Both route and pattern feed setPattern, so whichever emits last decides what the widget
        // shows.
        trackParamsViewModel.route.observe(viewLifecycleOwner) {
            patternWidget.setPattern(it!!)
        }
        trackParamsViewModel.multiHeadland.observe(viewLifecycleOwner) {
            patternWidget.setMultiHeadlandParameters(it!!)
        }
        // launchIn on the view lifecycle scope cancels collection when the view is destroyed.
        // While the view exists but is stopped, it keeps collecting.
        trackParamsViewModel.uTurn.onEach {
                uTurnWidget.setUturnParameters(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)

        // A specific headland is drawn on the map. A null selection or FullWorkArea removes any
        // polygon drawn earlier.
        trackParamsViewModel.selectedHeadlandLiveData.observe(viewLifecycleOwner) { selectedHeadland ->
            headlandWidget.setHeadlandParameters(selectedHeadland)
            if (selectedHeadland != null && selectedHeadland !is SelectedHeadland.FullWorkArea) {
                drawHeadlandOnMap(selectedHeadland)
            } else {
                headlandsMultiPolygon?.remove()
            }
        }

        trackParamsViewModel.fieldLayerDataStateFlow
            .onEach { fieldMapLayerWidget.setMapOverlayParameters(it?.fieldMapLayer) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Each pair holds bounds and a bitmap. The old overlay is removed, and when a bitmap is
        // present a new one is added at z-index 10. Only after that are task buffers requested, so
        // the task overlays follow the track overlay. If the map is null, neither step happens.
        trackBufferViewModel.groundOverlayLiveData.observe(viewLifecycleOwner) {
            googleMap?.let { googleMap ->
                bufferPreviewGroundOverlay?.remove()
                it.second?.let { bitmap ->
                    val newarkMap = GroundOverlayOptions().image(BitmapDescriptorFactory.fromBitmap(
                        bitmap!!
                    ))
                        .positionFromBounds(it.first!!)
                        .zIndex(10f)

                    bufferPreviewGroundOverlay = googleMap.addGroundOverlay(newarkMap)
                    trackBufferViewModel.loadTaskBufferGeometry(requireContext(), 1000)
                }
            }

        }

        // All previous task overlays are removed before the new batch is added. A failure on one
        // item is logged and the loop goes on to the rest.
        trackBufferViewModel.groundOverlayTaskLiveData.observe(viewLifecycleOwner) { trackData ->
            bufferPreviewGroundOverlayList.forEach {
                it.remove()
            }
            trackData?.forEach {
                googleMap?.let { googleMap ->
                    try {
                        it.second?.let { bitmap ->
                            val newarkMap = GroundOverlayOptions().image(
                                BitmapDescriptorFactory.fromBitmap(
                                    bitmap!!
                                )
                            )
                                .positionFromBounds(it.first!!)
                                .zIndex(10f)

                            val overlay = googleMap.addGroundOverlay(newarkMap)
                            overlay?.let {
                                bufferPreviewGroundOverlayList.add(overlay)
                            }
                        }
                    } catch (ex: Exception) {
                        CrashlyticsUtils.logThrowable(ex)
                    }
                }
            }
        }
    }

    private fun setListeners() {
        // The confirm button only asks the view model to check requirements. Dialogs that follow
        // come through the errorLivaData and calibrationState observers.
        requireBinding().fabConfirm.setOnClickListener {
            trackParamsViewModel.checkRequirementsBeforeNavigation()
        }
        // The root view is made focusable so it receives key events. A media-next key-down acts as
        // a confirm tap and is consumed; every other key passes through.
        requireView().apply {
            makeFocusableForKeyListener()
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    requireBinding().fabConfirm.performClick()
                    true
                }else{
                    false
                }
            }
        }
        // While a track is continued, task, field, implement, headland and field map layer open
        // the locked-parameters dialog instead of a selector. Vehicle, pattern and U-turn stay
        // editable.
        taskWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true){
                showLockedParametersDialog()
            }else{
                selectTask()
            }

        }
        fieldWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true){
                showLockedParametersDialog()
            }else{
                selectField()
            }

        }
        vehicleWidget.setClickListener {
            selectVehicle(VehicleType.VEHICLE)
        }
        implementWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true){
                showLockedParametersDialog()
            }else{
                selectVehicle(VehicleType.TRAILER)
            }

        }
        patternWidget.setClickListener {
            selectPattern()
        }
        uTurnWidget.setClickListener {
            // The U-turn screen needs a field. Without one, only an info toast is shown.
            if (trackParamsViewModel.field.value?.field != null) {
                openUTurnParameters()
            } else {
                MessageToast.showToastInfo(
                    requireContext(), getString(R.string.field_required), 1
                )
            }
        }
        headlandWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true){
                showLockedParametersDialog()
            }else{
                with(RoutePlanningFragment) { this@NewTrackParamsFragment.openRoutPlanningFragment(RoutPlanningFragmentKey.HEADLANDS) }
            }
        }
        fieldMapLayerWidget.setClickListener {
            if (trackParamsViewModel.isContinueTrack.value == true){
                showLockedParametersDialog()
            }else{
                // Without the premium feature the subscription screen opens. With it but without a
                // field id, the click lambda returns before any dialog is shown.
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
                    SelectFieldMapLayerDialogFragment.showSelectFieldMapLayerDialogFragment(
                        fragment = this,
                        fieldId = trackParamsViewModel.field.value?.field?.foId ?: return@setClickListener,
                        fieldMapLayerId = trackParamsViewModel.fieldLayerDataStateFlow.value?.fieldMapLayer?.id,
                        parent = SelectFieldMapLayerParent.NAVIGATION
                    )
                } else {
                    ActiveFeaturesManagerBase.openSubscriptionActivity(requireActivity(), true)
                }
            }

        }
        // Dims exactly the widgets that are locked while a track is continued.
        trackParamsViewModel.isContinueTrack.observe(viewLifecycleOwner){
            taskWidget.setAlphaEnabled(!it)
            fieldWidget.setAlphaEnabled(!it)
            implementWidget.setAlphaEnabled(!it)
            headlandWidget.setAlphaEnabled(!it)
            fieldMapLayerWidget.setAlphaEnabled(!it);
        }
    }

    override fun onResume() {
        super.onResume()

        // On every resume, a running recorder service is stopped, the field is looked up from the
        // current location, provider names are refreshed, and U-turn, multi-headland and wheel
        // angle calibration are rechecked.
        stopTrackRecorderServiceIfRunning()
        trackParamsViewModel.getFieldByLocation()
        gpsStatus.updateProviderName()
        gpsStatus.updateShortProviderName()

        trackParamsViewModel.checkUTurnAvailability()
        trackParamsViewModel.checkMultiHeadlandAvailability()
        trackParamsViewModel.checkWheelAngleCalibration()
    }

    private fun stopTrackRecorderServiceIfRunning() {
        try{
            // Walks the running processes and stops TrackRecorderService when a process name
            // equals the service class's simple name. Any exception is only logged, so resume goes
            // on.
            val activityManager = requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Get a list of currently running processes
            val runningProcesses = activityManager.runningAppProcesses
            Log.d("RUNNING_TRS", "IN")
            for (process in runningProcesses) {
                if(process.processName == TrackRecorderService::class.simpleName){
                    Log.d("RUNNING_TRS", process.processName)
                    requireContext().stopService(Intent(requireContext(), TrackRecorderService::class.java))
                }

            }
        }catch (ex: Exception){
            Log.e("RUNNING_TRS", ex.toString())
        }
    }

    private fun selectTask() {
        // Shown without a tag on the parent fragment manager.
        val dialog = SelectTaskDialogFragment()
        dialog.show(parentFragmentManager, null)
    }

    private fun selectField() {
        val dialog = SelectFieldDialogFragment()
        dialog.show(parentFragmentManager, null)
    }

    private fun showGpsStatus() {
        DialogUtils.showProviderStatusDialog(parentFragmentManager)
    }

    private fun selectPattern() {
        // Both helpers call the RoutePlanningFragment companion's openRoutPlanningFragment with
        // this fragment as the receiver, choosing the screen by key.
        with(RoutePlanningFragment) { openRoutPlanningFragment(RoutPlanningFragmentKey.PATTERNS) }
    }

    private fun openUTurnParameters() {
        with(RoutePlanningFragment) { openRoutPlanningFragment(RoutPlanningFragmentKey.U_TURN) }
    }

    override fun onLoadTrackChange(messageId: Int) {
        TODO("not implemented")
    }

    override fun onLoadTrackFinish() {
        TODO("not implemented")
    }

    /**
     * Removes the map objects this fragment added, namely track geometry, buffer overlays and the
     * headland polygon, when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearTrackGeometry()
        headlandsMultiPolygon?.remove()
    }

    /**
     * Public so it can also run from the task observer and the locked-parameters dialog. The
     * overlay list itself is left as it is.
     */
    fun clearTrackGeometry(){
        objectViewerHandler?.removeTrackGeometry()
        bufferPreviewGroundOverlay?.remove()
        bufferPreviewGroundOverlayList.forEach {
            it.remove()
        }
    }

    private fun showCalibrationDialog(calibrationState: CalibrationMandatoryType): AlertDialog {
        // "My equipment" opens AsbConnectActivity. "Skip" on a dual kit shows a second warning;
        // otherwise it turns tilt off and confirms the params. A null dual-kit value counts as
        // false.
        return showAlertCalibrationDialog(
            dialogType = calibrationState,
            title = getString(R.string.asb_calibration_need_to),
            subTitle = getString(R.string.asb_dialog_why_you_need_calibration_styled_subtitle),
            drawableRes = R.drawable.ic_asb_need_to_be_calibrated_info,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = getString(R.string.common_skip),
            onYesClick = {
                activity?.apply {
                    startActivity(Intent(this, AsbConnectActivity::class.java))
                }
            },
            onNoClick = {
                val isKitDual = trackParamsViewModel.isDualKitLiveData.value ?: false
                if (isKitDual) {
                    showAlertDialogForCalibrationForDualKit()
                } else {
                    trackParamsViewModel.turnOffTilt()
                    trackParamsViewModel.postTrackParamsConfirmed(true)
                }
            }
        )

    }
    private fun showAlertDialogForUTurnWidthImplementOffset() : AlertDialog {
        return showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_calibration_attention),
            subTitle = getString(R.string.uturn_implement_offset_message),
            drawableRes = R.drawable.ic_record_keeping_implement,
            btnYesTxt = getString(R.string.common_ok),
            onYesClick = {},
            onNoClick = {}
        )
    }
    private fun showAlertDialogForCalibrationForDualKit(): AlertDialog {
        // Skipping here confirms the params without turning tilt off, unlike the single-kit path.
        return showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_calibration_attention),
            subTitle = getString(R.string.asb_calibration_will_be_worth_without_calibration),
            drawableRes = R.drawable.ic_asb_tractor_need_to_be_calibrated,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = getString(R.string.common_skip),
            onYesClick = {
                activity?.apply {
                    startActivity(Intent(this, AsbConnectActivity::class.java))
                }
            },
            onNoClick = {
                trackParamsViewModel.postTrackParamsConfirmed(true)
            }
        )
    }

    private fun showNotSelectedPowerSteerProfileDialog(): AlertDialog {
        // The yes button opens vehicle selection, which goes through the ASB installation screen
        // when isAsb() holds. Skip does nothing.
        return showAlertCalibrationDialog(
            dialogType = CalibrationMandatoryType.MANDATORY_CALIBRATION,
            title = getString(R.string.u_turn_attention),
            subTitle = getString(R.string.asb_instalation_is_not_selected),
            drawableRes = R.drawable.ic_asb_installation_not_found,
            btnYesTxt = getString(R.string.asb_select_powersteer_profile),
            btnNoText = getString(R.string.common_skip),
            onYesClick = {
                selectVehicle(VehicleType.VEHICLE)
            },
            onNoClick = {

            }
        )

    }
    private fun showSelectedPowerSteerProfileIncorrectDialog(): AlertDialog {
        return showAlertCalibrationDialog(
            dialogType = CalibrationMandatoryType.MANDATORY_CALIBRATION,
            title = getString(R.string.u_turn_attention),
            subTitle = getString(R.string.asb_instalation_tractor_profile_swich),
            drawableRes = R.drawable.ic_asb_installation_not_found,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = getString(R.string.common_cancel),
            onYesClick = {
                activity?.apply {
                    startActivity(Intent(this, AsbConnectActivity::class.java))
                }
            },
            onNoClick = {}
        )

    }
    private fun showFailedSetupParamsToControllerDialog(vehicleId: Long? = null): AlertDialog {
        // The retry label and retry action both depend on vehicleId. With null, the negative label
        // is an empty string and the click sends nothing.
        return showFailedSetUpProfileDialog(
            title = getString(R.string.asb_failed_setup_parameters),
            subTitle = getString(R.string.asb_failed_setup_parameters_message),
            drawableRes = R.drawable.ic_asb_failed_to_set_up,
            btnYesTxt = getString(R.string.common_my_equipment),
            btnNoText = vehicleId?.let { getString(R.string.common_try_again) } ?: "",
            onYesClick = {
                activity?.apply {
                    startActivity(Intent(this, AsbConnectActivity::class.java))
                }
            },
            onNoClick = {
                vehicleId?.let {
                    trackParamsViewModel.sendAsbInstallationToDevice(it)
                }
            }
        )

    }

    private fun showValidationError(lengthUnits: LengthUnits): AlertDialog {
        return showGeneralErrorValidationDataDialog(
            lengthUnits = lengthUnits,
            btnYesText = getString(R.string.common_my_equipment),
            onYesClick = {
                activity?.apply {
                    startActivity(Intent(this, AsbConnectActivity::class.java))
                }
            })
    }

    private fun showEmptyFieldWithOpenGlDialog () {
        // Continuing confirms the params as they are. The other button opens field selection
        // instead.
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.common_warning)
            .setMessage(R.string.automatic_section_control_only_work_with_fielfd)
            .setPositiveButton(R.string.asb_my_equipment_start_navigation) { dialog, _ ->
                trackParamsViewModel.postTrackParamsConfirmed(true)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.select_field) { dialog, _ ->
                selectField()
                dialog.dismiss()
            }
            .show()
    }
    private fun showTooBigSectionAmountForGoogleMapDialog () {
        // Both buttons confirm the params. Only the switch button first sets the navigation map
        // type preference to true.
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(R.string.common_warning)
            .setMessage(R.string.too_big_section_amount_google_map)
            .setPositiveButton(R.string.stay_on_google_maps) { dialog, _ ->
                trackParamsViewModel.postTrackParamsConfirmed(true)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.switch_to_opengl) { dialog, _ ->
                lanviLinSettings.setPref("gl_map_type_navigation", true)
                trackParamsViewModel.postTrackParamsConfirmed(true)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Called from WrongProfileDialog through the callback registered in onViewCreated.
     */
    override fun onReselectClick() {
        selectVehicle(VehicleType.VEHICLE)
    }

    /**
     * Read only in onViewCreated, so a change made after the view exists has no effect until the
     * view is created again.
     */
    var restoredTrackId = -1L

    /**
     * Opens the machinery selection screen for the given vehicle type.
     */
    private fun selectVehicle(vehicleType: VehicleType) {
        // The ASB path is used only for VEHICLE while isAsb() holds. It passes the kit flag, the
        // current vehicle's rbVehicleId and the active installation id, and returns through
        // startAsbForResult. Every other case opens the generic machinery list in SELECT mode and
        // returns through startSimpleMachineryForResult.
        val intent = Intent(activity, AsbConnectActivity::class.java).apply {
            putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization())
        }

        if (isAsb() && vehicleType == VehicleType.VEHICLE){
            val isKit =
                lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
            val rbVehicleId = trackParamsViewModel.vehicle.value?.vehicle?.rbVehicleId
            val installationId = (trackParamsViewModel.asbActiveInstallation.value)?.id
            intent.apply {
                putExtra(
                    "type",
                    NavigationGraph.SelectInstallationFragment(
                        isKit, rbVehicleId, installationId,
                        FragmentOwner.NAVIGATION
                    )
                )
            }
            startAsbForResult.launch(intent)
        }else {
            intent.apply {
                putExtra("type", NavigationGraph.Machinery)
                putExtra("screenMode", ScreenMode.SELECT)
                putExtra("vehicleType", vehicleType)
            }
            startSimpleMachineryForResult.launch(intent)
        }
    }

    private fun updateSimpleMachinery(data: Intent?) {
        // Missing data, a missing array or an empty array is ignored. Only the first id counts:
        // [12, 7] posts 12. COMBINE is posted as a vehicle.
        data ?: return

        val selectType = data.getSerializableExtra("vehicleType") as VehicleType
        val machinery = data.getIntArrayExtra("selectedMachinery") ?: return
        if (machinery.isEmpty()) return
        val selectedId = machinery[0].toLong()

        when(selectType) {
            VehicleType.VEHICLE, VehicleType.COMBINE -> {
                trackParamsViewModel.postVehicleId(selectedId, updateVehicleWidth = true)
            }
            VehicleType.TRAILER -> {
                trackParamsViewModel.postImplementId(selectedId, updateVehicleWidth = true)
            }
        }
    }

    /**
     * Runs on a non-OK result and re-posts whatever vehicle and implement the view model already
     * holds.
     */
    private fun refreshSimpleMachinery() {
        trackParamsViewModel.vehicle.value?.vehicle?.let {
            // updateVehicleWidth is true for both re-posts, as for a fresh selection.
            trackParamsViewModel.postVehicleId(it.rbVehicleId.toLong(), updateVehicleWidth = true)
        }
        trackParamsViewModel.implement.value?.implement?.let {
            trackParamsViewModel.postImplementId(it.rbVehicleId.toLong(), updateVehicleWidth = true)
        }
    }

    private fun updateAsbMachinery(data: Intent) {
        // -1 marks that no vehicle id was returned, and then nothing is posted.
        data.getIntExtra("selected_vehicle_id", -1)
            .takeIf { it != -1 }
            ?.let {
                trackParamsViewModel.postVehicleId(it.toLong(), updateVehicleWidth = true)
            }
    }

    // Re-posts the vehicle currently held by the view model
    private fun refreshAsbMachinery() {
        trackParamsViewModel.vehicle.value?.vehicle?.let{
            trackParamsViewModel.postVehicleId(it.rbVehicleId.toLong(), updateVehicleWidth = true)
        }
    }

    private fun showLockedParametersDialog(): androidx.appcompat.app.AlertDialog {
        // "Keep current" does nothing. "Create new track" clears the params and geometry, and also
        // clears the overlays and recent routes on the map fragment when the host is
        // RecordTrackActivity.
        return showBaseAlertDialog(
            title = getString(R.string.locked_parameters),
            message = getString(R.string.locked_parameters_message),
            confirmButtonText = getString(R.string.common_keep_current),
            cancelButtonText = getString(R.string.common_create_new_track),
            onCancelClick = {
                trackParamsViewModel.clearParams()
                clearTrackGeometry()
                (activity as? RecordTrackActivity)?.mapFragment?.let {
                    it.removeOverlays()
                    it.removeRecentRoutesMap()
                }
            }
        )
    }

    private fun showOpenGlNotSupportAutoSteerDialog(): AlertDialog {
        // On accept, the navigation map type preference is set to false and the params are
        // confirmed.
        return requireActivity().showOpenGlIsNotSupportingAutoSteerDialog(isJustInfo = false) {
            lanviLinSettings.setPref("gl_map_type_navigation", false)
            trackParamsViewModel.postTrackParamsConfirmed(true)
        }
    }

    private fun showInvalidFieldGeometryDialog() {
        // Informational only; no action is attached to it.
        showBaseAlertDialog(
            title = getString(R.string.invalid_field_geometry_dialog_title),
            message = getString(R.string.invalid_field_geometry_solve_message_track_params),
            confirmButtonText = getString(R.string.got_it)
        )
    }

    private fun drawHeadlandOnMap(headland: SelectedHeadland) {
        // Launched in the fragment's lifecycleScope, not the view's, so drawing is cancelled only
        // when the fragment itself is destroyed.
        lifecycleScope.launch {
            this@NewTrackParamsFragment.drawHeadlandOnMapSuspended(headland)
        }
    }

    /**
     * Posts without updateVehicleWidth, so the view model's default for that parameter applies,
     * unlike the launcher result paths, which pass true.
     */
    override fun onVehicleSelect(vehicleId: Int) {
        trackParamsViewModel.postVehicleId(vehicleId.toLong())
    }
}
