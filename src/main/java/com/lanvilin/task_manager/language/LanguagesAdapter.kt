/*
 * Shows language rows in a RecyclerView, each with its name, its flag and a check mark that
 * appears only when the row is selected. A tap reports the row position to the supplied callback.
 * The adapter never changes selection itself: the owner flips the flags in the shared list, then
 * calls setSelectedItem to redraw the rows.
 */
package com.lanvilin.task_manager.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.databinding.ItemSelectLanguageBinding

class LanguagesAdapter(
    val list: MutableList<LanguageModel>,
    private val onClick: (position: Int) -> Unit
) : RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemSelectLanguageBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemData = list[position]
        val binding = holder.binding
        binding.tvLanguage.text = itemData.language
        binding.ivCountry.setImageResource(itemData.res)
        // GONE rather than INVISIBLE, so a hidden check mark takes no space.
        binding.ivSelected.visibility = if (itemData.selected) View.VISIBLE else View.GONE
    }

    /**
     * Only rebinds the two rows, so the selected flags in list must already be updated before this
     * is called.
     */
    fun setSelectedItem(oldCheckedPosition: Int, newCheckedPosition: Int) {
        notifyItemChanged(oldCheckedPosition)
        notifyItemChanged(newCheckedPosition)
    }

    inner class ViewHolder(val binding: ItemSelectLanguageBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                onClick(adapterPosition)
            }
        }
    }
}
