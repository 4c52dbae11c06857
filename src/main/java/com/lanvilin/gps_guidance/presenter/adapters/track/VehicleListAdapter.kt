/*
 * Lists vehicles and trailers in a RecyclerView, where each row shows the name, the coverage width
 * or a prompt to add it, an optional description and an icon chosen by category. Rows are matched
 * by foId when a new list is submitted, and taps go to the VehicleClickListener given at
 * construction.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.ItemSelectVehicleBinding
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

class VehicleListAdapter(
  private val context: Context,
  val clickListener: VehicleClickListener
) : ListAdapter <VehicleDataForView, VehicleListAdapter.VehicleViewHolder> (VehiclesDiff) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
    val binding = ItemSelectVehicleBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return VehicleViewHolder(
      binding = binding,
      clickListener = clickListener
    )
  }

  override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
    val current = getItem(position)
    holder.bind(vehicleData = current)
  }

  inner class VehicleViewHolder(
    private val binding: ItemSelectVehicleBinding,
    clickListener: VehicleClickListener
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(vehicleData: VehicleDataForView) {
      binding.tvName.text  = vehicleData.name
      // A width of exactly 0.0 counts as unset and shows the translated add_width prompt; any
      // other width is converted to the user's short-length unit with commas swapped for dots, so
      // "2,5" becomes "2.5".
      binding.tvDesc.text  =
        if (vehicleData.coverageWidth != 0.0) {
          MetricConverter.getShortLength(context)
            .toUserSystemStr(vehicleData.coverageWidth)
            .toString()
            .replace(",", ".")
        } else {
          context.getString(R.string.add_width).translate()
        }
      val description: String = vehicleData.description
      // Whitespace-only descriptions are skipped; otherwise " - " and the description are appended
      // after the width text set above, so this must run after that assignment.
      if (description.trim().isNotEmpty()) {
        binding.tvDesc.append(" - ")
        binding.tvDesc.append(vehicleData.description)
      }
      // categoryId is used as an index into values(), so it must lie in 0 until values().size or
      // the lookup throws; categories other than VEHICLE and TRAILER leave the image as it was.
      when(CategoryTypeHelper.CategoryTypeEnum.values()[vehicleData.categoryId]) {
        CategoryTypeHelper.CategoryTypeEnum.VEHICLE -> binding.image.setImageResource(R.drawable.ic_tractor_new)
        CategoryTypeHelper.CategoryTypeEnum.TRAILER -> binding.image.setImageResource(R.drawable.ic_machinery)
        else -> {}
      }
      itemView.setOnClickListener { clickListener.onVehicleClick(vehicle = vehicleData) }
    }
  }

  interface VehicleClickListener {
    fun onVehicleClick(vehicle: VehicleDataForView)
  }

  object VehiclesDiff : DiffUtil.ItemCallback <VehicleDataForView> () {
    override fun areItemsTheSame(
      oldItem: VehicleDataForView,
      newItem: VehicleDataForView
    ): Boolean = oldItem.foId == newItem.foId

    /** Contents are never treated as the same, so items are always rebound. */
    override fun areContentsTheSame(oldItem: VehicleDataForView, newItem: VehicleDataForView): Boolean =  false
  }
}
