/*
 * Binds one implement row of the machinery list from a MachineryVehicle. Epoxy sets the attributes
 * first, and then bind pushes them into the holder's views. The three callbacks each receive the
 * vehicle's details. The implement type's image is loaded with Glide or falls back to a local
 * drawable. Pass width, distance and offset are formatted in the vehicle's own length units, and
 * the offset title, feature icons and selected state follow the details.
 */
package com.lanvilin.asb_connect.presentation.machinery.epoxy

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.MachineryVehicle
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.google.android.material.button.MaterialButton

@EpoxyModelClass
abstract class MachineryImplementEpoxyModel :
    EpoxyModelWithHolder<MachineryImplementEpoxyModel.VehicleDetailsItemHolder>() {

    override fun getDefaultLayout(): Int {
        return R.layout.item_asb_machinery_implement
    }

    /**
     * Must be set before bind, because reading it while unassigned throws.
     */
    @EpoxyAttribute
    lateinit var vehicle: MachineryVehicle

    /**
     * Drives the row's selected state only; clicking the row does not change it and only calls
     * onItemClick.
     */
    @EpoxyAttribute
    @JvmField
    var isVehicleSelected: Boolean = false

    @EpoxyAttribute
    var onItemClick: (VehicleDetailsEntity) -> Unit = {}

    @EpoxyAttribute
    var onEdit: (VehicleDetailsEntity) -> Unit = {}

    @EpoxyAttribute
    var onRemove: (VehicleDetailsEntity) -> Unit = {}

    /**
     * Holders are reused across rows, so bind rewrites listeners, image, texts, visibility and
     * selection each time to keep a previous row's visible state from leaking through.
     */
    override fun bind(holder: VehicleDetailsItemHolder) {
        super.bind(holder)
        val context = holder.rootContainer.context
        val units = vehicle.vehicleDetails.lengthUnits

        // The lambdas read vehicle when the click happens, so they pass the details of the model
        // currently bound.
        holder.rootContainer.setOnClickListener {
            onItemClick(vehicle.vehicleDetails)
        }

        holder.editBtn.setOnClickListener {
            onEdit(vehicle.vehicleDetails)
        }
        holder.removeBtn.setOnClickListener {
            onRemove(vehicle.vehicleDetails)
        }

        // The type label is hidden when there is no implement type, because its text is only set
        // in the non-null branch.
        with(holder.tvImplementType) {
            visibility =
                if (vehicle.implementType != null) View.VISIBLE else View.GONE
        }
        // The let block always ends in an assignment and yields Unit, so the outer fallback runs
        // only when implementType itself is null.
        vehicle.implementType?.let { imType ->
            imType.imageUrl?.let { imUrl ->
                Glide.with(holder.context)
                    .load(imUrl)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_implement)
                            .skipMemoryCache(false)
                    )
                    .into(holder.imImage)
            } ?: run {
                // Clearing cancels any earlier Glide request on this reused ImageView. Without it,
                // a late-finishing load from another row could replace the placeholder.
                Glide.with(holder.context).clear(holder.imImage)
                holder.imImage.setImageResource(R.drawable.ic_implement)
            }
            holder.tvImplementType.text = imType.name
        } ?: run {
            // Same reset as the missing-URL case, so a row without an implement type never keeps a
            // stale image.
            Glide.with(holder.context).clear(holder.imImage)
            holder.imImage.setImageResource(R.drawable.ic_implement)
        }

        holder.nameTextView.text = vehicle.vehicleDetails.name
        // Verbose diagnostic of name, overlap and coverage width; it does not affect the displayed
        // values.
        Log.v(
            "VehicleEntityWrapper",
            "${vehicle.vehicleDetails.name} -${vehicle.vehicleDetails.overlap} = ${vehicle.vehicleDetails.coverageWidth}"
        )
        // All three measurements use units from the same vehicle details, so they share one unit
        // system.
        holder.pathWidthValueTextView.text =
            units.toFormattedDisplayValue(vehicle.vehicleDetails.passWidth, context)

        holder.distanceToImplementTextView.text =
            units.toFormattedDisplayValue(vehicle.vehicleDetails.distance, context)
        holder.implementOffset.text = units.toFormattedDisplayValue(
            vehicle.vehicleDetails.offset.value, context
        )

        holder.rootContainer.isSelected = isVehicleSelected
        // Any position other than LEFT or RIGHT shows the generic offset title.
        when (vehicle.vehicleDetails.offset.offsetPosition) {
            OffsetPosition.LEFT ->
                holder.tvOffsetTitle.setText(R.string.common_left)
            OffsetPosition.RIGHT ->
                holder.tvOffsetTitle.setText(R.string.common_right)
            else -> holder.tvOffsetTitle.setText(R.string.asb_implement_offset)
        }
        with(holder.imSection) {
            // The sections icon is visible only when asBoolean yields true, and gone otherwise, so
            // it takes no layout space.
            visibility = if (vehicle.vehicleDetails.hasSections.asBoolean()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        with(holder.imReversible) {
            visibility = if (vehicle.vehicleDetails.isReversible.asBoolean()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Each property maps one view id in the row layout to the field bind writes to.
     */
    class VehicleDetailsItemHolder : BaseEpoxyHolder() {
        val rootContainer: View by bind(R.id.cl_container)
        val nameTextView: TextView by bind(R.id.tv_name)
        val pathWidthValueTextView: TextView by bind(R.id.tv_path_width_value)
        val distanceToImplementTextView: TextView by bind(R.id.tv_distance_value)
        val implementOffset: TextView by bind(R.id.tv_offset_value)
        val editBtn: MaterialButton by bind(R.id.btn_edit)
        val removeBtn: MaterialButton by bind(R.id.btn_remove)
        val tvOffsetTitle: TextView by bind(R.id.tv_offset_title)
        val imImage: ImageView by bind(R.id.im_image)
        val tvImplementType: TextView by bind(R.id.tv_implement_type)
        val imReversible: ImageView by bind(R.id.im_reversible)
        val imSection: ImageView by bind(R.id.im_section)
    }
}
