/*
 * Shows one route on a map with an editable name and a field dropdown, in two modes chosen by the
 * arguments: an existing route loaded by id, or a raw GeoJSON route being imported (routeId is
 * -1). initialUISetup wires listeners, the back callback and view-model observers, then starts
 * loading; map drawing and import observers are attached only once the map is ready. Saving goes
 * through checkParam to either updateRoute or saveImportedRoute. The shared flag
 * shouldInterceptBackPress is set by user edits or an import, and decides whether leaving shows
 * the save warning.
 */
package com.lanvilin.task_manager.routes.details

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.lanvilin.gps_guidance.maps.model.FiledBoundaryOverlay
import com.lanvilin.gps_guidance.ui.viewmodel.GeoJsonReaderViewModel
import com.lanvilin.task_manager.core.extension.ifIsAddedPerform
import com.lanvilin.task_manager.routes.model.AttachedField
import com.lanvilin.task_manager.routes.route_list.RouteListViewModel
import com.lanvilin.task_manager.routes.route_list.RouteListViewModelFactory
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputLayout
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.geojson.GeoJsonLineStringStyle
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.FragmentRouteDetailsBinding
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.fragments.RouteDetailsMapFragment
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class RouteDetailsFragment :
    BaseBindingFragment<FragmentRouteDetailsBinding>(R.layout.fragment_route_details) {

    /**
     * Fragment-scoped; the factory reads routeId from the arguments, so it must not be touched
     * before arguments are set.
     */
    private val viewModel: RouteDetailsViewModel by viewModels {
        RouteDetailsViewModelFactory(requireActivity().application, routeId)
    }

    /**
     * Activity-scoped, so it is shared with the route list screen; it only receives the id of a
     * newly saved imported route.
     */
    private val listViewModel: RouteListViewModel by activityViewModels {
        RouteListViewModelFactory(requireActivity().application)
    }

    /**
     * Parses rawRoute and exposes the layer JSON, A/B points, route coordinates and camera update
     * used in import mode.
     */
    private val geoJsonReaderViewModel: GeoJsonReaderViewModel by viewModels()

    /**
     * Null until getMapAsync delivers the map; every drawing and camera helper does nothing while
     * it is null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Set by name or field edits and by opening a raw route; cleared only just before a deliberate
     * back navigation.
     */
    private var shouldInterceptBackPress = false
    /**
     * Index in the full item list of the field shown as selected, or -1 when there are no fields;
     * the click listener needs it because the adapter leaves that item out.
     */
    private var selectedPosition: Int = -1

    /**
     * -1 when the fragment was created from a raw route, which selects import mode everywhere
     * below.
     */
    private val routeId: Int
        get() = requireArguments().getInt(ARG_ROUTE_ID, -1)

    private val rawRoute: String
        get() = requireArguments().getString(ARG_RAW_ROUTE, "")

    /**
     * Holds the save subscriptions; clearing them in onDestroyView stops success callbacks from
     * touching a destroyed view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Kept so initDropDown can detach the old watcher before setting text in code, which would
     * otherwise count as a user edit.
     */
    private var fieldTextWatcher: TextWatcher? = null

    override fun bind(view: View): FragmentRouteDetailsBinding =
        FragmentRouteDetailsBinding.bind(view)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * The back callback is tied to viewLifecycleOwner, and findRoute runs last so its results
     * reach observers that are already registered.
     */
    override fun initialUISetup(binding: FragmentRouteDetailsBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        setListeners()

        activity?.onBackPressedDispatcher?.apply {
            addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // if something was changed, show alert
                    if (shouldInterceptBackPress) {
                        showSaveChangesWarning()
                    } else {
                        // Requires the host activity to be a BaseSidebarActivity; the cast fails
                        // otherwise.
                        activity?.let { (it as BaseSidebarActivity).setToolbarVisible(true) }
                        // The callback is disabled before re-dispatching back, otherwise the
                        // activity would hand the press straight back to it.
                        this.isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            })
        }

        initMapView()
        setObservables()
        viewModel.findRoute()
    }

    /**
     * The layout must contain a RouteDetailsMapFragment under fragment_map, as the cast is not
     * optional.
     */
    private fun initMapView() {
        val routeDetailsMapFragment =
            childFragmentManager.findFragmentById(R.id.fragment_map) as RouteDetailsMapFragment

        routeDetailsMapFragment.getMapAsync { map ->
            initMap(map)
            // Observers are registered only after googleMap is set; LiveData still delivers its
            // latest value on observe, so data loaded earlier gets drawn.
            setObservablesForMap()
            setObservablesForImport()
            // Centering prefers the stored route viewport and falls back to the last camera update
            // from the import.
            routeDetailsMapFragment.onCenterMap = {
                viewModel.unionGeometryViewport.value?.let {
                    zoomMap(it)
                } ?: geoJsonReaderViewModel.cameraUpdateLiveData().value?.let {
                    zoomMap(it)
                }
            }
            routeDetailsMapFragment.setMapControlsVisible(true)
            routeDetailsMapFragment.setStaticModeEnabled(false)
        }
    }

    private fun setListeners() = requireBinding().run {
        // The adapter omits the selected item, so later positions shift down by one. Example:
        // items [A, B, C, D] with selectedPosition 1 give adapter [A, C, D]; tapping position 1
        // (C) maps to 2, tapping 0 (A) stays 0. With selectedPosition -1 no shift happens.
        actvField.setOnItemClickListener { _, _, position, _ ->
            viewModel.setSelectedField(
                when {
                    (selectedPosition in 0..position) -> position + 1
                    else -> position
                }
            )
        }

        // Unlike the system back button, the toolbar arrow always shows the warning, even without
        // changes.
        toolbar.setNavigationOnClickListener { showSaveChangesWarning() }

        btnSave.setOnClickListener {
            checkParam()
        }
    }

    private fun setObservables() {
        viewModel.routeName.observe(viewLifecycleOwner) { name ->
            requireBinding().tilName.editText?.setText(name)
            requireBinding().tilName.editText?.addTextChangedListener(onTextChanged = { _, _, _, _ ->
                shouldInterceptBackPress = true
            })
        }

        viewModel.fieldsMatchingRoute.observe(viewLifecycleOwner) {
            // Finds the current selection by id in the new list; -1 when nothing is selected or it
            // is not in the list.
            val selectedFieldPosition = viewModel.selectedFieldLiveData.value?.let { selectedField ->
                it!!.first.indexOfFirst {
                    it.id == selectedField.first.id
                }
            } ?: -1
            updateSelectedField(it!!.first, selectedFieldPosition, it.second)
        }

        viewModel.selectedFieldLiveData.observe(viewLifecycleOwner) {
            // Same path as above when the selection changes, using an empty list until fields have
            // loaded.
            val allFields = viewModel.fieldsMatchingRoute.value ?: Pair(emptyList(), false)
            val selectedFieldPosition = allFields.first.indexOfFirst { field ->
                field.id == it!!.first.id
            }
            updateSelectedField(allFields.first, selectedFieldPosition, it!!.second)
        }
    }

    /**
     * Set field list to display and select needed
     *
     */
    private fun updateSelectedField(
        fields: List<AttachedField>,
        selectedFieldPosition: Int,
        isFieldChangeNotAvailable: Boolean
    ) {
        initDropDown(
            fields.applyDisplayRepresentation(),
            selectedFieldPosition
        )
        Log.d("isFieldChangeNotAvail", isFieldChangeNotAvailable.toString())

        // initDropDown runs first, so this branch overrides the enabled state and the hidden
        // message it just set.
        if (isFieldChangeNotAvailable) {
            requireBinding().apply {
                actvField.isEnabled = !isFieldChangeNotAvailable
                tilField.isEnabled = !isFieldChangeNotAvailable

                tvNoField.isVisible = true
                tvNoField.text = getString(R.string.route_field_change_not_permited)
            }
        }
    }

    /**
     * Builds each label as the name, a space, then the distance suffix; a field with distance -1.0
     * named North becomes "North ".
     */
    private fun List<AttachedField>.applyDisplayRepresentation() = map { field ->
        "${field.name} ${field.distance.getDistanceSuffix()}"
    }

    private fun Double.getDistanceSuffix() = when {
        // A negative distance means no distance is known, so no suffix is added.
        this < 0.0 -> ""
        else -> "- ${MetricConverter.getShortLength(context).toUserSystemStr(this)}"
    }

    /**
     * These overlays are added on each emission without clearing earlier ones; only clearMap
     * removes them.
     */
    private fun setObservablesForMap() {
        viewModel.pairOfPoints.observe(viewLifecycleOwner) {
            drawPointsOnMap(it)
        }
        viewModel.routePerimeter.observe(viewLifecycleOwner) {
            // The perimeter arrives as a coordinate list and is turned into a LineString before
            // drawing.
            it?.let { drawRouteOnMap(SpatialUtils.newLineString(it.toTypedArray())) }
        }

        viewModel.routeLine.observe(viewLifecycleOwner) {
            drawRouteOnMap(it)
        }

        viewModel.unionGeometryViewport.observe(viewLifecycleOwner) {
            zoomMap(it)
        }
    }

    private fun setObservablesForImport() {

        // Runs after initMap has passed rawRoute to the reader; the layer is styled, shown, used
        // to fill the name field and to compute a camera update padded by dp48.
        geoJsonReaderViewModel.importedJsonObjectLiveData().observe(viewLifecycleOwner) { rawJson ->
            val geoJsonLayer = GeoJsonLayer(googleMap, rawJson)
            setLayerStyle(geoJsonLayer)
            geoJsonLayer.addLayerToMap()
            requireBinding().tilName.editText?.setText(parsePatternName(geoJsonLayer, rawJson))

            geoJsonReaderViewModel.calculateCameraPositionByGeoJson(
                geoJsonLayer,
                resources.getDimensionPixelSize(R.dimen.dp48)
            )
        }

        geoJsonReaderViewModel.cameraUpdateLiveData().observe(viewLifecycleOwner) {
            // Import camera updates animate, while zoomMap moves the camera instantly.
            googleMap?.animateCamera(it)
        }

        geoJsonReaderViewModel.abPointsLiveData().observe(viewLifecycleOwner) {
            drawPointsOnMap(it)
            // The A point drives the search for fields that match the imported route.
            viewModel.findMatchedFields(it.first)
        }

    }

    private fun initDropDown(items: List<String>, initialPos: Int) {
        val binding = requireBinding()
        // Detached first so that setting the text below does not set shouldInterceptBackPress.
        fieldTextWatcher?.let { binding.actvField.removeTextChangedListener(it) }
        if (items.isNotEmpty()) {
            // When the selection is not in the list, route mode shows the last entry, while import
            // mode picks the first and also records it in the view model.
            selectedPosition = if (initialPos < 0) {
                if (routeId != -1) {
                    items.lastIndex
                } else {
                    viewModel.setSelectedField(0)
                    0
                }
            } else {
                initialPos
            }

            val adapterItems = items.toMutableList()

            // The selected entry is removed so the dropdown only offers other choices; this is the
            // shift the click listener undoes.
            adapterItems.removeAt(selectedPosition)
            // In route mode the last remaining entry containing the no-field string is also
            // dropped from the choices.
            if (routeId != -1) adapterItems.indexOfLast {
                it.contains(getString(R.string.no_field))
            }.also {
                if (it >= 0) adapterItems.removeAt(it)
            }


            binding.actvField.setAdapter(
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    adapterItems
                )
            )
            // Passing false keeps the dropdown from filtering its list to match this text.
            binding.actvField.setText(items[selectedPosition], false)
            binding.actvField.isEnabled = true
            // The dropdown icon is shown only when at least one other field can be picked.
            if (adapterItems.isNotEmpty()) {
                requireBinding().tilField.setEndIconMode(TextInputLayout.END_ICON_DROPDOWN_MENU)
            } else {
                requireBinding().tilField.setEndIconMode(TextInputLayout.END_ICON_NONE)
            }

            binding.tvNoField.isVisible = false
            // Attached only after the programmatic setText, so it reacts to later user changes.
            fieldTextWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    shouldInterceptBackPress = true
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }.also { binding.actvField.addTextChangedListener(it) }
        } else {
            // An empty list shows the no-field text in a disabled control with the message
            // visible.
            selectedPosition = -1
            binding.actvField.setText(getString(R.string.no_field), false)
            binding.actvField.isEnabled = false
            binding.tilField.setEndIconMode(TextInputLayout.END_ICON_NONE)
            binding.tvNoField.isVisible = true
        }
    }

    private fun initMap(map: GoogleMap) {
        map.mapType = GoogleMap.MAP_TYPE_HYBRID

        // All gestures are off; the map is moved only through the camera helpers.
        map.uiSettings.setAllGesturesEnabled(false)
        googleMap = map
        // An opened raw route counts as unsaved from the start, so leaving it prompts the save
        // warning.
        if (rawRoute.isNotEmpty()) {
            shouldInterceptBackPress = true
            geoJsonReaderViewModel.provideGeoJson(rawRoute)
        }

    }

    private fun setLayerStyle(layer: GeoJsonLayer) {
        // Every feature gets the same white line style, 5 pixels wide.
        layer.features.forEach { feature ->
            val style = GeoJsonLineStringStyle().apply {
                color = Color.WHITE
                width = 5F
            }
            feature.lineStringStyle = style
        }
    }

    /**
     * Name priority: the first feature's "Name" property, then a top-level "name" key, else the
     * fixed fallback name.
     */
    private fun parsePatternName(layer: GeoJsonLayer, rawJson: JSONObject): String {
        val feature = layer.features.firstOrNull()
        return if (feature != null && feature.hasProperty(NAME_PROPERTY)) {
            feature.getProperty(NAME_PROPERTY)
        } else if (rawJson.has(NAME_PROPERTY_JSON)) {
            rawJson.getString(NAME_PROPERTY_JSON)
        } else {
            FALLBACK_NAME
        }
    }

    /**
     * Removes every overlay, resets the geometry loader, then redraws from the cached LiveData
     * values of the active mode.
     */
    private fun clearMap() {
        googleMap?.let { map ->
            map.clear()
            val routeDetailsMapFragment =
                childFragmentManager.findFragmentById(R.id.fragment_map) as? RouteDetailsMapFragment
            routeDetailsMapFragment?.resetGeometryLoader()
            if (routeId == -1) {
                geoJsonReaderViewModel.importedJsonObjectLiveData().value?.let {
                    GeoJsonLayer(googleMap, it)
                        .apply {
                            setLayerStyle(this)
                            addLayerToMap()
                        }
                }

                geoJsonReaderViewModel.abPointsLiveData().value?.let { drawPointsOnMap(it) }
            } else {
                viewModel.pairOfPoints.value?.let { drawPointsOnMap(it) }
                viewModel.routePerimeter.value?.let { drawRouteOnMap(SpatialUtils.newLineString(it.toTypedArray())) }
                viewModel.routeLine.value?.let { drawRouteOnMap(it) }

            }
        }
    }

    /**
     * Adds an A and a B marker for whichever points are non-null; returns null when the map is not
     * ready.
     */
    private fun drawPointsOnMap(points: Pair<LatLng?, LatLng?>) = googleMap?.run {
        points.first?.let {
            addMarker(
                MarkerOptions()
                    .position(it)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_a_new))
            )
        }

        points.second?.let {
            addMarker(
                MarkerOptions()
                    .position(it)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_b_new))
            )
        }
    }

    /**
     * Each call creates a new overlay for the line; a null line draws nothing.
     */
    private fun drawRouteOnMap(routeLine: LineString?) {
        if (routeLine == null) return
        googleMap?.let { googleMap ->
            val filedBoundaryOverlay = FiledBoundaryOverlay(
                requireContext(),
                googleMap,
                -1,
                5
            )
            filedBoundaryOverlay.update(routeLine)
        }
    }

    /**
     * Null bounds are ignored; otherwise the camera fits the bounds with dp48 pixels of padding.
     */
    private fun zoomMap(bounds: LatLngBounds?) = bounds?.let {
        zoomMap(
            CameraUpdateFactory.newLatLngBounds(
                it,
                resources.getDimensionPixelSize(R.dimen.dp48)
            )
        )
    }

    private fun zoomMap(boundsUpdate: CameraUpdate) = googleMap?.moveCamera(boundsUpdate)


    private fun checkParam() {
        // The name is trimmed, so a name made only of spaces fails the check and shows the error
        // without saving.
        val routeName = binding?.tilName?.editText?.text.toString().trim()
        if (routeName.isBlank()) {
            binding?.tilName?.error = getString(R.string.name_too_short)
        } else {
            if (routeId == -1) {
                saveImportedRoute(routeName)
            } else {
                updateRoute(routeName)
            }
        }
    }

    /**
     * On success the flag is cleared before dispatching back, so the back callback leaves instead
     * of warning; a failure is only logged and the screen stays open.
     */
    private fun updateRoute(routeName: String) =
        viewModel.updateRoute(routeName)
            .subscribe(
                {
                    shouldInterceptBackPress = false
                    activity?.onBackPressedDispatcher?.onBackPressed()
                },
                { CrashlyticsUtils.logThrowable(it) }
            ).also {
                disposables.add(it)
            }

    private fun saveImportedRoute(routeName: String) {
        // Returns without saving or any message if the import has not yet produced A/B points or
        // route coordinates.
        val abPoints = geoJsonReaderViewModel.abPointsLiveData().value ?: return
        val routeCoordinates = geoJsonReaderViewModel.routeLiveData().value ?: return

        viewModel.saveNewRoute(routeName, abPoints, routeCoordinates)
            .subscribe(
                {
                    shouldInterceptBackPress = false
                    // The new id goes to the shared list view model before leaving.
                    listViewModel.postNewlyAddedRouteIds(listOf(it))
                    activity?.onBackPressedDispatcher?.onBackPressed()
                },
                { CrashlyticsUtils.logThrowable(it) }
            ).also {
                disposables.add(it)
            }
    }

    /**
     * Shown only while the fragment is added. OK runs the normal save, which still stops on a
     * blank name; Cancel discards by clearing the flag and leaving.
     */
    private fun showSaveChangesWarning() = ifIsAddedPerform {
        AlertDialogFactory(
            requireContext(),
            getString(R.string.common_warning),
            getString(R.string.save_track_message),
            getString(R.string.common_ok),
            getString(R.string.common_cancel),
            DialogInterface.OnClickListener { _, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> checkParam()
                    DialogInterface.BUTTON_NEUTRAL -> Unit // do nothing
                    DialogInterface.BUTTON_NEGATIVE -> {
                        shouldInterceptBackPress = false
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
        ).create().show()
    }

    companion object {

        private const val ARG_ROUTE_ID = "arg.routeId"
        private const val ARG_RAW_ROUTE = "arg.rawRoute"
        private const val NAME_PROPERTY = "Name"
        private const val NAME_PROPERTY_JSON = "name"
        private const val FALLBACK_NAME = "Imported route"

        /**
         * Opens an existing route; rawRoute stays empty.
         */
        fun newInstance(routId: Int) = RouteDetailsFragment()
            .apply {
                arguments = Bundle()
                    .apply { putInt(ARG_ROUTE_ID, routId) }
            }

        /**
         * Opens a GeoJSON import; routeId stays -1, selecting import mode.
         */
        fun newInstance(rawRoute: String) = RouteDetailsFragment()
            .apply {
                arguments = Bundle()
                    .apply { putString(ARG_RAW_ROUTE, rawRoute) }
            }
    }
}
