/*
 * Shows the route-planning pattern choices as an Epoxy grid and turns taps into route-planning
 * events. Each shared state change feeds EpoxyPatternController a new set of inputs: the filtered
 * pattern list, flags taken from state, the selected pattern and whether multi-headland is
 * available. The overlay, resolve button and list visibility follow the same state. initialUISetup
 * sets up the grid layout, spacing and controller, and info taps open a local dialog instead of
 * sending an event.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.ChildRoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy.EpoxyPatternController
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PatternSelectionFragmentBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController.AdditionalParameters

class PatternSelectionFragment :
    ChildRoutePlanningFragment<PatternSelectionFragmentBinding>(R.layout.pattern_selection_fragment) {

    /**
     * Built once with the fragment. Pattern taps and unavailable-pattern taps become events, while
     * info taps stay inside the fragment and open a dialog.
     */
    private val epoxyPatternsController = EpoxyPatternController(
        onItemClick = { sendEvent(RoutePlanningEvent.OnPatternClick(it)) },
        onUnAvailablePatternClick = { sendEvent(RoutePlanningEvent.OnUnavailablePatternClick(it)) },
        onItemInfoClick = { pattern ->
            onPatternInfoClicked(PatternDisplayValues.getDisplayValues(pattern))
        },
    )

    override fun bind(view: View) = PatternSelectionFragmentBinding.bind(view)

    /**
     * Nothing is cached between calls, so each state change works out every view and the
     * controller data again from scratch.
     */
    override fun onSharedStateChanged(state: RoutePlanningState) {
        // The overlay and resolve button appear together only while the pattern screen is
        // unavailable. The reason text below is set on every call either way.
        requireBinding().flUnabledOvelay.isVisible = !state.isPatternScreenAvailable()
        requireBinding().btnResolve.isVisible = !state.isPatternScreenAvailable()
        requireBinding().tvPatternUnavailableMsg.text =
            getString(state.getUnavailablePatternReasonResId())
        // setData makes the controller rebuild its models. The last flag is true only when the
        // work area is the headland-typed area and the selection is not the full work area.
        // Multi-headland availability is reduced to a plain Available-or-not boolean.
        epoxyPatternsController.setData(
            getNavPatternListDueToState(NavPattern.entries.toList()),
            AdditionalParameters(
                -1,
                state.fieldId != null,
                state.curveAvailable,
                state.headlandTypedArea == HeadlandTypedArea.WORK_AREA && state.selectedHeadland !is SelectedHeadland.FullWorkArea,
            ),
            state.selectedPattern,
            state.multiHeadlandAvailable is MultiHeadlandAvailabilityResult.Available,
        )
        // While a single headland is selected, the title and pattern grid are hidden, but the
        // controller still receives fresh data above.
        requireBinding().tvPatternTitle.isVisible = state.selectedHeadland !is SelectedHeadland.SingleSelectHeadland
        requireBinding().ervPatterns.isVisible = state.selectedHeadland !is SelectedHeadland.SingleSelectHeadland
    }

    override fun initialUISetup(
        binding: PatternSelectionFragmentBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // The same span count resource feeds both the layout manager and the spacing decoration,
        // so columns and spacing stay in step. Changing only one of them would misalign the gaps.
        requireBinding().ervPatterns.layoutManager = GridLayoutManager(
            requireContext(),
            requireContext().resources.getInteger(R.integer.asb_pattern_count)
        )
        requireBinding().ervPatterns.addItemDecoration(
            EpoxyGridSpacingItemDecoration(
                requireContext().resources.getInteger(R.integer.asb_pattern_count),
                requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt(),
                true
            )
        )
        requireBinding().ervPatterns.setController(epoxyPatternsController)
        // This handler only reports the click. What resolving does is decided by whoever handles
        // the event.
        requireBinding().btnResolve.setOnClickListener {
            sendEvent(RoutePlanningEvent.OnPatternResolveClick)
        }
    }

    // Headland ring and segment patterns are not offered on this screen
    private fun getNavPatternListDueToState(navPatternList: List<NavPattern>) = navPatternList
        .filter { it != NavPattern.HEADLAND_RING && it != NavPattern.HEADLAND_SEGMENT }

    /**
     * The positive button has no listener, so tapping it only dismisses the dialog.
     */
    private fun onPatternInfoClicked(patternValues: PatternDisplayValues) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(patternValues.nameResId))
            .setMessage(getString(patternValues.infoResId))
            .setPositiveButton(getString(R.string.got_it), null)
            .show()
    }
}
