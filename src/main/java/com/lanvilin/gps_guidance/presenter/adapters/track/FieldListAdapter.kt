/*
 * Shows field entities in a RecyclerView list, where each row gets the field name, its distance
 * and area in the user's unit system, the crop name and a map preview drawn from the field
 * geometry. Rows are matched by foId when a new list is submitted, and a tap on a row is passed to
 * the FieldClickListener given at construction.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.ItemSelectFieldBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.MultiPolygon

class FieldListAdapter(
  private val context: Context,
  val clickListener: FieldClickListener
) : ListAdapter <FieldEntity, FieldListAdapter.FieldViewHolder> (FieldsDiff) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
    val binding = ItemSelectFieldBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
    return FieldViewHolder(binding, clickListener)
  }

  override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
    val item: FieldEntity = getItem(position)
    holder.bind(fieldEntity = item)
  }

  interface FieldClickListener {
    fun onFieldClick(fieldEntity: FieldEntity)
  }

  /**
   * Declared inner so bind can reach the adapter's context for unit conversion and crop lookup.
   */
  inner class FieldViewHolder(
    private val binding: ItemSelectFieldBinding,
    clickListener: FieldClickListener
  ) : RecyclerView.ViewHolder(binding.root) {

    fun bind(fieldEntity: FieldEntity) {
      binding.tvTrackItemName.text = fieldEntity.name
      // A negative converted distance sets no text; 0 up to just under 0.1 shows "<0.1" plus the
      // unit (0.05 gives "<0.1" and the unit), and larger values go through the shared float
      // format.
      val convertedDistance = MetricConverter.getLength(context).toUserSystem(fieldEntity.distance)
      if (convertedDistance >= 0.0) {
        binding.tvDistance.text = (if (convertedDistance >= 0.1)
          lanviLinHelper.getFloatFormat().format(convertedDistance.toDouble()) else "<0.1") + " " + MetricConverter.getLength(context).unit
      }
      binding.tvAreaCropValue.setDefaultFieldData(
        current = fieldEntity,
        context = context
      )
      binding.ivMapPreview.drawFieldPreview(fieldPolygon = fieldEntity.geometry)
      // The lambda captures this bind's entity, so a recycled row reports the entity it was last
      // bound to.
      binding.root.setOnClickListener { clickListener.onFieldClick(fieldEntity = fieldEntity) }
    }

    /**
     * Nothing is loaded when the geometry is null or the context fails isValid(); otherwise the
     * bitmap is rebuilt on every bind, Glide keeps it out of the disk cache, and field_2 shows
     * until it is set.
     */
    private fun ImageView.drawFieldPreview(fieldPolygon: MultiPolygon?) {
      if (fieldPolygon != null) {
        if (!context.isValid()) {
          return
        }
        Glide.with(context)
          .load(GeometryToBitmapConverter.makeFieldAreaPreview(fieldPolygon))
          .apply(
            RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
              .placeholder(R.drawable.field_2)
          )
          .into(this)
      }
    }

    /**
     * Looks up the crop by cropId through the content resolver on every bind and writes "area -
     * crop", falling back to the translated culture_no_data text when no crop is found.
     */
    private fun TextView.setDefaultFieldData(
      current: FieldEntity,
      context: Context
    ) {
      val cropEntity = CropDBHelper.getCropByFoId(context.contentResolver, current.cropId)
      text = String.format(
        "%s - %s",
        MetricConverter.getArea(context).toUserSystemStr(current.area),
        cropEntity?.name ?: context.getString(R.string.culture_no_data).translate()
      )
    }

  }

  object FieldsDiff : DiffUtil.ItemCallback <FieldEntity>() {
    override fun areItemsTheSame(
      oldItem: FieldEntity,
      newItem: FieldEntity
    ): Boolean = oldItem.foId == newItem.foId

    /** Contents are never treated as the same, so items are always rebound. */
    override fun areContentsTheSame(oldItem: FieldEntity, newItem: FieldEntity): Boolean = false
  }
}
