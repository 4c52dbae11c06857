/*
 * Shows saved routes in a full-screen dialog and hands the chosen route back to the hosting
 * activity. A presenter, built in onCreate from the field id in the arguments, loads, sorts,
 * filters and edits the routes. It pushes results back through setRouteList, which sets the
 * empty-state text, the list or grid layout and the sort icon, then feeds the controller. Tapping
 * a row looks up its RouteEntity, passes it to SelectedRouteListener and dismisses the dialog. A
 * row's popup menu records that row's route and tram line ids in both the dialog and the
 * presenter, so favorite, rename and delete act on that row; the ids are also kept in saved state.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.databinding.PickFullscreenDialogBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.fragments.dialog.RenameDialog
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRoutesController
import com.alvorix.lanvilin.fragments.pattern.presenter.RecentPatternPresenter
import com.alvorix.lanvilin.fragments.pattern.presenter.RecentPatternPresenterImpl

/**
 * Class used to display saved pattern items.
 */
class RecentPatternDialog : BaseBindingDialogFragment<PickFullscreenDialogBinding>(R.layout.pick_fullscreen_dialog),
    RecentPatternView, PopupMenu.OnMenuItemClickListener, RenameDialog.RenameDialogListener,
    DeleteDialog.ConsentDialogListener {

    /**
     * Set in onAttach by casting the host activity, so the cast throws if a host does not
     * implement SelectedRouteListener.
     */
    private lateinit var selectedRouteListener: SelectedRouteListener
    private var isCurveAvailable = true
    /**
     * Passed unchanged to onRouteSelect together with the chosen route.
     */
    private var isRndLine = false
    /**
     * Built in onViewCreated before loadPatterns runs, because setRouteList writes the routes into
     * it.
     */
    private lateinit var controller: SavedRoutesController

    /**
     * Attached to this view in onCreate and detached in onDestroyView.
     */
    private lateinit var presenter: RecentPatternPresenter

    /**
     * The route and tram line the row menu acts on; kept so that its rename or delete dialog still
     * acts on them after the dialogs are recreated.
     */
    private var selectedRouteId = -1
    /**
     * A value of -1 means none; a row without a tram line id is also stored as -1.
     */
    private var selectedTramLineId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
        // The fallback only applies when there is no arguments bundle at all; a bundle that lacks
        // the key makes getBoolean return false.
        isCurveAvailable = arguments?.getBoolean(ARG_CURVE_AVAILABLE) ?: true
        isRndLine = arguments?.getBoolean(ARG_IS_RND_LINE) ?: false
        // A field id of -1 is what the newInstance overload without a field id stores.
        presenter = RecentPatternPresenterImpl(
            requireContext(),
            arguments?.getInt(ARG_ROUTE_FIELD) ?: -1,
            SavedRouteSettings(requireContext())
        )
        presenter.onAttachView(this)
        // Restored before being handed to the presenter, so a rename or delete dialog that
        // survives recreation still acts on the row picked before it.
        selectedRouteId = savedInstanceState?.getInt(STATE_SELECTED_ROUTE, -1) ?: -1
        selectedTramLineId = savedInstanceState?.getInt(STATE_SELECTED_TRAM_LINE, -1) ?: -1
        presenter.setSelectedTramLineId(selectedTramLineId)
        presenter.setSelectedRouteId(selectedRouteId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_ROUTE, selectedRouteId)
        outState.putInt(STATE_SELECTED_TRAM_LINE, selectedTramLineId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        selectedRouteListener = activity as SelectedRouteListener
    }

    override fun bind(view: View) = PickFullscreenDialogBinding.bind(view)

    /**
     * True only for the manual AB, straight AB and straight headland patterns.
     */
    fun isPatternAvailableForASB(pattern: NavPattern): Boolean =
        pattern == NavPattern.AB_MANUAL || pattern == NavPattern.AB_STRAIGHT ||
                pattern == NavPattern.HEADLAND_STRAIGHT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Registers this dialog as the listener for the child delete and rename dialogs and passes
        // them the view lifecycle owner; their results reach onDialogConsent and
        // onFinishEditDialog.
        DeleteDialog.listenForConsent(childFragmentManager, viewLifecycleOwner, this)
        RenameDialog.listenForRename(childFragmentManager, viewLifecycleOwner, this)
        controller = SavedRoutesController(requireContext()).apply {
            setOnRouteSelectedListener {
                // A tram line row needs the premium tram line feature. Without it, the
                // subscription screen opens and the dialog stays open with nothing selected.
                if (it.isTramLine && !ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                    ActiveFeaturesManagerBase.openSubscriptionActivity(activity, true)
                    return@setOnRouteSelectedListener
                }

                // If no route matches the id, nothing further happens and the dialog is not
                // dismissed.
                val route: RouteEntity? = presenter.getRouteById(it.routeId)

                // Copies the row's tram line id onto the entity, so the listener gets the tram
                // line that was tapped and not just the route.
                if (it.isTramLine && route != null) {
                    route.tramLineId = it.tramlineId!!
                }

                if (route != null) {
                    selectedRouteListener.onRouteSelect(route, isRndLine)
                    dismiss()
                }
            }

            setOnMenuClickedListener { v, route ->
                PopupMenu(context, v).apply {
                    menuInflater.inflate(R.menu.menu_patterns_tracks, menu)
                    // The first menu item is labelled as the opposite of the route's current
                    // state, so a favorite route offers "not favorite".
                    menu.getItem(0).title =
                        getString(if (route.isFavorite) R.string.toggle_not_favorite else R.string.toggle_favorite)
                    setOnMenuItemClickListener(this@RecentPatternDialog)
                    show()
                }
                // Stores the row's ids after the menu is shown; the menu's item clicks come later
                // and use this selection through the presenter.
                selectedTramLineId = route.tramlineId ?: -1
                selectedRouteId = route.routeId
                presenter.setSelectedTramLineId(selectedTramLineId)
                presenter.setSelectedRouteId(selectedRouteId)
            }
        }
        requireBinding().rvPickList.adapter = controller.getAdapter()
        requireBinding().toolbar.apply {
            title = getString(R.string.pattern_manager)
            setNavigationOnClickListener { dismiss() }
            initToolbarSearchView(this)
        }

        // Runs last, after the adapter and toolbar are set, because the presenter's results are
        // written through setRouteList into the controller.
        presenter.loadPatterns()
        setListeners()
    }

    private fun setListeners() {
        requireBinding().btnSort.setOnClickListener { presenter.changeSortMethod() }
        requireBinding().btnViewMode.setOnClickListener { presenter.changeViewMode() }
    }

    companion object {
        const val ARG_CURVE_AVAILABLE = "arg.isCurveAvailable"
        const val ARG_IS_RND_LINE = "arg.isRndLine"
        const val ARG_ROUTE_FIELD = "arg.routeField"
        private const val STATE_SELECTED_ROUTE = "state.selectedRoute"
        private const val STATE_SELECTED_TRAM_LINE = "state.selectedTramLine"

        @JvmStatic
        fun newInstance(isCurveAvailable: Boolean, isRndLine: Boolean = false): RecentPatternDialog =
            RecentPatternDialog().apply {
                arguments = Bundle().apply {
                    // -1 marks that no field was given.
                    putInt(ARG_ROUTE_FIELD, -1)
                    putBoolean(ARG_CURVE_AVAILABLE, isCurveAvailable)
                    putBoolean(ARG_IS_RND_LINE, isRndLine)
                }
            }

        @JvmStatic
        fun newInstance(
            routeFieldId: Int,
            isCurveAvailable: Boolean,
            isRndLine: Boolean = false
        ): RecentPatternDialog =
            RecentPatternDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_ROUTE_FIELD, routeFieldId)
                    putBoolean(ARG_CURVE_AVAILABLE, isCurveAvailable)
                    putBoolean(ARG_IS_RND_LINE, isRndLine)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    override fun setRouteList(
        routes: MutableList<SavedRoute>,
        field: FieldEntity?,
        viewMode: SavedRouteSettings.ViewMode,
        sortDirection: SavedRouteSettings.SortDirection,
        isTrackListFiltered: Boolean
    ) {
        // With no routes, the empty-state text depends on the filter: an active search shows the
        // nothing-found text, otherwise the no-routes text.
        when {
            routes.isEmpty() -> {
                requireBinding().emptyList.root.visibility = View.VISIBLE
                if (isTrackListFiltered) {
                    requireBinding().emptyList.tvTracksListEmpty.text = getString(R.string.search_nothing_found)
                } else {
                    requireBinding().emptyList.tvTracksListEmpty.text = getString(R.string.msg_no_routes)
                }
            }
            else ->
                requireBinding().emptyList.root.visibility = View.GONE
        }

        initViewMode(viewMode)
        initSortDirection(sortDirection)

        // The third argument is always passed as an empty list here.
        controller.setData(routes, viewMode, emptyList())
    }

    /** Applies the view mode to the toggle icon and the list layout. */
    private fun initViewMode(viewMode: SavedRouteSettings.ViewMode) {
        when (viewMode) {
            SavedRouteSettings.ViewMode.LIST -> {
                requireBinding().btnViewMode.setImageResource(R.drawable.ic_view_grid)

                requireBinding().rvPickList.apply {
                    layoutManager = LinearLayoutManager(context)
                    // Only the last decoration is removed. The grid branch adds one each time it
                    // runs, so this keeps the spacing from stacking when the mode is applied
                    // again.
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(itemDecorationCount - 1)
                    }
                }
            }
            SavedRouteSettings.ViewMode.TABLE -> {
                requireBinding().btnViewMode.setImageResource(R.drawable.ic_view_list)

                val isTablet = requireBinding().rvPickList.resources.getBoolean(R.bool.is_tablet)
                val isLandscape = requireBinding().rvPickList.resources.getBoolean(R.bool.is_landscape)

                // Landscape tablets get four columns; portrait tablets and phones get two.
                val spanCount = if (isTablet) {
                    if (isLandscape) 4 else 2
                } else {
                    2
                }

                requireBinding().rvPickList.apply {
                    layoutManager = GridLayoutManager(context, spanCount)
                    if (itemDecorationCount > 0) {
                        removeItemDecorationAt(itemDecorationCount - 1)
                    }
                    // Spacing comes from the dp16 dimension and is given the same span count as
                    // the grid, so the spacing matches the columns.
                    addItemDecoration(
                        SpaceItemDecoration(
                            resources.getDimension(R.dimen.dp16).toInt(),
                            spanCount
                        )
                    )
                }
            }
        }
    }

    /** Change the displayed image based on the sort direction. */
    private fun initSortDirection(sortDirection: SavedRouteSettings.SortDirection) {
        requireBinding().btnSort.setImageResource(
            when (sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> R.drawable.ic_arrow_upward
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> R.drawable.ic_arrow_downward
            }
        )
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_favorite -> {
                // The presenter toggles the route last chosen through a row menu.
                presenter.toggleFavorite()
                return true
            }
            R.id.menu_rename -> {
                // The rename dialog starts with the selected route's current name. The entered
                // text comes back in onFinishEditDialog, which passes it to the presenter.
                RenameDialog.newInstance(
                    presenter.getSelectedRouteName(),
                    getString(R.string.pattern_hint_pattern_name)
                ).show(childFragmentManager, "rename dialog")
                return true
            }
            R.id.menu_delete -> {
                DeleteDialog.newInstance(presenter.getSelectedRouteName()).show(
                    childFragmentManager, "warning dialog"
                )
                return true
            }
        }
        return false
    }

    override fun onFinishEditDialog(inputText: String) {
        presenter.editRouteName(inputText)
    }

    override fun onDialogConsent() {
        presenter.deleteSavedRouteItem()
    }

    /** Sets search view to the toolbar, which allows user to filter pattern items by his input. */
    private fun initToolbarSearchView(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_search)
        val searchItem = toolbar.menu.findItem(R.id.menu_search)
        val searchView: SearchView = searchItem.actionView as SearchView
        searchView.queryHint = getString(R.string.pattern_hint_pattern_name)
        // Removes the width limit so the expanded search field can take the whole toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                // Text that is only whitespace counts as no query: for example, "  " resets the
                // filter instead of searching for spaces.
                if (newText.trim().isNotBlank()) {
                    presenter.filterPatternListByName(newText)
                } else {
                    presenter.resetFilter()
                }
                return true
            }
        })
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true
            // Closing the search also clears the filter, so the full list returns even if text was
            // still typed.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter.resetFilter()
                return true
            }
        })
    }

    /** Shows the ASB curve warning dialog. */
    private fun showAsbCurveDialog() {
        AlertDialog.Builder(requireActivity(), R.style.AppTheme_AlertDialog_GreenTitle)
            .setTitle(R.string.common_warning)
            .setMessage(R.string.asb_curve_warning_message)
            .setNegativeButton(R.string.common_ok) { _, _ -> }
            .show()
    }
}
