/*
 * Shows TimeItem options as a single-choice RecyclerView list and reports each selection through
 * onSelected. The selection lives in the items' own checked flags, which the adapter changes
 * directly. A click or selectTimeId clears every flag, sets at most one, fires the callback and
 * rebinds all rows.
 */
package com.dorraria.tiku.feature.errorbook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.tiku.R

class TimeItemAdapter(
    private val items: List<TimeItem>,
    private val onSelected: (TimeItem, Boolean) -> Unit
) : RecyclerView.Adapter<TimeItemAdapter.TimeViewHolder>() {

    /**
     * Runs during construction, so the first item is reported as selected before the adapter is
     * shown. An empty list selects nothing and does not call the callback.
     */
    init {
        items.firstOrNull()?.apply {
            checked = true
            onSelected.invoke(this, true)
        }
    }

    inner class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.text)
    }

    override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.timeValue
        holder.itemView.isSelected = item.checked
        // A click passes true to the callback, and selectTimeId passes false.
        holder.itemView.setOnClickListener {
            items.forEach {
                it.checked = false
            }
            item.checked = true
            onSelected.invoke(item, true)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TimeViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_max_attend_students, parent, false)
        return TimeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun selectTimeId(id: Int) {
        items.forEach {
            it.checked = it.timeId == id
        }
        val target = items.firstOrNull {
            it.checked
        }
        // If no item has the given id, every flag ends up false and the callback gets a default
        // TimeItem rather than null.
        onSelected.invoke(target ?: TimeItem(), false)
        notifyDataSetChanged()
    }
}
