/*
 * Full-screen dialog that lists navigation patterns to pick from, shown as a list or a grid with
 * the choice kept in SelectPatternSettings. The list starts from every NavPattern entry except the
 * two headland ring and segment entries. It is cut to inner-capable patterns when asked, and
 * rebuilt whenever TrackParamsViewModel reports curve availability. SelectPatternsController owns
 * the adapter and calls back into the click handlers here. Ordinary picks go to the
 * SelectPatternCallback and close the dialog. A multi-headland pick goes to the multi-headland
 * parameters owner instead, with a warning first when sections exist.
 */
package com.alvorix.lanvilin.fragments.pattern

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.lanvilin.asb_connect.presentation.ntrip_providers.showBaseAlertDialog
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner.Companion.findMultiHeadlandParametersOwner
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectPatternBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController
import com.alvorix.lanvilin.fragments.pattern.adapter.SpaceItemDecoration
import com.alvorix.lanvilin.fragments.pattern.settings.SelectPatternSettings
import com.alvorix.lanvilin.utils.FragmentUtils
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland

class SelectPatternDialogFragment :
    BaseBindingDialogFragment<FragmentSelectPatternBinding>(R.layout.fragment_select_pattern)
        , SelectPatternsController.OnPatternClick {

    /**
     * Created in onCreate because it needs a Context; it supplies and stores the view mode read by
     * onViewCreated and changeViewMode.
     */
    private lateinit var selectPatternSettings: SelectPatternSettings
    // Kept in the arguments, so a recreated dialog still offers inner patterns only.
    private val isInnerPatternsOnly get() = arguments?.getBoolean(ARG_INNER_PATTERNS_ONLY) ?: false

    /**
     * Set either by instantiate or, in onAttach, from the hosting activity; ordinary pattern picks
     * are reported here.
     */
    private var callback: SelectPatternCallback? = null
    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()

    private lateinit var controller: SelectPatternsController

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentUtils.ensureImplements(activity, SelectPatternCallback::class.java)
        // A callback given through instantiate is kept; only when none was given does the activity
        // become the callback.
        if (callback == null) {
            callback = activity as SelectPatternCallback?
        }
    }

    override fun bind(view: View): FragmentSelectPatternBinding {
        return FragmentSelectPatternBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.SelriVelBlackNoActionBarTheme)

        selectPatternSettings = SelectPatternSettings(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().toolbar.apply {
            title = getString(R.string.pattern_title)
            setNavigationOnClickListener { dismiss() }
        }

        val field = trackParamsViewModel.field.value
        if (field?.field != null) {
        }

        // The controller owns the RecyclerView adapter and reports item clicks back through the
        // OnPatternClick methods of this fragment.
        controller = SelectPatternsController()
        controller.selectPatternCallback = this
        // This flag also picks the warning text for multi-headland in onPatternWarningClicked.
        trackParamsViewModel.isMultiHeadlandAvailable.observe(viewLifecycleOwner) {
            controller.isMultipleHeadlandAvailable = it is MultiHeadlandAvailabilityResult.Available
        }

        // A null selection is shown as the full work area.
        trackParamsViewModel.selectedHeadlandLiveData.observe(viewLifecycleOwner) { selectedHeadland ->
            controller.selectedHeadland = selectedHeadland ?: SelectedHeadland.FullWorkArea
        }
        // Asks the view model to recompute availability, which the observer above forwards to the
        // controller.
        trackParamsViewModel.checkMultiHeadlandAvailability()

        requireBinding().apply {
            rvPickList.adapter = controller.adapter
            // Applies the stored view mode, which also starts filling the list through the
            // isCurveAvailable observer.
            initViewMode(selectPatternSettings.viewMode)

            setListeners()
        }
    }

    private fun FragmentSelectPatternBinding.setListeners() {
        btnViewMode.setOnClickListener {
            changeViewMode()
        }
    }

    /**
     * Toggles between LIST and TABLE, stores the result and rebuilds the layout for it.
     */
    private fun changeViewMode() {
        selectPatternSettings.viewMode = if (selectPatternSettings.viewMode == SelectPatternSettings.ViewMode.LIST)
            SelectPatternSettings.ViewMode.TABLE
        else
            SelectPatternSettings.ViewMode.LIST
        initViewMode(selectPatternSettings.viewMode)
    }

    private fun initViewMode(viewMode: SelectPatternSettings.ViewMode) {
        when (viewMode) {
            SelectPatternSettings.ViewMode.LIST -> requireBinding().apply {
                btnViewMode.setImageResource(R.drawable.ic_view_grid)
                rvPickList.apply {
                    layoutManager = LinearLayoutManager(context)
                    if (itemDecorationCount > 0) removeItemDecorationAt(itemDecorationCount - 1)
                }
            }

            SelectPatternSettings.ViewMode.TABLE -> requireBinding().apply {
                btnViewMode.setImageResource(R.drawable.ic_view_list)
                rvPickList.apply {
                    val isTablet = resources.getBoolean(R.bool.is_tablet)
                    val isLandscape = resources.getBoolean(R.bool.is_landscape)
                    // Four columns only on a tablet in landscape, otherwise two; for example, a
                    // tablet in portrait gets 2.
                    val spancount = if (isTablet && isLandscape) SPAN_COUNT_4 else SPAN_COUNT_2
                    layoutManager = GridLayoutManager(context, spancount)
                    // Removing the previous decoration first keeps the spacing from stacking when
                    // the mode is toggled repeatedly.
                    if (itemDecorationCount > 0) removeItemDecorationAt(itemDecorationCount - 1)
                    addItemDecoration(
                        SpaceItemDecoration(
                            resources.getDimension(R.dimen.dp16).toInt(),
                            spancount
                        )
                    )
                }
            }
        }
        // The list is rebuilt each time curve availability changes, and the availability value and
        // the current view mode are passed to the controller with it.
        trackParamsViewModel.isCurveAvailable.observe(viewLifecycleOwner) {

            var items = NavPattern.entries.toList()
            items = getNavPatternListDueToState(items)

            items = items.filter {
                // With isInnerPatternsOnly false every pattern passes; when it is true, only
                // patterns whose canBeInner is set remain.
                val innerPatternFilter = !isInnerPatternsOnly || it.canBeInner
                return@filter innerPatternFilter
            }

            // Read when the list is rebuilt, so a field chosen later only shows once this observer
            // fires again.
            val isFieldSelected = trackParamsViewModel.field.value?.field != null
            controller.setData(
                items,
                SelectPatternsController.AdditionalParameters(
                    -1,
                    isFieldSelected,
                    it
                ),
                viewMode
            )
        }

    }

    /**
     * Always drops HEADLAND_RING and HEADLAND_SEGMENT, whatever the view model state.
     */
    private fun getNavPatternListDueToState(patternList: List<NavPattern>): List<NavPattern> =
        patternList.filter { it != NavPattern.HEADLAND_RING && it != NavPattern.HEADLAND_SEGMENT }

    override fun onPatternClicked(pattern: NavPattern) {
        when {
            // Checked before the plain multi-headland case, so a non-empty section list shows a
            // warning first; sections must hold a value here, or the !! throws.
            pattern == NavPattern.MULTI_HEADLAND &&
                    trackParamsViewModel.sections.value!!.isNotEmpty() ->
                showMhlWithSectionInfo()

            // Multi-headland never reaches the SelectPatternCallback; the parameters owner found
            // from this fragment takes over and the picker closes.
            pattern == NavPattern.MULTI_HEADLAND -> {
                findMultiHeadlandParametersOwner().showMultiHeadlandParameters()
                dismiss()
            }

            else -> {
                // If neither instantiate nor onAttach set a callback, the dialog just closes.
                callback?.onPatternSelected(pattern)
                dismiss()
            }
        }
    }

    override fun onPatternInfoClicked(patternValues: PatternDisplayValues) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(patternValues.nameResId))
            .setMessage(getString(patternValues.infoResId))
            .setPositiveButton(getString(R.string.got_it), null)
            .show()
    }

    override fun onPatternWarningClicked(pattern: NavPattern) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(PatternDisplayValues.getDisplayValues(pattern).nameResId))
            .setMessage(
                when {
                    // The branches are tried in order: MULTI_HEADLAND while multi-headland is
                    // unavailable gets the low-firmware text, HEADLAND_CURVE or HEADLAND_STRAIGHT
                    // get the headland lock text, and any other pattern gets the
                    // field-not-selected text.
                    !controller.isMultipleHeadlandAvailable && pattern == NavPattern.MULTI_HEADLAND ->
                        getString(R.string.route_planning_uturn_low_firmware)

                    pattern == NavPattern.HEADLAND_CURVE ||
                            pattern == NavPattern.HEADLAND_STRAIGHT
                    -> getString(R.string.route_planning_hl_lock_message)

                    else -> getString(R.string.pattern_field_not_selected)
                }
            )
            .setPositiveButton(getString(R.string.got_it), null)
            .show()
    }

    /**
     * On confirm it continues the same way as a direct multi-headland pick, opening the parameters
     * and closing the picker.
     */
    private fun showMhlWithSectionInfo(): AlertDialog =
        showBaseAlertDialog(
            getString(R.string.common_warning),
            getString(R.string.section_control_with_mhl_pattern_message),
            getString(R.string.got_it),
            onConfirmClick = {
                findMultiHeadlandParametersOwner().showMultiHeadlandParameters()
                dismiss()
            },
        )

    companion object {
        val TAG: String = SelectPatternDialogFragment::class.java.simpleName
        private const val SPAN_COUNT_2 = 2
        private const val SPAN_COUNT_4 = 4
        private const val ARG_INNER_PATTERNS_ONLY = "inner_patterns_only"

        fun instantiate(
            isInnerPatternsOnly: Boolean,
            callback: SelectPatternCallback
        ) = SelectPatternDialogFragment().apply {
            // The inner-only flag goes into the arguments so it survives recreation, while the
            // callback is held only in the field.
            arguments = Bundle().apply { putBoolean(ARG_INNER_PATTERNS_ONLY, isInnerPatternsOnly) }
            this.callback = callback
        }
    }
}
