/*
 * Lets the user choose between a standard and a reversible implement as one step of the
 * add-implement flow. Tapping either card only sends an UpdateReverseType event carrying false or
 * true. The updated AddImplementState then comes back through onSharedStateChanged, which redraws
 * both cards from the entity's isReversible flag and hitch type. Card images and FAQ entries are
 * both derived from the hitch type, with HitchType.OTHER used when it is null, so the images match
 * across the cards, the inline list and the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.reverse

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementReverseTypeBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementStep
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementReversibleSubtype
import com.lanvilin.asb_connect.presentation.machinery.implement.getImplementStandardSubtype
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.extensions.setInvisible
import com.google.android.material.button.MaterialButton

class ImplementReverseTypeFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementReverseTypeBinding>(layoutId = R.layout.fragment_asb_vehicle_implement_reverse_type) {

    override fun bind(view: View) = FragmentAsbVehicleImplementReverseTypeBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbVehicleImplementReverseTypeBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {
            itemStandard.tvTitle.text = getString(R.string.asb_vehicle_implement_standard_type)
            itemReversible.tvTitle.text = getString(R.string.asb_vehicle_implement_reversible_type)
            // These listeners do not set the selection themselves; the selection appears only once
            // the resulting state reaches onSharedStateChanged.
            itemStandard.clMainView.setOnClickListener {
                    sendEvent(AddImplementEvent.Update.UpdateReverseType(false))
                }

            itemReversible.clMainView.setOnClickListener {
                    sendEvent(AddImplementEvent.Update.UpdateReverseType(true))
                }

        }
    }

    /**
     * Everything is redrawn from the state on each change, so the view keeps no selection of its
     * own between updates.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        requireBinding().apply {
            itemStandard.imImage.setImageResource(
                getImplementStandardSubtype(state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER))
            itemReversible.imImage.setImageResource(
                getImplementReversibleSubtype(state.vehicleDetailsEntity.hitchType ?: HitchType.OTHER))

            // Both cards read the same asBoolean result, one of them negated, so exactly one card
            // is selected; a true result selects the reversible card and deselects the standard
            // one.
            itemStandard.clMainView.isSelected = !state.vehicleDetailsEntity.isReversible.asBoolean()
            itemReversible.clMainView.isSelected = state.vehicleDetailsEntity.isReversible.asBoolean()

            // Each check mark is given the opposite condition from its card's isSelected value
            // above, so the two check marks stay in step with the selection.
            itemStandard.viewChecked.setInvisible(
                state.vehicleDetailsEntity.isReversible.asBoolean()
            )
            itemReversible.viewChecked.setInvisible(
                !state.vehicleDetailsEntity.isReversible.asBoolean()
            )

            // The FAQ content depends only on the hitch type, yet it is rebuilt on every state
            // change.
            updateFaqItems(state.vehicleDetailsEntity.hitchType)
        }
    }

    private fun updateFaqItems(hitchType: HitchType?) {
        requireBinding().apply {
            // Clearing the container first stops repeated state updates from stacking duplicate
            // FAQ items. The container and the button are nullable bindings, so a layout without
            // them skips this work.
            llFaqContainer?.removeAllViews()
            llFaqContainer?.let {
                inflateFaqItems(
                    getFaqItemsReverseSubtype(hitchType),
                    it
                )
            }

            // The listener is replaced on each update and captures the latest hitchType, so the
            // dialog lists the same items as the inline container.
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    childFragmentManager, getString(
                        ImplementStep.Measurements.ReversibleType.titleId
                    ), faqItems = getFaqItemsReverseSubtype(hitchType))
            }
        }
    }

    /**
     * Builds two items in a fixed order, standard first and then reversible, each with its subtype
     * image for the given hitch type.
     */
    private fun getFaqItemsReverseSubtype(hitchType: HitchType?) = listOf(
        FaqItem.SimpleFaqItem(
            R.string.asb_vehicle_implement_standard_tip_title,
            getImplementStandardSubtype(hitchType ?: HitchType.OTHER),
            R.string.asb_vehicle_implement_standard_implement,
            R.string.asb_vehicle_implement_standard_tips_body
        ),
        FaqItem.SimpleFaqItem(
            R.string.asb_vehicle_implement_reversible_tip_title,
            getImplementReversibleSubtype(hitchType ?: HitchType.OTHER),
            R.string.asb_vehicle_implement_reversible_implement,
            R.string.asb_vehicle_implement_reversible_tips_body
        )
    )

}
