/*
 * Runs the headland step of route planning: a grid of headlands fed by an Epoxy controller, a
 * toggle between headlands-only and work-area modes, and a field preview. User actions become
 * RoutePlanningEvent values sent through sendEvent, and onSharedStateChanged redraws everything
 * from the shared RoutePlanningState. initialUISetup wires the grid, the item menu and the
 * delete-consent listener once, and onResume requests parameters and redraws the preview. Deletion
 * passes through headlandIdToDelete: the popup menu stores the id and opens DeleteDialog, and the
 * consent callback sends the delete event.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.gps_guidance.ui.route_planning.HeadlandTypedArea
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.ChildRoutePlanningFragment
import com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy.EpoxyHeadlandController
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.HeadlandsSelectionFragmentBinding
import com.alvorix.lanvilin.fragments.dialog.DeleteDialog
import kotlinx.coroutines.launch

class HeadlandsSelectionFragment : ChildRoutePlanningFragment<HeadlandsSelectionFragmentBinding>(R.layout.headlands_selection_fragment) {
    /**
     * The first lambda gets the tapped headland and selects it; the second asks for a new headland
     * to be added.
     */
    private val epoxyHeadlandController: EpoxyHeadlandController =
        EpoxyHeadlandController({ headland ->
            sendEvent(RoutePlanningEvent.UpdateSelectedHeadland(headland))
        }, {
            sendEvent(RoutePlanningEvent.AddHeadland)
        })

    /** The headland whose delete dialog is open; not kept when the screen is recreated. */
    private var headlandIdToDelete: Int? = null

    override fun bind(view: View) = HeadlandsSelectionFragmentBinding.bind(view)
    override fun onSharedStateChanged(state: RoutePlanningState) {
        // The controller is updated before the binding check, so it holds the latest data even
        // when no view exists.
        epoxyHeadlandController.setData(state.headlands, state.selectedHeadland, state.headlandTypedArea)
        // Stops here when the view binding is gone, leaving the view untouched.
        with(binding ?: return) {
            // The overlay and resolve button are shown exactly when the preview container is
            // hidden, and the reverse.
            flUnabledOvelay.isVisible = !state.isHeadlandScreenAvailable()
            btnResolve.isVisible = !state.isHeadlandScreenAvailable()
            mcvContainerPreview.isVisible = state.isHeadlandScreenAvailable()

            tvHeadlandUnavailableMsg.text = getString(state.getUnavailableHeadlandReasonResId())
            btnResolve.text = getString(state.getHeadlandBtnResolveResId())
            // The listener is reassigned on every state change, replacing the previous one.
            btnResolve.setOnClickListener {
                sendEvent(RoutePlanningEvent.OnHeadlandResolveClick)
            }

            tvHeadlandsZone.text = getString(state.getRecyclerTitle())
            val typed = state.headlandTypedArea
            // Both items are compared with the same value, so at most one is marked selected.
            itemHeadlandsOnly.clMainView.isSelected = typed == HeadlandTypedArea.HEADLANDS_ONLY
            itemHeadlandsWorkArea.clMainView.isSelected = typed == HeadlandTypedArea.WORK_AREA
            drawHeadlandMiniature(state)
            // Every state update scrolls the list back to its first item.
            ervHedlandsList.smoothScrollToPosition(0)
        }
    }

    override fun initialUISetup(binding: HeadlandsSelectionFragmentBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Registered on childFragmentManager, the same manager the dialog is shown on below.
        // Consent does nothing when no id was stored, for example after recreation.
        DeleteDialog.listenForConsent(childFragmentManager, viewLifecycleOwner, object :
            DeleteDialog.ConsentDialogListener {
            override fun onDialogConsent() {
                headlandIdToDelete?.let { sendEvent(RoutePlanningEvent.DeleteHeadland(it)) }
            }
        })
        with(requireBinding()) {
            // The same span-count resource feeds the decoration below, so the spacing matches the
            // column count.
            ervHedlandsList.layoutManager = GridLayoutManager(
                requireContext(), ervHedlandsList.resources.getInteger(R.integer.asb_installation_selection__profile_span_count)
            )
            ervHedlandsList.addItemDecoration(
                EpoxyGridSpacingItemDecoration(
                    ervHedlandsList.resources.getInteger(R.integer.asb_installation_selection__profile_span_count),
                    requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt(),
                    true
                )
            )
            // Menu taps from grid items open a popup anchored to the tapped item's view.
            epoxyHeadlandController.setOnMenuClickedListener { view: View, headland: FieldHeadLand ->
                onHeadlandMenuSelect(view, headland)
            }
            ervHedlandsList.setController(epoxyHeadlandController)
            itemHeadlandsWorkArea.clMainView.setOnClickListener {
                sendEvent(RoutePlanningEvent.UpdateHeadlandTypedArea(HeadlandTypedArea.WORK_AREA))
            }
            itemHeadlandsOnly.clMainView.setOnClickListener {
                sendEvent(RoutePlanningEvent.UpdateHeadlandTypedArea(HeadlandTypedArea.HEADLANDS_ONLY))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        sendEvent(RoutePlanningEvent.LoadRoutePlanningParams)
        // Draws from the current state at once instead of waiting for the next state emission.
        drawHeadlandMiniature(sharedViewModel.currentState)
    }

    // Draws the field preview with either the ring or the merged segment headlands
    private fun drawHeadlandMiniature(state: RoutePlanningState) = with(requireBinding()) {
        // The coroutine follows the fragment's lifecycle, and it returns without drawing when
        // field data is missing.
        lifecycleScope.launch {
            val field = state.fieldData ?: return@launch
            // A ring headland needs its single ring polygon and is skipped if none exists; any
            // other type draws the merged segment polygons.
            if (state.getSelectedHeadlandType() == HeadLandType.RING) {
                val headlandPolygon = state.getSelectedHeadlineRingPolygon() ?: return@launch
                fbvFieldBlueprint.setRingPolygonField(field.polygon, headlandPolygon, state.getHeadlandTypePreview())

            } else {
                fbvFieldBlueprint.setSegmentPolygonField(field.polygon, state.getListOfHeadlandMergedPolygons(), state.getHeadlandTypePreview())
            }
        }
    }

    private fun onHeadlandMenuSelect(view: View, headland: FieldHeadLand) {
        PopupMenu(requireContext(), view).apply {
            // Items are changed by position, so the inflated menu must keep at least three items
            // in this order; the Edit label at position 0 matches its action only if that item's
            // id is menu_favorite.
            menuInflater.inflate(R.menu.menu_patterns_tracks, menu)

            menu.getItem(0).apply {
                title = "Edit"
            }
            menu.getItem(1).apply {
                isVisible = false
            }

            menu.getItem(2).apply {
                val deletString = SpannableString(title)
                // The span covers the whole title, from 0 to its length, colouring the delete
                // entry.
                deletString.setSpan(
                    ForegroundColorSpan(resources.getColor(R.color.states_error)),
                    0,
                    deletString.length,
                    0
                )
                title = deletString
            }

            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_delete -> {
                        // The id is stored before the dialog opens so the consent callback knows
                        // which headland to delete.
                        headlandIdToDelete = headland.id
                        val deleteDialog = DeleteDialog.newInstance(headland.name.orEmpty())
                        deleteDialog.show(childFragmentManager, "delete_dialog")

                    }
                    R.id.menu_favorite -> {
                        sendEvent(RoutePlanningEvent.EditHeadland(headland.id))
                    }
                }
                // Returning true marks every item click as consumed, including ids not handled
                // above.
                true
            }
        }.show()
    }
}
