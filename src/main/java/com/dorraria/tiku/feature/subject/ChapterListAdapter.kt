/*
 * Shows each chapter as a card that lists its knowledge items, and marks the item that the
 * progress store records as last learned for this book. Binding rebuilds a card's item rows from
 * scratch. A tap calls onSelected at once, then half a second later moves the highlight and the
 * marker. The adapter keeps one selected row and one marker view across all cards, so a tap or
 * highlightProperty clears the previous highlight before setting the new one.
 */
package com.dorraria.tiku.feature.subject

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Chapter
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.extension.getColorRes
import com.dorraria.comm.util.ProgressManager
import com.dorraria.comm.view.PropertyView
import com.dorraria.tiku.R

class ChapterListAdapter(private val tip:String,private val bookId:String,private val chapters:List<Chapter>, private val onSelected:(Int, Chapter, Knowledge)-> Unit):RecyclerView.Adapter<ChapterListAdapter.ChapterViewHolder>() {

    /**
     * True only when progress is stored for bookId and its first and second parts equal the given
     * chapter and knowledge ids. With no stored progress the result is false.
     */
    private fun isLastLearning(chapterId: String, knowledgeId: String) : Boolean {
        ProgressManager.instance.getProgress(bookId)?.let{
            return chapterId == it.first && knowledgeId == it.second
        }
        return false
    }


    /**
     * Marker view of the card that last received the marker. It is shared across all cards so that
     * a later tap can hide it.
     */
    private var lastLearningImg : View ?= null
    /**
     * Row whose title currently has the primary color. Its title is reset to the normal text color
     * when another row is chosen by a tap or highlightProperty.
     */
    private var selectedItem : PropertyView ?= null

    inner class ChapterViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
        val titleText : TextView = itemView.findViewById(R.id.titleText)
        val knowledgeContainer : LinearLayout = itemView.findViewById(R.id.knowledgeContainer)
        val lastLearningImg : View = itemView.findViewById(R.id.lastLearningImg)
        val tip : TextView = itemView.findViewById(R.id.tip)
    }



    override fun onBindViewHolder(holder: ChapterViewHolder, position: Int) {
        val context = holder.itemView.context
        val inflater = LayoutInflater.from(context)
        val chapter = chapters[position]

        holder.titleText.text = chapter.title
        holder.tip.let {
            // The tip is shown only on the first chapter and only when it is not blank. Any other
            // position, or a blank tip, hides it.
            if (tip.isNullOrBlank() || position != 0) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
            }
            it.text = tip
        }


        var hasLastLearningped = false

        // A recycled holder still carries the rows and visible marker from its previous chapter,
        // so both are cleared before rebuilding.
        holder.knowledgeContainer.removeAllViews()
        holder.lastLearningImg.visibility = View.GONE

        chapter.knowledgeList.forEachIndexed { index, knowledge ->
            val itemView = inflater.inflate(R.layout.item_subject_knowledge, holder.knowledgeContainer, false)

            val knowledgeView = itemView.findViewById<PropertyView>(R.id.knowledgeView)
            knowledgeView.tag = knowledge.id
            knowledgeView.setTitle(knowledge.title)


            knowledgeView.setOnClickListener {
                onSelected(index, chapter, knowledge)

                // Runs 500 ms after the callback. It restores the previous row's color, colors
                // this row, hides the previous card's marker and shows this card's marker.
                itemView.postDelayed(
                    Runnable {
                        if (selectedItem != null) {
                            selectedItem?.setTitleColor(itemView.context.getColorRes(R.color.app_textColor))
                        }
                        knowledgeView.setTitleColor(itemView.context.getColorRes(R.color.app_primary_color))
                        selectedItem = knowledgeView
                        lastLearningImg?.visibility = View.GONE
                        holder.lastLearningImg.visibility = View.VISIBLE
                        lastLearningImg = holder.lastLearningImg
                    }, 500
                )
            }

            holder.knowledgeContainer.addView(itemView)
            // Ids are compared as strings. A row that matches the stored progress is colored and
            // its card's marker is shown while binding, without clearing any earlier selection.
            if (isLastLearning(chapter.id.toString(),knowledge.id.toString())) {
                hasLastLearningped = true
                knowledgeView.setTitleColor(itemView.context.getColorRes(R.color.app_primary_color))
                holder.lastLearningImg.visibility = View.VISIBLE

                selectedItem = knowledgeView
            }
        }

        // Only a card that contains the last-learned row takes over the shared marker reference.
        if (hasLastLearningped) {
            lastLearningImg = holder.lastLearningImg
        }
    }

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_chapter, parent, false)
        return ChapterViewHolder(itemView)
    }

    /**
     * Moves the title highlight to the given row and leaves the marker views unchanged.
     */
    fun highlightProperty(propertyView: PropertyView) {

        selectedItem?.setTitleColor(propertyView.context.getColorRes(R.color.app_textColor))
        propertyView.setTitleColor(propertyView.context.getColorRes(R.color.app_primary_color))
        selectedItem = propertyView
    }
}
