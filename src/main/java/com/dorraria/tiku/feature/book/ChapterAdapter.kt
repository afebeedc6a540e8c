/*
 * Shows one row per chapter of a book with the chapter title, and marks with an image the chapter
 * whose id matches the first value of the saved reading progress for bookId. Tapping a row passes
 * that chapter and its position to onSelected.
 */
package com.dorraria.tiku.feature.book

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Chapter
import com.dorraria.comm.util.ProgressManager
import com.dorraria.comm.view.PropertyView
import com.dorraria.tiku.R

class ChapterAdapter(
    private val bookId: String,
    private val chapters: List<Chapter>,
    private val onSelected: (Chapter, Int) -> Unit
) : RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder>() {

    inner class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val propertyView: PropertyView = itemView.findViewById(R.id.propertyView)
        val lastImage: ImageView = itemView.findViewById(R.id.lastImage)
    }

    /**
     * Progress is looked up again on every bind, so rows reflect the latest saved chapter. With no
     * saved progress for the book, no row is marked.
     */
    private fun isCurrentChapter(chapterId: String): Boolean {
        val progress = ProgressManager.instance.getProgress(bookId) ?: return false
        val recordId = progress.first
        return chapterId == recordId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_block, parent, false)
        return ChapterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val chapter = chapters[position]
        holder.propertyView.setTitle(chapter.title)
        holder.apply {
            lastImage.visibility = if (isCurrentChapter(chapter.id.toString())) View.VISIBLE else View.GONE
            // The listener keeps the position from bind time. It stays correct because the
            // chapters list reference is never replaced inside this adapter.
            holder.itemView.setOnClickListener {
                onItemClick(chapter, position)
            }
        }
    }

    private fun onItemClick(chapter: Chapter, position: Int) {
        onSelected(chapter, position)
    }
}
