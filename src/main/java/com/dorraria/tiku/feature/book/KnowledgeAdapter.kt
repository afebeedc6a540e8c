/*
 * Lists section titles in the side pane and tracks which one is checked through the mutable
 * checked flag of each CheckableData. selectItem runs both on a tap here and from the activity on
 * page changes, and getCheckedKnowledge reads the result back. A tap also hands the section to
 * onSelected.
 */
package com.dorraria.tiku.feature.book

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Knowledge
import com.dorraria.tiku.bean.CheckableData
import com.dorraria.tiku.R

class KnowledgeAdapter(
    private val chapters: List<CheckableData<Knowledge>>,
    private val onSelected: (Knowledge) -> Unit
) : RecyclerView.Adapter<KnowledgeAdapter.TitleViewHolder>() {

    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
    }

    private fun onItemClick(position: Int, chapter: CheckableData<Knowledge>, view: View) {
        selectItem(position)
        onSelected(chapter.data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_title, parent, false)
        return TitleViewHolder(view)
    }

    /**
     * Clears every flag, then checks the given row; an index outside the list leaves none checked.
     * All rows are rebound, since both the old and the new row change.
     */
    fun selectItem(position: Int) {
        chapters.forEach { it.checked = false }
        chapters.getOrNull(position)?.checked = true
        notifyDataSetChanged()
    }

    fun getCheckedKnowledge(): Knowledge? {
        // Returns the first checked section, or null when none is checked.
        return chapters.filter { it.checked }.map { it.data }.getOrNull(0)
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        val chapter = chapters[position]
        holder.titleView.apply {
            text = chapter.data.title
            // The checked row uses colorWhite, and the others use text_background_color.
            val colorResId = if (chapter.checked) com.dorraria.library.R.color.colorWhite else com.dorraria.comm.R.color.text_background_color
            setTextColor(ContextCompat.getColor(context, colorResId))
            holder.itemView.setOnClickListener {
                onItemClick(position, chapter, it)
            }
        }
    }
}
