/*
 * Shows hot books in two fixed sections. Positions 0 to 2 form the first section with tall covers,
 * and positions 3 onward form the second with compact covers. The first item of each section shows
 * its header. A tap hands the book and its adapter position to onSelected.
 */
package com.dorraria.tiku.feature.search

import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Book
import com.dorraria.comm.extension.dpToPx
import com.dorraria.comm.extension.loadUrl
import com.dorraria.tiku.R

class HotBookAdapter(
    private val items: List<Book>,
    private val onSelected: (Book, Int) -> Unit
) :
    RecyclerView.Adapter<HotBookAdapter.HotBookViewHolder>() {

    inner class HotBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText: TextView = itemView.findViewById(R.id.headerText)
        val titleText: TextView = itemView.findViewById(R.id.titleText)
        val coverImage: ImageView = itemView.findViewById(R.id.coverImage)
    }

    override fun onBindViewHolder(holder: HotBookViewHolder, position: Int) {
        val book = items[position]
        holder.titleText.text = book.name
        // Width is always 90dp. Height is 113dp for positions 0 to 2 and 72dp from position 3 on,
        // so position 4 gets 90x72dp converted to pixels.
        val coverSize = Size(
            90.dpToPx().toInt(),
            (if (isCompact(position)) {
                72
            } else {
                113
            }).dpToPx().toInt()
        )
        // Both sizes are written on every bind because holders are recycled across sections.
        // Otherwise a holder would keep a height from its earlier section.
        holder.coverImage.layoutParams.width = coverSize.width
        holder.coverImage.layoutParams.height = coverSize.height
        holder.coverImage.loadUrl(book.cover)
        holder.itemView.setOnClickListener { onSelected(book, position) }
        // INVISIBLE instead of GONE keeps the header's space, so every item has the same top
        // offset. Text is set even when the header is hidden: position 0 gets the first string and
        // every other position gets the second.
        holder.headerText.visibility = if (isSectionStart(position)) View.VISIBLE else View.INVISIBLE
        holder.headerText.text = if (position == 0) "热门教材" else "热门网课"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotBookViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_book, parent, false)
        return HotBookViewHolder(view)
    }

    override fun getItemCount(): Int = items.size
    /**
     * The section boundaries 0 and 3 are hard-coded and match isCompact. Changing one without the
     * other puts headers and cover sizes out of step.
     */
    private fun isSectionStart(position: Int): Boolean = position == 0 || position == 3

    private fun isCompact(position: Int): Boolean = position >= 3
}
