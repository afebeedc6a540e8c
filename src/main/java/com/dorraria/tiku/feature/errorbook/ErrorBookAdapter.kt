/*
 * Lists error books, each with its chapters, and passes the clicked book and chapter to
 * onSelected. Each bind fills the title and count, then clears and rebuilds the chapter rows
 * inside the holder's container from the book's chapter list, because a recycled holder still
 * carries the rows of its previous book. The type given at construction picks one of two row
 * layouts, and views missing from a layout come back null and are skipped. Expansion layouts are
 * registered with one shared collection set so that opening one does not close the others.
 */
package com.dorraria.tiku.feature.errorbook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.expansionpanel.ExpansionLayout
import com.github.florent37.expansionpanel.viewgroup.ExpansionLayoutCollection
import com.dorraria.tiku.R

internal class ErrorBookAdapter(
    private val type: Int,
    private val errorBooks: MutableList<ErrorBook>,
    private val onSelected: (ErrorBook, ErrorChapter) -> Unit
) : RecyclerView.Adapter<ErrorBookAdapter.ErrorBookViewHolder>() {
    private val expansionManager = ExpansionLayoutCollection().apply { openOnlyOne(false) }

    private fun onBookClicked(it: ErrorBook, view: View) {
        // A book click reuses the chapter callback, passing a chapter with id 0, an empty name and
        // count 0 alongside the book.
        onSelected.invoke(it, ErrorChapter(0, "", 0))
    }

    private fun onChapterClicked(
        errorBook: ErrorBook,
        chapter: ErrorChapter,
        view: View
    ) {
        onSelected.invoke(errorBook, chapter)
    }


    override fun onBindViewHolder(holder: ErrorBookViewHolder, position: Int) {
        val layoutInflater = LayoutInflater.from(holder.itemView.context)
        val errorBook = errorBooks[position]
        holder.titleView.text = errorBook.name
        holder.countView.text = "(共${errorBook.count}题)"
        holder.clickView?.let {
            it.setOnClickListener { e -> onBookClicked(errorBook, e) }
        }

        holder.chaptersContainer?.removeAllViews()
        errorBook.list.forEachIndexed { _, chapter ->
            val chapterView =
                layoutInflater.inflate(R.layout.view_errorbook_chapter, holder.chaptersContainer, false)
            chapterView.findViewById<TextView>(R.id.titleText).text = chapter.name
            chapterView.findViewById<TextView>(R.id.countText).text = "(共${chapter.count}题)"
            // Each chapter row listens on its own root view, so a click anywhere in that row
            // reports this chapter together with its book.
            chapterView.findViewById<View>(R.id.errorbookRoot).setOnClickListener {
                onChapterClicked(errorBook, chapter, it)
            }

            holder.chaptersContainer?.addView(chapterView)
        }
        holder.expansionLayout?.let {
            expansionManager.add(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ErrorBookViewHolder {
        // Type 3 selects the quick layout and any other value selects the book layout; the
        // holder's nullable lookups cover whichever views the chosen layout lacks.
        val resId = if (type == 3) R.layout.view_errorbook_quick else R.layout.view_errorbook_book
        val v = LayoutInflater.from(parent.context).inflate(resId, parent, false)
        return ErrorBookViewHolder(v)
    }

    override fun getItemCount(): Int = errorBooks.size

    inner class ErrorBookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.titleText)
        val countView: TextView = itemView.findViewById(R.id.countText)
        /**
         * Nullable because findViewById returns null when the inflated layout has no view with
         * this id.
         */
        val expansionLayout: ExpansionLayout? = itemView.findViewById(R.id.expansionLayout)
        val chaptersContainer: LinearLayout? = itemView.findViewById(R.id.errorbookChapterContainer)
        val clickView: View? = itemView.findViewById(R.id.errorbookRoot)
    }
}
