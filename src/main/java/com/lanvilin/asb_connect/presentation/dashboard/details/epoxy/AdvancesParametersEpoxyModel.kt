/*
 * An Epoxy model that shows one advanced dashboard parameter row for an `AdvancesElement`, which
 * is either steering-adjustment parameters or a manual wheel override. Private helpers choose the
 * name, icon, title and title visibility for the element's variant, and `bind` applies them to the
 * holder together with the `available` flag. When the steering algorithm is a pure-pursuit type,
 * the row gets no next button and no click handling. The fields marked `@EpoxyAttribute` are set
 * through the Epoxy-generated builder before binding.
 */
package com.lanvilin.asb_connect.presentation.dashboard.details.epoxy

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.asb_adjustment.getDisplayName
import com.lanvilin.asb_connect.presentation.dashboard.model.AdvancesElement
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.lanvilin.ui.extensions.setEnabledWithAlpha

@EpoxyModelClass
abstract class AdvancesParametersEpoxyModel : EpoxyModelWithHolder<AdditionalItemItemHolder>() {

    @EpoxyAttribute
    lateinit var advancesElement: AdvancesElement

    @EpoxyAttribute
    var available: Boolean = false

    /**
     * `DoNotHash` keeps the lambda out of the model's equals and hashCode, so passing a new lambda
     * instance does not count as a model change.
     */
    @EpoxyAttribute(DoNotHash)
    var onItemClick: ((AdvancesElement) -> Unit) = {}

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_other_params

    /**
     * Resolves the row's name as follows. PURE_PURSUIT_3 and PURE_PURSUIT_4 use fixed strings. Any
     * other algorithm, or a null one, uses the adjustment entity's display name, or "" when that
     * entity is null. A manual wheel override always uses its own fixed string.
     */
    private fun getName(context: Context): String {
        return when (val item = advancesElement) {
            is AdvancesElement.SteeringAdjustmentParameters -> when (item.algorithmType) {
                AlgorithmType.PURE_PURSUIT_3 -> context.getString(R.string.alg_v3)
                AlgorithmType.PURE_PURSUIT_4 -> context.getString(R.string.alg_v4)
                else -> item.asbAdjustmentEntity?.getDisplayName(context) ?: ""
            }

            is AdvancesElement.ManualWheelOverride -> context.getString(R.string.common_manual_wheel_override)
        }
    }

    @DrawableRes
    private fun getIconId() = when (advancesElement) {
        is AdvancesElement.SteeringAdjustmentParameters -> R.drawable.ic_asb_component_powersteer
        is AdvancesElement.ManualWheelOverride -> R.drawable.ic_asb_manual_wheel_ovveride_small
    }

    /**
     * The manual wheel override gets an empty title string, and `isTitleVisible` also hides the
     * title for that variant.
     */
    @StringRes
    private fun getTitleId(): Int {
        return when (advancesElement) {
            is AdvancesElement.SteeringAdjustmentParameters -> R.string.asb_steer_adjust_params
            is AdvancesElement.ManualWheelOverride -> R.string.common_empty
        }
    }

    private fun isTitleVisible(): Boolean {
        return advancesElement is AdvancesElement.SteeringAdjustmentParameters
    }

    /**
     * Returns false when `algorithmType` is null, because of the `== true` comparison on the
     * nullable result.
     */
    private fun isAlgoPurePursuit(): Boolean {
        return when (val item = advancesElement) {
            is AdvancesElement.ManualWheelOverride -> false
            is AdvancesElement.SteeringAdjustmentParameters -> item.algorithmType?.isPurePursuitAlgoType() == true
        }
    }

    /**
     * `advancesElement` is lateinit, so it must be set before `bind` runs, or every helper that
     * reads it will throw.
     */
    override fun bind(holder: AdditionalItemItemHolder) {
        super.bind(holder)
        holder.tvName.isSelected = true
        holder.stvItemStatus.visibility = View.GONE

        holder.container.setBackgroundResource(R.color.color_white)
        // The whole row's enabled state follows `available`, and the next button below follows the
        // same flag.
        holder.container.setEnabledWithAlpha(available)

        with(holder) {
            btnNext?.isEnabled = available
            // `btnNext` is nullable on the holder, so the safe calls skip it when the layout has
            // no such view.
            btnNext?.isVisible = !isAlgoPurePursuit()
        }

        // A local function adapts the View click callback to `onItemClick` and sends the currently
        // bound element; the View parameter is needed only to match the listener signature.
        fun onItemClickBlock(@Suppress("UNUSED_PARAMETER") it: View) {
            onItemClick.invoke(advancesElement)
        }

        holder.container.isClickable = !isAlgoPurePursuit()

        // Both the button and the container forward to the same callback, and neither gets a
        // listener for pure-pursuit rows.
        if (!isAlgoPurePursuit()) {
            holder.btnNext?.setDebouncedOnClickListener(onClick = ::onItemClickBlock)
            holder.container.setDebouncedOnClickListener(onClick = ::onItemClickBlock)
        }

        holder.ivItemIcon.setImageResource(getIconId())
        holder.tvTitle.setText(getTitleId())
        holder.tvTitle.isVisible = isTitleVisible()
        // The name is resolved with the holder's context because some variants need string
        // resources or the entity's display name.
        holder.tvName.text = getName(holder.context)
        holder.tvStatus.visibility = View.GONE
    }
}
