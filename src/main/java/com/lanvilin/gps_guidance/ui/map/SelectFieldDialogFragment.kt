/*
 * Shows a list of fields, lets the user pick one, and hands the choice to the activity-scoped
 * TrackParamsViewModel before the dialog closes itself. SelectFieldViewModel loads the fields and
 * reports progress through two LiveData streams. This fragment feeds that data into a
 * FieldsController-backed RecyclerView and toggles the progress bar and empty-list views. The
 * toolbar search item sends expand and query events straight to the view model. The filter view,
 * sort bottom sheet, sort-direction header and delete actions call back into this fragment, which
 * forwards them to the view model. The floating button instead opens a PickDialog that posts a
 * request for a new field.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Html
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldListAdapter
import com.lanvilin.gps_guidance.ui.dialog.field.InvalidFieldGeometryDialog
import com.lanvilin.gps_guidance.ui.viewmodel.SelectFieldViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.core.search.SearchListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortClickListener
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortSelectRowView
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.fields.FieldEditActivity
import com.lanvilin.task_manager.fields.FieldFilterView
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsController
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsDeleteClickListener
import com.lanvilin.task_manager.utils.BaseFilterView
import com.lanvilin.task_manager.utils.sort_list.SortOrientationClickListener
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.github.clans.fab.FloatingActionButton
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectTrackParamBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the callback target for every child component it creates, so there are no separate
 * listener objects to keep alive.
 */
