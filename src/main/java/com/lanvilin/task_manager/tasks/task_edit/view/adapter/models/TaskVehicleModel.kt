package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.TaskVehicleHolder
import com.alvorix.lanvilin.R

/**
 * Model that holds vehicle info by task.
 */
@EpoxyModelClass(layout = R.layout.task_vehicle_row_n)
abstract class TaskVehicleModel : EpoxyModelWithHolder<TaskVehicleHolder>() {

    /**
     * Vehicle name.
     */
    @EpoxyAttribute
    var vehicleName: String? = ""

    @EpoxyAttribute
    var coverageWidth: String = ""

    /**
     * Id of vehicle image resource.
     */
    @EpoxyAttribute
    @DrawableRes
    var vehicleResId: Int = R.drawable.ic_tractor_new

    /**
     * Callback which fires then vehicle row will be clicked.
     */
    @EpoxyAttribute
    var onVehicleClick: View.OnClickListener? = null

    /**
     * Mark if split should be showed under the model.
     */
    @EpoxyAttribute
    @JvmField
    var showSplit = true


    /**
     * Bind model to holder.
     */
    override fun bind(holder: TaskVehicleHolder) {
        super.bind(holder)
        holder.tvVehicleName.text = vehicleName ?: ""
        // AppCompatResources loads vector drawables on API levels where the framework getDrawable
        // cannot.
        holder.ivVehicleImage.setImageDrawable(AppCompatResources.getDrawable(holder.ivVehicleImage.context, vehicleResId))
        holder.vSplitter.visibility = if (showSplit) View.VISIBLE else View.GONE
        // The lambda reads onVehicleClick at click time; a null value makes the tap a no-op.
        holder.llVehicleHolder.setOnClickListener { onVehicleClick?.onClick(it) }
        holder.tvCoverageWidth.text = coverageWidth
    }

    override fun unbind(holder: TaskVehicleHolder) {
        super.unbind(holder)
        // Clears the row listener so a recycled holder won't fire the previous model's
        // onVehicleClick.
        holder.llVehicleHolder.setOnClickListener(null)
    }
}
