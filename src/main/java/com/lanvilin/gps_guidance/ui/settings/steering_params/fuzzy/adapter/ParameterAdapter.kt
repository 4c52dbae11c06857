/*
 * Shows a list of ParameterFuzzyModel rows, each with a title and a value, and reports taps to a
 * caller-supplied listener. updateItems replaces the whole list and redraws every row. The click
 * handler is attached once, when each ViewHolder is created. It looks up the model only when the
 * tap happens, so a recycled holder reports whatever row it currently shows.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params.fuzzy.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alvorix.lanvilin.databinding.FragmentParameterItemBinding

@Deprecated("Don't use anymore")
class ParameterAdapter : RecyclerView.Adapter<ParameterAdapter.ViewHolder>() {


    private var onItemClickListener: ((ParameterFuzzyModel) -> Unit)? = null
    private val items = mutableListOf<ParameterFuzzyModel>()

    fun setOnItemClickListener(listener: (ParameterFuzzyModel) -> Unit) {
        onItemClickListener = listener
    }


    fun updateItems(newItems: List<ParameterFuzzyModel>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            FragmentParameterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding).also {
            // Clicks that arrive while the holder has no adapter position are dropped, for example
            // during a removal or before layout. Otherwise indexing items with -1 would throw.
            it.itemView.setOnClickListener { _ ->
                if (it.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onItemClickListener?.invoke(items[it.adapterPosition])
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(private val binding: FragmentParameterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            val item = items[adapterPosition]
            binding.tvTitle.setText(item.title)
            binding.tvValue.text = item.value
        }
    }
}