class SelectFieldDialogFragment :
    BaseBindingDialogFragment<FragmentSelectTrackParamBinding>(R.layout.fragment_select_track_param),
    FieldListAdapter.FieldClickListener, FloatingMenuClickListener, BaseFilterView.FilterCancelListener,
    SearchListener, SelectListener, MenuItem.OnMenuItemClickListener, SortClickListener, SortOrientationClickListener,
    FieldsDeleteClickListener {

    /**
     * Created in onViewCreated and added to the filter container; it reports chip selection,
     * search and cancel events back to this fragment.
     */
    private lateinit var fieldFilterView: FieldFilterView
    /**
     * Holds the sort sheet opened by the latest menu click so that onSortChange can close it; each
     * click replaces it with a new instance.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private lateinit var controller: FieldsController
    /**
     * Scoped to this fragment, so its state lasts only as long as the dialog, unlike
     * TrackParamsViewModel, which is scoped to the activity.
     */
    private lateinit var selectFieldViewModel: SelectFieldViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style must be set in onCreate, before the dialog and its views are built, to
        // take effect.
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.SelriVelBlackNoActionBarTheme
        )
    }

    /**
     * Adds the fragment through its own transaction using commitAllowingStateLoss, so showing it
     * after the host has saved its state does not throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun bind(view: View): FragmentSelectTrackParamBinding {
        return FragmentSelectTrackParamBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectFieldViewModel = ViewModelProvider(this)[SelectFieldViewModel::class.java]

        requireBinding().toolbar.title = getString(R.string.select_field)
        requireBinding().toolbar.setNavigationOnClickListener { dismiss() }

        // The menu is inflated and translated before the search and sort items are looked up by
        // id.
        requireBinding().toolbar.inflateMenu(R.menu.search_view)
        ActivityUtils.translateMenu(
            requireBinding().toolbar.menu
        )

        val searchMenu = requireBinding().toolbar.menu.findItem(
            R.id.action_search
        )

        val sortMenu = requireBinding().toolbar.menu.findItem(
            R.id.action_sort
        )
        sortMenu.isVisible = true

        val searchView = searchMenu.actionView as SearchView
        // The view model itself handles search expansion and query text, which is why the
        // SearchListener methods below are empty.
        searchMenu.setOnActionExpandListener(selectFieldViewModel)
        searchView.setOnQueryTextListener(selectFieldViewModel)

        requireBinding().vEmptyList.ivTypeIcon.setImageResource(R.drawable.fields_pic)
        requireBinding().vEmptyList.tvLetsStartText.text = Html.fromHtml(getString(R.string.lets_start_add_field))
        requireBinding().vEmptyList.tvJustTap.text = lanviLinHelper.createImageText(getActivity(), R.drawable.ic_fab, getString(R.string.just_tap))

        // All listeners and the context are set on the controller before its adapter is attached
        // to the RecyclerView.
        controller = FieldsController()
        controller!!.fieldClickListener = this
        controller!!.fieldsDeleteClickListener = this
        controller!!.context = requireContext()
        controller!!.sortOrientationClickListener = this

        val recyclerView = requireBinding().recyclerView
        recyclerView.setAdapter(controller!!.adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.getContext()))

        val floatButton: FloatingActionButton = requireBinding().menuActionButton
        // The PickDialog is shown under the FIELDS_NAVI name as its tag. The lookup further down
        // uses that same tag to find it again.
        floatButton.setOnClickListener {
            val a = getActivity()
            if (a != null) {
                val pickDialog = PickDialog.newInstance(getString(R.string.create_new_field), FloatingTypes.FIELDS_NAVI.ordinal)
                pickDialog.floatingMenuClickListener = this
                pickDialog.show(a.supportFragmentManager, FloatingTypes.FIELDS_NAVI.name)
            }
        }

        // Any status other than 3 hides the progress bar. Status 1 shows the empty-list view,
        // status 2 hides it, and other values leave that view unchanged.
        selectFieldViewModel!!.loadingStatusLiveData.observe(getViewLifecycleOwner()) { loadingStatus ->
            if (loadingStatus != 3) {
                requireBinding().pbLoadTrackParam.setVisibility(View.GONE)
            }

            if (loadingStatus == 1) {
                requireBinding().vEmptyList.clMainContainer.setVisibility(View.VISIBLE)
            } else if (loadingStatus == 2) {
                requireBinding().vEmptyList.clMainContainer.setVisibility(View.GONE)
            }
        }

        // Each emitted list fully replaces the controller's data, and then the list scrolls back
        // to its first row after a short delay.
        selectFieldViewModel.fieldsBundleLiveData.observe(viewLifecycleOwner) { fields ->
            controller!!.setData(fields)
            smoothRecyclerTop()
        }

        // reattach the listener to a pick dialog that is already shown
        val a = getActivity()
        if (a != null) {
            // The listener is a plain field on the dialog, so a PickDialog restored by the
            // fragment manager has none until it is set here.
            val pickDialog = a.supportFragmentManager.findFragmentByTag(FloatingTypes.FIELDS_NAVI.name)
            if (pickDialog != null) {
                (pickDialog as PickDialog).floatingMenuClickListener = this
            }
        }

        // Filter
        fieldFilterView = FieldFilterView(getActivity())
        // Selecting a filter chip calls onSelect, and cancelling the filter calls onFilterCancel.
        fieldFilterView!!.setSelectListener(this)
        requireBinding().llTrackParamFilter.setVisibility(View.VISIBLE)
        requireBinding().llTrackParamFilter.addView(fieldFilterView!!.view)
        fieldFilterView!!.setSearchListener(this)
        fieldFilterView!!.setFilterCancelListener(this)
        sortMenu.setOnMenuItemClickListener(this)
    }

    override fun onFieldClick(fieldEntity: FieldEntity) {
        // A field with INVALID geometry opens a warning dialog whose two callbacks either open the
        // editor or use the field anyway. Any other status posts the field at once.
        if (fieldEntity.getGeometryValidationStatus() === FieldEntity.GeometryValidationStatus.INVALID) {
            InvalidFieldGeometryDialog.showInvalidFieldGeometryDialog(
                getActivity() as AppCompatActivity, InvalidFieldGeometryDialog.DialogType.TRACK_FIELD_PARAMETER,
                { editFieldAndDismiss(fieldEntity) },
                { postFieldAndDismiss(fieldEntity) })
        } else {
            postFieldAndDismiss(fieldEntity)
        }
    }

    private fun editFieldAndDismiss(fieldEntity: FieldEntity) {
        val intent = Intent(getActivity(), FieldEditActivity::class.java)
        // The editor receives only the field id, under the "EXTRA_FIELD_ID" key. This dialog is
        // dismissed right after the activity starts.
        intent.putExtra("EXTRA_FIELD_ID", fieldEntity!!.foId)
        startActivity(intent)
        dismiss()
    }

    private fun postFieldAndDismiss(fieldEntity: FieldEntity) {
        val activity = requireActivity()
        // Posting through the activity-scoped view model lets the value outlive this dialog, which
        // is dismissed on the next line.
        ViewModelProvider(activity)[TrackParamsViewModel::class.java].postField(fieldEntity)
        dismiss()
    }

    // FloatingMenuClickListener
    override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData?) {
        val a = getActivity()
        if (a != null) {
            // The tag of the chosen menu entry carries the GeometrySource for the new field. The
            // dialog is dismissed even when no activity is attached.
            ViewModelProvider(a)[TrackParamsViewModel::class.java].postNewField(
                floatingMenuData?.tag as FieldEntity.GeometrySource
            )
        }
        dismiss()
    }

    override fun onFloatingMenuReload() {

    }


    // FilterCancelListener
    override fun onFilterCancel() {
        // Cancelling the filter only asks the view model to reload; the filter view resets its own
        // state.
        selectFieldViewModel!!.loadFields()
    }

    override fun startSearch() {}

    override fun search(searchString: String?) {}

    override fun endSearch() {}

    override fun refreshList() {}

    /**
     * The filter view is updated with the selected id before the reload is requested.
     */
    override fun onSelect(id: Int) {
        fieldFilterView!!.onFilterChange()
        fieldFilterView!!.setFilter(id.toLong())
        fieldFilterView!!.updateFilter()
        selectFieldViewModel!!.loadFields()
    }

    override fun activateSelect() {}

    // MenuItem.OnMenuItemClickListener
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Reads the stored sort choice under "FIELD_SORT" and falls back to the NAME ordinal when
        // none is saved.
        val defaultSortType = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getInt("FIELD_SORT", SortItems.NAME.ordinal)

        // Every row receives the same stored ordinal and this fragment as its click target.
        val contentView = layoutInflater.inflate(R.layout.sort_fields_dialog, null)
        contentView.findViewById<SortSelectRowView>(R.id.ssv_name).setOnClick(this@SelectFieldDialogFragment)
            .setTaskTaskSortType(defaultSortType)
        contentView.findViewById<SortSelectRowView>(R.id.ssv_distance).setOnClick(this@SelectFieldDialogFragment)
            .setTaskTaskSortType(defaultSortType)
        contentView.findViewById<SortSelectRowView>(R.id.ssv_size).setOnClick(this@SelectFieldDialogFragment)
            .setTaskTaskSortType(defaultSortType)
        contentView.findViewById<SortSelectRowView>(R.id.ssv_crop).setOnClick(this@SelectFieldDialogFragment)
            .setTaskTaskSortType(defaultSortType)
        contentView.findViewById<SortSelectRowView>(R.id.ssv_group).setOnClick(this@SelectFieldDialogFragment)
            .setTaskTaskSortType(defaultSortType)
        // A new sheet is built on each click and kept in bottomSheetDialog so onSortChange can
        // dismiss it.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog?.setContentView(contentView)
        bottomSheetDialog?.show()
        // Returning true marks the menu click as handled.
        return true
    }

    /// SortClickListener
    override fun onSortChange(sortItems: SortItems) {
        // The sheet is closed first, then the view model receives the new sort type.
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.dismiss()
        }
        selectFieldViewModel!!.setSortType(sortItems)
    }

    ///  SortOrientationClickListener
    override fun onSortChange() {
        // Called from the controller's sort-orientation control; the view model flips the current
        // direction.
        selectFieldViewModel!!.updateSortDirection()
    }

    override fun onFieldsDeleteClick(fieldId: Int) {
        // Deletion is left entirely to the view model, which receives the context and the field
        // id.
        selectFieldViewModel!!.deleteField(requireContext(), fieldId)
    }

    private fun smoothRecyclerTop() {
        // Runs in the fragment's lifecycleScope and waits DELAY_FOR_SMOOTH before scrolling,
        // giving the controller time to apply the new data.
        lifecycleScope.launch {
            delay(DELAY_FOR_SMOOTH)
            requireBinding().recyclerView.smoothScrollToPosition(0)
        }
    }

    companion object {
        /**
         * The wait is in milliseconds, so the scroll starts half a second after each list update.
         */
        const val DELAY_FOR_SMOOTH = 500L
    }
}
