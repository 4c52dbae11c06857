/*
 * Shows the hitch type choice (drawbar, three-point, other) as one step of the add-implement flow,
 * with tips about hitches. Setup fills in the option images and titles and wires each tap to send
 * an UpdateHitchType event. Nothing is marked as chosen at that point: the choice is drawn only
 * when the shared AddImplementState comes back through onSharedStateChanged. That method
 * highlights the option matching vehicleDetailsEntity.hitchType and rebuilds the tips. The inline
 * tip list and the learn-more dialog both take the same two tips from getFaqItemsReverseSubtype.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.hitch

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementHitchTypeBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.extensions.setInvisible

class ImplementHitchTypeFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementHitchTypeBinding>(
        layoutId = R.layout.fragment_asb_vehicle_implement_hitch_type
    ) {

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementHitchTypeBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().run {
            // Only drawbar and three-point get an image and title here; the other option keeps
            // whatever its layout defines.
            itemDrawbar.imImage.setImageResource(R.drawable.ic_asb_implement_drawbar)
            itemThreePoint.imImage.setImageResource(R.drawable.ic_asb_implement_three_point)
            itemDrawbar.tvTitle.text =
                getString(R.string.asb_vehicle_implement_hitch_type_drawbar)
            itemThreePoint.tvTitle.text =
                getString(R.string.asb_vehicle_implement_hitch_type_three_point)
            itemOther.clMainView.setOnClickListener {
                sendEvent(AddImplementEvent.Update.UpdateHitchType(HitchType.OTHER))
            }
            itemDrawbar.clMainView.setOnClickListener {
                sendEvent(
                    AddImplementEvent.Update.UpdateHitchType(HitchType.DRAWBAR)
                )
            }
            itemThreePoint.clMainView.setOnClickListener {
                sendEvent(
                    AddImplementEvent.Update.UpdateHitchType(HitchType.THREE_POINT)
                )
            }
            // Also called here, not only on state changes, so the tips appear even before any
            // shared state has arrived.
            updateFaqItems()
        }
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        requireBinding().run {
            // Each flag compares the same hitchType, so at most one option is selected; a type
            // outside these three selects none.
            itemDrawbar.clMainView.isSelected = state.vehicleDetailsEntity.hitchType == HitchType.DRAWBAR
            itemThreePoint.clMainView.isSelected =
                state.vehicleDetailsEntity.hitchType == HitchType.THREE_POINT
            itemOther.clMainView.isSelected =
                state.vehicleDetailsEntity.hitchType == HitchType.OTHER

            // The check mark shows only on the chosen option; for example, hitchType DRAWBAR shows
            // the drawbar mark and hides the three-point and other marks.
            itemDrawbar.viewChecked.setInvisible(state.vehicleDetailsEntity.hitchType != HitchType.DRAWBAR)
            itemThreePoint.viewChecked.setInvisible(state.vehicleDetailsEntity.hitchType != HitchType.THREE_POINT)
            itemOther.viewChecked.isVisible = state.vehicleDetailsEntity.hitchType == HitchType.OTHER
        }
        updateFaqItems()
    }

    private fun updateFaqItems() {
        requireBinding().run {
            // The container and button are nullable bindings, so these steps are skipped in
            // layouts that lack those views.
            llFaqContainer?.run {
                // Cleared first because this runs on every state change; without it the tips would
                // be added again each time.
                removeAllViews()

                this@ImplementHitchTypeFragment.inflateFaqItems(
                    getFaqItemsReverseSubtype(),
                    this,
                )
            }

            // Each call replaces the previous listener, and the dialog builds a fresh tip list
            // when it is opened.
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = getString(R.string.asb_vehicle_implement_hitch_type),
                    faqItems = getFaqItemsReverseSubtype()
                )
            }
        }
    }

    private fun getFaqItemsReverseSubtype(): List<FaqItem.SimpleFaqItem> {
        // Builds a new list on each call with the drawbar and three-point tips only; no tip is
        // listed for the other hitch type.
        return listOf(
            FaqItem.SimpleFaqItem(
                dialogIconRes = R.drawable.ic_asb_implement_drawbar,
                faqItemTitleRes = R.string.asb_vehicle_implement_drawbar_towed_hitch,
                dialogTitleRes = R.string.asb_vehicle_implement_drawbar_towed_hitch_tip_title,
                dialogMessageRes = R.string.asb_vehicle_implement_drawbar_hitch_tip_body,
            ),
            FaqItem.SimpleFaqItem(
                dialogIconRes = R.drawable.ic_asb_implement_three_point,
                faqItemTitleRes = R.string.asb_vehicle_implement_three_point_hitch,
                dialogTitleRes = R.string.asb_vehicle_implement_three_point_hitch_tip_title,
                dialogMessageRes = R.string.asb_vehicle_implement_three_point_hitch_tip_body,
            ),
        )
    }

    /**
     * Wraps the given view in the generated binding for this layout.
     */
    override fun bind(view: View): FragmentAsbVehicleImplementHitchTypeBinding {
        return FragmentAsbVehicleImplementHitchTypeBinding.bind(view)
    }
}
