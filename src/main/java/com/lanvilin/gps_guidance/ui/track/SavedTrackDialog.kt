/*
 * Shows a full-screen list of saved tracks for the field and task given as arguments. From it the
 * user can search, sort, switch between list and grid, rename, favorite, delete, or pick a track.
 * The fragment is a passive view. It builds and attaches its presenter in onCreate from the
 * arguments and forwards button clicks and search text to it. The presenter sends data back
 * through setTracks. A row menu stores the chosen track id both here and in the presenter. The
 * rename and delete dialogs then report back through listener callbacks registered in
 * onViewCreated. Picking a track hands its index to the host activity and closes the dialog.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.listeners.OnTrackSelectedListener
import com.lanvilin.gps_guidance.presenter.SavedTrackPresenter
import com.lanvilin.gps_guidance.presenter.SavedTrackPresenterImpl
import com.lanvilin.gps_guidance.ui.track.adapter.SavedTrackController
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings
import com.lanvilin.gps_guidance.view.SavedTrackView
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.PickFullscreenDialogBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import com.alvorix.lanvilin.fragments.dialog.RenameDialog
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration

/**
 * One instance handles adapter row taps, popup menu clicks and the results of both child dialogs,
 * so all user actions meet in this class.
 */
class SavedTrackDialog : BaseBindingDialogFragment<PickFullscreenDialogBinding>(R.layout.pick_fullscreen_dialog),
    SavedTrackView, SavedTrackController.OnTrackSelectedListener, SavedTrackController.OnTrackMenuClick,
    PopupMenu.OnMenuItemClickListener,
    DeleteDialog.ConsentDialogListener, RenameDialog.RenameDialogListener {

    /**
     * Assigned in onAttach by casting the host activity, so a host that does not implement the
     * interface fails there with a ClassCastException.
     */
    private lateinit var onTrackSelectedListener: OnTrackSelectedListener
    /**
     * Created in onCreate and detached in onDestroyView, so it is attached to this view while the
     * view exists.
     */
    private lateinit var presenter: SavedTrackPresenter
    /**
     * Rebuilt in every onViewCreated, so its adapter always belongs to the current RecyclerView.
     */
    private lateinit var controller: SavedTrackController

    /**
     * The track the row menu acts on; kept so that its rename or delete dialog still acts on it
     * after the dialogs are recreated.
     */
    private var selectedTrackId = -1

    override fun bind(view: View): PickFullscreenDialogBinding = PickFullscreenDialogBinding.bind(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)
        // Both ids fall back to -1 when the arguments lack them; newInstance always sets both.
        val fieldId = arguments?.getLong(K_FIELD_ID) ?: -1L
        val taskId = arguments?.getLong(K_TASK_ID) ?: -1L
        presenter = SavedTrackPresenterImpl(
            fieldId,
            taskId,
            lanviLinApplication.getInstance().contentResolver,
            SavedTrackSettings(requireContext())
        )
        presenter.onAttachView(this)
        // A fresh start gives -1, meaning no row has been chosen. After recreation, this restores
        // the id saved in onSaveInstanceState and passes it to the new presenter.
        selectedTrackId = savedInstanceState?.getInt(K_SELECTED_TRACK_ID, -1) ?: -1
        presenter.setSelectedTrackId(selectedTrackId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(K_SELECTED_TRACK_ID, selectedTrackId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onTrackSelectedListener = activity as OnTrackSelectedListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Registered on childFragmentManager with the view lifecycle, so results from a dialog
        // that survived recreation reach this fragment's new view.
        DeleteDialog.listenForConsent(childFragmentManager, viewLifecycleOwner, this)
        RenameDialog.listenForRename(childFragmentManager, viewLifecycleOwner, this)
        controller = SavedTrackController(requireContext(), this, this)
        requireBinding().rvPickList.adapter = controller.adapter
        val toolbar = requireBinding().toolbar
        toolbar.title = getString(R.string.select_saved_track_dialog_title)
        toolbar.setNavigationOnClickListener { dismiss() }
        initToolbarSearchView(toolbar)
        // This call comes after controller and toolbar setup, because setTracks, the presenter's
        // way back to this view, needs the controller and the binding.
        presenter.onViewCreated()
        setListeners()
    }

    private fun setListeners() {
        requireBinding().btnSort.setOnClickListener {
            presenter.changeSortMethod()
        }
        requireBinding().btnViewMode.setOnClickListener {
            presenter.changeViewMode()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()
    }

    /**
     * Shows the empty state only for an empty list. A filtered list gives "nothing found".
     * Otherwise the message is followed by the quoted field name, e.g. a field named North yields
     * the message plus " \"North\"". Icons and layout are updated before the controller gets the
     * data.
     */
    override fun setTracks(
        tracks: List<TrackEntity>,
        viewMode: SavedTrackSettings.ViewMode,
        sortMethod: SavedTrackSettings.SortMethod,
        field: FieldEntity,
        isTrackListFiltered: Boolean
    ) {
        with(requireBinding()) {
            emptyList.apply {
                if (tracks.isEmpty()) {
                    root.visibility = View.VISIBLE
                    if (isTrackListFiltered) {
                        tvTracksListEmpty.text = getString(R.string.search_nothing_found)
                    } else {
                        tvTracksListEmpty.text = getString(R.string.empty_recent_route_msg) + " \"${field.name}\""
                    }
                } else {
                    root.visibility = View.GONE
                }
            }
        }
        initSortMethod(sortMethod)
        initViewMode(viewMode)
        controller.setData(tracks, viewMode)
    }

    private fun initViewMode(viewMode: SavedTrackSettings.ViewMode) {
        with(requireBinding()) {
            when (viewMode) {
                SavedTrackSettings.ViewMode.LIST -> {
                    btnViewMode.setImageResource(R.drawable.ic_view_grid)
                    rvPickList.apply {
                        layoutManager = LinearLayoutManager(context)
                        // The TABLE branch adds exactly one decoration and both branches remove
                        // the last one. Switching to the list therefore drops grid spacing, and
                        // repeated grid updates do not stack spacing.
                        if (itemDecorationCount > 0) {
                            removeItemDecorationAt(itemDecorationCount - 1)
                        }
                    }
                }
                SavedTrackSettings.ViewMode.TABLE -> {
                    btnViewMode.setImageResource(R.drawable.ic_view_list)
                    rvPickList.apply {
                        val isTabletInLandscape = resources.getBoolean(R.bool.is_tablet) && resources.getBoolean(R.bool.is_landscape)
                        // Landscape tablets get 4 columns, everything else 2. The same count goes
                        // to SpaceItemDecoration so the gaps match the columns.
                        val columnCount = if (isTabletInLandscape) 4 else 2
                        layoutManager = GridLayoutManager(context, columnCount)
                        if (itemDecorationCount > 0) {
                            removeItemDecorationAt(itemDecorationCount - 1)
                        }
                        addItemDecoration(
                            SpaceItemDecoration(
                                resources.getDimension(R.dimen.dp16).toInt(),
                                columnCount
                            )
                        )
                    }
                }
            }
        }
    }

    private fun initSortMethod(sortMethod: SavedTrackSettings.SortMethod) =
        requireBinding().btnSort.setImageResource(
            when (sortMethod) {
                // The icon shows the current order: an up arrow for oldest first, a down arrow for
                // newest first.
                SavedTrackSettings.SortMethod.DATE_ASCENDING -> R.drawable.ic_arrow_upward
                SavedTrackSettings.SortMethod.DATE_DESCENDING -> R.drawable.ic_arrow_downward
            }
        )

    /**
     * Passes the row index, not the track id, to the host. It then logs the click and closes the
     * dialog.
     */
    override fun onTrackSelect(trackIndex: Int) {
        onTrackSelectedListener.onTrackSelected(trackIndex)
        AppboyHelper.GUIDANCE.trackClick(activity)

        dismiss()
    }

    override fun onTrackMenuSelect(anchor: View, trackId: Int, isFavorite: Boolean) {
        val popup = PopupMenu(context, anchor)
        popup.menuInflater.inflate(R.menu.menu_patterns_tracks, popup.menu)
        // Depends on the item order in menu_patterns_tracks. The first item's title is set to the
        // favorite change a click would make, and the third item is hidden.
        popup.menu.getItem(0).title =
            getString(if (isFavorite) R.string.toggle_not_favorite else R.string.toggle_favorite)
        popup.menu.getItem(2).isVisible = false
        popup.setOnMenuItemClickListener(this)
        popup.show()

        // Stored before any menu click can arrive, so the rename, favorite and delete handlers and
        // getSelectedTrackName all act on this row.
        selectedTrackId = trackId
        presenter.setSelectedTrackId(trackId)
    }

    /**
     * Favorite takes effect at once. Rename and delete only open a dialog, and the change happens
     * later in onFinishEditDialog or onDialogConsent. Unknown items return false, so they stay
     * unhandled.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_rename -> {
                val trackName: String = presenter.getSelectedTrackName()
                // This fragment listens for the dialog's result, so the entered name comes back
                // through onFinishEditDialog.
                RenameDialog.newInstance(trackName, getString(R.string.track_hint_track_name)).show(childFragmentManager, "rename dialog")
                true
            }
            R.id.menu_favorite -> {
                presenter.markAsFavorite()
                true
            }
            R.id.menu_delete -> {
                val trackName: String = presenter.getSelectedTrackName()
                DeleteDialog.newInstance(trackName).show(childFragmentManager, "warning dialog")
                true
            }
            else -> false
        }
    }

    override fun onFinishEditDialog(inputText: String) {
        // Applies the entered name to the track whose id was stored when its row menu opened.
        presenter.editTrackName(inputText)
    }

    override fun onDialogConsent() {
        // Reached only after the user agrees in the DeleteDialog opened from the row menu.
        presenter.deleteTrack()
    }

    private fun initToolbarSearchView(toolbar: Toolbar) {
        toolbar.inflateMenu(R.menu.menu_search)
        val searchMenuItem: MenuItem = toolbar.menu.findItem(R.id.menu_search)
        (searchMenuItem.actionView as SearchView).apply {
            queryHint = getString(R.string.track_hint_track_name)
            maxWidth = Int.MAX_VALUE
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean = false
                override fun onQueryTextChange(newText: String): Boolean {
                    // Whitespace-only text resets the filter. Other text is passed untrimmed, e.g.
                    // "  " resets while " a" filters with " a".
                    if (!newText.trim().isBlank()) {
                        presenter.filterTrackListByName(newText)
                    } else {
                        presenter.resetFilter()
                    }
                    return true
                }
            })
        }
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean = true
            // Collapsing the search field restores the full list, even if query text was left in
            // it.
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter.resetFilter()
                return true
            }
        })
    }

    companion object {
        /**
         * Public so callers can build arguments; onCreate reads them back as longs.
         */
        const val K_FIELD_ID = "field.id.key"
        const val K_TASK_ID = "task.id.key"
        /**
         * Only this fragment reads it, to carry selectedTrackId across recreation.
         */
        private const val K_SELECTED_TRACK_ID = "selected.track.id.key"

        /**
         * Creates the dialog with both ids as arguments, which onCreate reads before building the
         * presenter.
         */
        @JvmStatic
        fun newInstance(fieldId: Long, taskId: Long): SavedTrackDialog {
            val fragment = SavedTrackDialog()
            val args = Bundle()
            args.putLong(K_FIELD_ID, fieldId)
            args.putLong(K_TASK_ID, taskId)
            fragment.arguments = args
            return fragment
        }
    }
}
