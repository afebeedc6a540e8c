/*
 * Shows one level of a category tree as text rows, with exactly one row marked as selected.
 * Selection lives in each TierItem's `selected` flag. A click clears all flags, sets the clicked
 * one, calls onSelected, and redraws every row. With the default colors, a selected row looks the
 * same as an unselected one.
 */
package com.dorraria.tiku.feature.favorite

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.tiku.R

class TierAdapter(
    private val tierItems: List<TierItem>,
    private val selectedTextColor: Int = Color.parseColor("#333333"),
    private val selectedBackgroundColor: Int = Color.TRANSPARENT,
    private val onSelected: (TierItem) -> Unit
) : RecyclerView.Adapter<TierAdapter.TierViewHolder>() {

    inner class TierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The root view of item_tier must be a TextView, or this cast fails.
         */
        val textView: TextView = itemView as TextView
    }

    init {
        // On creation the first item is selected. For an empty list, nothing is selected and no
        // callback is made.
        tierItems.forEach {
            it.selected = false
        }
        tierItems.getOrNull(0)?.let {
            it.selected = true

            // The starting selection is reported only when the first item has children. A click is
            // always reported.
            if (it.child.isNotEmpty()) {
                onSelected(it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TierViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tier, parent, false)
        return TierViewHolder(view)
    }

    override fun getItemCount(): Int {
        return tierItems.size
    }

    override fun onBindViewHolder(holder: TierViewHolder, position: Int) {
        val item = tierItems[position]
        holder.textView.text = item.name
        holder.textView.setTextColor(if (item.selected) selectedTextColor else Color.parseColor("#333333"))
        holder.textView.setBackgroundColor(if (item.selected) selectedBackgroundColor else Color.TRANSPARENT)
        holder.itemView.setOnClickListener {

            tierItems.forEach {
                it.selected = false
            }

            item.selected = true

            onSelected(item)

            notifyDataSetChanged()
        }
    }
}
