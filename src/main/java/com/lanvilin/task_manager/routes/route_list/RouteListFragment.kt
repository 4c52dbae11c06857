/*
 * Lists the user's saved routes and tramlines in a RecyclerView, driven by LiveData from a view
 * model scoped to the host activity, and imports a route from a GeoJSON file. The import path runs
 * from the add button through a storage permission check, used only before Android Q, and a
 * one-time notice. It then opens a system file picker, reads the file on an IO thread, validates
 * it and opens the details screen. The row popup stores the chosen route, tramline and name in the
 * view model, and the favorite, delete and delete-consent handlers later read that selection. The
 * list controller can be replaced at runtime, so its click listeners are bound again after each
 * swap.
 */
package com.lanvilin.task_manager.routes.route_list

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.task_manager.billing.ui.extantions.showCreationRouteDialog
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationActivity
import com.lanvilin.task_manager.fields.tramlines.TramLineManagerActivity
import com.lanvilin.task_manager.routes.details.RouteDetailsFragment
import com.lanvilin.task_manager.routes.sort.RouteSortBottomSheet
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.BaseActivity
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.FragmentRouteListBinding
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.fragments.dialog.GotItDialog
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRoutesController
import com.alvorix.lanvilin.helper.ImportUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.lanvilin.sync.document.SyncCase

/**
 * Serves as the listener for every route popup it creates and for the swipe-to-refresh layout.
 */
class RouteListFragment : BaseBindingFragment<FragmentRouteListBinding>(
    R.layout.fragment_route_list,
), PopupMenu.OnMenuItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Bound to the host activity, so any fragment of that activity asking for this view model gets
     * the same instance, along with its selection, sort and filter state.
     */
    private val viewModel: RouteListViewModel by activityViewModels {
        RouteListViewModelFactory(requireActivity().application)
    }

    /**
     * Assigned in initView and replaced in the routes observer whenever newly added ids are
     * present, so it must not be cached elsewhere.
     */
    private lateinit var controller: SavedRoutesController
    /**
     * Holds the GeoJSON import subscriptions. These are cleared in onDestroy, not onDestroyView.
     */
    private val disposables = CompositeDisposable()

    /**
     * Pending delayed update of the empty-list state. It is cancelled on every new list emission
     * and in onDestroyView.
     */
    private var routesListJob: Job? = null

    /**
     * Registered as a field initializer, as the Activity Result API requires registration before
     * the fragment is started.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        when {
            // A grant continues into the GeoJSON notice and then the file picker.
            isGranted -> startFileSelection()
            else -> {
                // A denial only shows a notice. The request is not repeated from here.
                GotItDialog.newInstance(getString(R.string.permission_not_granted))
                    .show(childFragmentManager, "got_it_dialog")
            }
        }
    }

    /**
     * Handles the file picker result. A non-OK result is logged as a cancellation, and an OK
     * result with no Uri does nothing.
     */
    private val selectFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val selectedFileUri = result.data?.data
            if (selectedFileUri != null) {
                // Reads the picked content into a list of feature sets off the main thread and
                // delivers the result on the main thread, where dialogs and fragment transactions
                // can run.
                val single = ImportUtils.readGeoJson(requireContext(), selectedFileUri)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

                disposables.add(
                    single.subscribe(
                        { features ->
                            val error = when {
                                // Checks run in order and the first match wins. Two entries give
                                // the too-many-files error even if the first is valid, and exactly
                                // one non-empty entry gives no error only if verifyGeoJson accepts
                                // it.
                                features.isEmpty() -> getString(R.string.import_route_error_no_file)
                                features.size > 1 -> getString(R.string.import_route_error_too_many_files)
                                features.first().isEmpty() -> getString(R.string.import_route_error_empty_file)
                                ImportUtils.verifyGeoJson(features.first()) -> null
                                else -> getString(R.string.wrong_geometry)
                            }
                            // A non-null message is logged and shown. A null message means the
                            // file passed and opens the details screen.
                            error?.let {
                                Log.e(
                                    TAG,
                                    "readGeoJson()::Failed: $it",
                                )
                                GotItDialog.newInstance(it)
                                    .show(childFragmentManager, "got_it_dialog")
                            } ?: run {
                                // Details replace the list in the activity container and go on the
                                // back stack, so Back returns to this list.
                                parentFragmentManager.beginTransaction()
                                    .replace(
                                        com.lanvilin.data.R.id.container,
                                        RouteDetailsFragment.newInstance(features.first()),
                                    )
                                    .addToBackStack(null)
                                    .commit()
                                hideToolbar()
                            }
                        },
                        { error ->
                            Log.e(
                                TAG,
                                "readGeoJson()::Failed: ${error.message}",
                            )
                            // Read failures without a message are logged but show no dialog.
                            error.message?.let {
                                GotItDialog.newInstance(it)
                                    .show(childFragmentManager, "got_it_dialog")
                            }
                        },
                    ),
                )
            }
        } else {
            Log.d(TAG, "selectFileLauncher::Cancelled by user")
        }
    }

    override fun bind(view: View) = FragmentRouteListBinding.bind(view)

    /**
     * Assumes the host is a BaseSidebarActivity, and does nothing while the fragment is detached.
     */
    fun hideToolbar() {
        activity?.let { (it as BaseSidebarActivity).setToolbarVisible(false) }
    }

    /**
     * initView must run first because it creates the controller that setListeners and
     * setObservables use.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        setListeners()
        setObservables()
        DeleteDialog.listenForConsent(
            childFragmentManager,
            viewLifecycleOwner,
            object : DeleteDialog.ConsentDialogListener {
                override fun onDialogConsent() {
                    // A tramline id other than -1 sends the confirmed deletion to the tramline,
                    // and -1 sends it to the selected route.
                    if (viewModel.selectedTramlineId != -1) {
                        viewModel.deleteTramline()
                    } else {
                        viewModel.deleteRoute()
                    }
                }
            },
        )
    }

    private fun initView() {
        setHasOptionsMenu(true)
        controller = SavedRoutesController(requireContext())
        requireBinding().apply {
            // The fragment itself implements onRefresh for the swipe layout.
            splRoutes.setOnRefreshListener(this@RouteListFragment)
            rvPickList.adapter = controller.getAdapter()
        }
    }

    private fun setListeners() {
        requireBinding().apply {
            // The arrow button flips the sort direction, while the header opens the sheet for
            // choosing the sort method.
            btnSort.setOnClickListener {
                viewModel.changeSortDirection()
            }
            btnViewMode.setOnClickListener {
                viewModel.changeViewMode()
            }
            tvPickDialogHeader.setOnClickListener {
                RouteSortBottomSheet.newInstance().show(childFragmentManager, null)
            }
            // The add button enters the import path through the permission check.
            fab.setOnClickListener {
                requestNecessaryPermissions()
            }
        }

        initControllerClick()
    }

    private fun initControllerClick() {
        // Tramline rows open the tramline manager only with the premium TRAM_LINE feature,
        // otherwise the subscription screen. Other rows open the route details by id.
        controller.setOnRouteSelectedListener { route ->
            if (route.isTramLine) {
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                    val intent = Intent(
                        requireContext(),
                        TramLineManagerActivity::class.java,
                    )
                    intent.putExtra(
                        TramLineManagerActivity.ROUTE_ID,
                        route.routeId,
                    )
                    startActivity(intent)
                } else {
                    ActiveFeaturesManagerBase.openSubscriptionActivity(activity, false)
                }
            } else {
                parentFragmentManager.beginTransaction()
                    .replace(
                        com.lanvilin.data.R.id.container,
                        RouteDetailsFragment.newInstance(route.routeId),
                    )
                    .addToBackStack(null)
                    .commit()
                hideToolbar()
            }
        }

        // The row menu passes the display name resolved by the view model, not the raw route name.
        viewModel.let { vModel ->
            controller.setOnMenuClickedListener { anchor, savedRoute ->
                onPatternMenuSelect(
                    anchor = anchor,
                    routeId = savedRoute.routeId,
                    tramLineId = savedRoute.tramlineId,
                    routeName = vModel.getDisplayRouteName(savedRoute),
                    isFavorite = savedRoute.isFavorite,
                )
            }
        }
    }

    private fun setObservables() {
        // A view-mode change re-feeds the controller with the current routes value, which may
        // still be null before the first load, and then rebuilds the layout.
        viewModel.viewModeLiveData.observe(viewLifecycleOwner) { viewMode ->
            Log.e("loadRoutes_FRIZZ", "Load END")
            controller.setData(
                viewModel.savedRoutesLiveData.value,
                viewMode,
                viewModel.newlyAddedRouteIds.value,
            )

            initViewMode(viewMode)
        }

        viewModel.sortDirectionLiveData.observe(viewLifecycleOwner) { sortDirection ->
            initSortDirection(sortDirection)
        }

        viewModel.sortMethodLiveData.observe(viewLifecycleOwner) { sortMethod ->
            initSortMethod(sortMethod)
        }

        // Each new list first cancels any pending empty-state update from the previous emission.
        viewModel.savedRoutesLiveData.observe(viewLifecycleOwner) { routes ->
            routesListJob?.cancel()
            // An empty list updates the UI only after 500 ms, so an empty emission followed by a
            // non-empty one within that window never shows the empty message.
            if (routes.isEmpty()) {
                // Runs in the view model's scope, not the view lifecycle, so the cancel above or
                // onDestroyView stops it.
                routesListJob = viewModel.viewModelScope.launch {
                    delay(500L)
                    toggleNoRoutesUiVisibility(routes.isEmpty())
                }
            } else {
                // A non-empty list updates visibility at once.
                toggleNoRoutesUiVisibility(routes.isEmpty())
            }

            // When newly added ids exist, a fresh controller and adapter replace the old ones, and
            // click listeners are bound again because they belonged to the previous controller.
            if (!viewModel.newlyAddedRouteIds.value.isNullOrEmpty()) {
                controller = SavedRoutesController(requireContext())

                requireBinding().apply {
                    rvPickList.adapter = controller.getAdapter()
                }
                controller.setData(
                    routes,
                    viewModel.viewModeLiveData.value,
                    viewModel.newlyAddedRouteIds.value,
                )
                initControllerClick()
            } else {
                controller.setData(
                    routes,
                    viewModel.viewModeLiveData.value,
                    viewModel.newlyAddedRouteIds.value,
                )
            }
        }
        Log.e("loadRoutes_FRIZZ", "START Show fragment")
        // The load starts only after all observers are attached, so its first emissions are seen.
        viewModel.loadRecentPatterns()
    }

    /**
     * Hides the header and the sort and view-mode buttons for an empty list, and picks the message
     * by whether a search filter is active.
     */
    internal fun toggleNoRoutesUiVisibility(isListEmpty: Boolean) {
        requireBinding().apply {
            tvPickDialogHeader.isVisible = !isListEmpty
            btnSort.isVisible = !isListEmpty
            btnViewMode.isVisible = !isListEmpty
            tvNoRoutes.text = if (viewModel.isFilterActive) {
                getString(R.string.search_nothing_found)
            } else {
                getString(R.string.msg_no_routes)
            }
            tvNoRoutes.isVisible = isListEmpty
        }
    }

    /**
     * Builds the popup for one row and records which route it is for.
     */
    private fun onPatternMenuSelect(
        anchor: View,
        routeId: Int,
        tramLineId: Int? = null,
        routeName: String?,
        isFavorite: Boolean,
    ) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.menu_patterns_tracks, popup.menu)
        // Items are taken by position, so the menu resource must list favorite, rename and delete
        // in that order.
        val favoriteItem = popup.menu.getItem(0)
        favoriteItem.title = getString(
            if (isFavorite) R.string.toggle_not_favorite else R.string.toggle_favorite,
        )
        val renameItem = popup.menu.getItem(1)
        // Rename is always hidden in this menu.
        renameItem.isVisible = false
        val deleteItem = popup.menu.getItem(2)

        // Colors the whole delete title with the error color, from index 0 to its full length.
        val redStyleTitle = SpannableString(deleteItem.title)
        redStyleTitle.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.states_error)),
            0,
            redStyleTitle.length,
            0,
        )

        deleteItem.title = redStyleTitle
        popup.setOnMenuItemClickListener(this@RouteListFragment)
        popup.show()

        // The selection is stored after the popup is shown, and before any item can be clicked.
        // The tramline id and the name are only overwritten when they are non-null.
        viewModel.selectedRouteId = routeId
        if (tramLineId != null) {
            viewModel.selectedTramlineId = tramLineId
        }
        if (routeName != null) {
            viewModel.selectedRouteName = routeName
        }
    }

    /**
     * Returns true for the two handled items so the popup consumes the click. Delete only opens
     * the confirmation, and the deletion itself happens in the consent listener set up in
     * onViewCreated.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean = when (item?.itemId) {
        R.id.menu_favorite -> {
            viewModel.toggleFavorite()
            true
        }

        R.id.menu_delete -> {
            DeleteDialog.newInstance(
                viewModel.selectedRouteName,
            ).show(
                childFragmentManager,
                "delete_dialog",
            )
            true
        }

        else -> false
    }

    /**
     * Both modes remove the last item decoration, which is the spacing added by TABLE mode, so
     * switching does not stack decorations.
     */
    private fun initViewMode(viewMode: SavedRouteSettings.ViewMode) {
        requireBinding().apply {
            when (viewMode) {
                SavedRouteSettings.ViewMode.LIST -> {
                    btnViewMode.setImageResource(R.drawable.ic_view_grid)
                    rvPickList.layoutManager = LinearLayoutManager(rvPickList.context)
                    // remove last decoration
                    if (rvPickList.itemDecorationCount > 0) {
                        rvPickList.removeItemDecorationAt(rvPickList.itemDecorationCount - 1)
                    }
                }

                SavedRouteSettings.ViewMode.TABLE -> {
                    btnViewMode.setImageResource(R.drawable.ic_view_list)
                    val isTablet = rvPickList.resources.getBoolean(R.bool.is_tablet)
                    val isLandscape = rvPickList.resources.getBoolean(R.bool.is_landscape)
                    // Four columns only on tablets in landscape. A tablet in portrait or any phone
                    // gets two.
                    val spanCount = if (isTablet && isLandscape) {
                        4
                    } else {
                        2
                    }
                    rvPickList.layoutManager = GridLayoutManager(rvPickList.context, spanCount)
                    if (rvPickList.itemDecorationCount > 0) {
                        rvPickList.removeItemDecorationAt(rvPickList.itemDecorationCount - 1)
                    }

                    // Spacing is the dp16 dimension converted to pixels and truncated to an int,
                    // applied per span count.
                    rvPickList.addItemDecoration(
                        SpaceItemDecoration(
                            rvPickList.resources.getDimension(R.dimen.dp16).toInt(),
                            spanCount,
                        ),
                    )
                }
            }
        }
    }

    /**
     * An upward arrow marks ascending date order and a downward arrow marks descending.
     */
    private fun initSortDirection(sortDirection: SavedRouteSettings.SortDirection) {
        requireBinding().apply {
            val imageRes = when (sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> {
                    R.drawable.ic_arrow_upward
                }

                SavedRouteSettings.SortDirection.DATE_DESCENDING -> {
                    R.drawable.ic_arrow_downward
                }
            }
            btnSort.setImageResource(imageRes)
        }
    }

    /**
     * The header text names the active sort method, and tapping it opens the method sheet.
     */
    private fun initSortMethod(sortMethod: SavedRouteSettings.SortMethod) {
        requireBinding().apply {
            tvPickDialogHeader.text = when (sortMethod) {
                SavedRouteSettings.SortMethod.DATE -> {
                    getString(R.string.date)
                }

                SavedRouteSettings.SortMethod.FIELD -> {
                    getString(R.string.field)
                }

                SavedRouteSettings.SortMethod.NAME -> {
                    getString(R.string.common_name)
                }
            }
        }
    }

    /**
     * Whitespace-only text counts as empty. For example, "  " resets the filter instead of
     * filtering.
     */
    fun search(newText: String) {
        if (newText.trim().isNotBlank()) {
            viewModel.filter(newText)
        } else {
            viewModel.resetFilter()
        }
    }

    /**
     * From Android Q on, the picker opens with no permission request. Earlier versions need
     * READ_EXTERNAL_STORAGE.
     */
    private fun requestNecessaryPermissions() {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                startFileSelection()
            }

            else -> {
                val permission = Manifest.permission.READ_EXTERNAL_STORAGE
                when {
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        permission,
                    ) == PackageManager.PERMISSION_GRANTED -> startFileSelection()

                    // Before Q, the permission is requested directly when no rationale is due. In
                    // the rationale case, a notice is shown and the request follows on consent.
                    !shouldShowRequestPermissionRationale(permission) -> requestPermissionLauncher.launch(
                        permission,
                    )

                    else -> GotItDialog.newInstance(
                        getString(R.string.permission_not_granted),
                        object : GotItDialog.ConsentDialogListener {
                            override fun onDialogConsent() {
                                requestPermissionLauncher.launch(permission)
                            }
                        },
                    ).show(childFragmentManager, "got_it_dialog")
                }
            }
        }
    }

    /**
     * Offers the choice of importing through the same permission path or creating a route by hand.
     */
    private fun showRouteCreationDialog(): AlertDialog = showCreationRouteDialog(
        { requestNecessaryPermissions() },
        { startActivity(Intent(requireContext(), ManualRouteCreationActivity::class.java)) },
    )

    /**
     * Shows the GeoJSON-only notice until the user consents once. After that, the flag skips it
     * for every instance in this process.
     */
    private fun startFileSelection() {
        if (useOnlyGeoJsonDialogShown) {
            startFileSelectionConfirmed()
        } else {
            GotItDialog.newInstance(
                getString(R.string.dialog_msg_only_gejson_files),
                object : GotItDialog.ConsentDialogListener {
                    override fun onDialogConsent() {
                        // The flag is set only on consent, so dismissing the notice another way
                        // shows it again next time.
                        useOnlyGeoJsonDialogShown = true
                        startFileSelectionConfirmed()
                    }
                },
            ).show(childFragmentManager, "got_it_dialog")
        }
    }

    private fun startFileSelectionConfirmed() {
        // Any MIME type is accepted. GeoJSON validity is checked only after the file is read.
        val intent = Intent().apply {
            type = MIME_ALL
            action = Intent.ACTION_GET_CONTENT
        }
        selectFileLauncher.launch(intent)
    }

    companion object {
        private const val MIME_ALL = "*/*"
        private const val TAG = "RouteListFragment"
        /**
         * Kept in the companion object, so it lasts for the process but is not persisted and
         * resets on restart.
         */
        private var useOnlyGeoJsonDialogShown = false

        fun newInstance() = RouteListFragment()
    }

    /**
     * Asks the host activity to sync all documents. The spinner stays until finishRefresh clears
     * it.
     */
    override fun onRefresh() {
        activity?.let { (it as BaseActivity).loadDocuments(SyncCase.ALL) }
    }

    override fun onDestroyView() {
        // The delayed job touches the binding, so it is cancelled before the view goes away.
        routesListJob?.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Disposes any import still in progress when the fragment is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Does nothing once the view binding is gone. Otherwise it stops the spinner and reloads the
     * routes.
     */
    fun finishRefresh() {
        binding?.splRoutes?.let {
            it.isRefreshing = false
            viewModel.loadRecentPatterns()
        }
    }
}
