/*
 * Shows a list of knowledge entries that can be checked and then hidden from the list. Rows are
 * drawn from knowledgeList minus selectedList. Each entry keeps its own `selected` flag for the
 * checkbox. addSelectedItems moves checked entries into selectedList, which removes them from the
 * shown rows, and onDeleteItemChanged reports each change. Outside select mode, a tap hands the
 * shown list and the row position to onSelected.
 */
package com.dorraria.tiku.feature.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.bean.Knowledge
import com.dorraria.comm.view.PropertyView
import com.dorraria.tiku.R

class KnowledgeAdapter(
    private val knowledgeList: MutableList<Knowledge>,
    private val  onDeleteItemChanged: () -> Unit,
    private val onSelected: (List<Knowledge>, Int) -> Unit,
) : RecyclerView.Adapter<KnowledgeAdapter.KnowledgeViewHolder>() {

    /**
     * Entries moved here by addSelectedItems stay hidden until the adapter is rebuilt, because
     * setSelectMode does not clear this list.
     */
    private val selectedList = mutableListOf<Knowledge>()
    private var selectMode = false

    inner class KnowledgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.checkbox)
        val propertyView: PropertyView = itemView.findViewById(R.id.propertyView)
        val container: View = itemView.findViewById(R.id.container)
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        if (!selectMode) {
            knowledgeList.forEach { it.selected = false }
        }
        notifyDataSetChanged()
    }

    /**
     * Gives the entries that are checked but still shown. Entries already moved into selectedList
     * are left out.
     */
    fun getSelectedItems() = (knowledgeList - selectedList).filter { it.selected }

    fun addSelectedItems() {
        // Example: 5 entries, 2 checked, none hidden yet. Both checked entries move into
        // selectedList, so getItemCount drops to 3.
        val newItems = knowledgeList.filter { it.selected && it !in selectedList }
        selectedList.addAll(newItems)
        notifyDataSetChanged()
        onDeleteItemChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KnowledgeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_collected_knowledge, parent, false)
        return KnowledgeViewHolder(view)
    }

    override fun getItemCount(): Int {
        // This matches the size of the shown list only while every entry in selectedList is a
        // distinct entry of knowledgeList.
        return (knowledgeList.size - selectedList.size)
    }

    override fun onBindViewHolder(holder: KnowledgeViewHolder, position: Int) {
        // Positions index this filtered list, not knowledgeList.
        val concatList = (knowledgeList - selectedList)
        val item = concatList[position]
        holder.checkBox.isVisible = selectMode
        // The old listener is removed first, so that setting the checked state of a reused holder
        // does not change the entry that was bound to it before.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = item.selected
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            item.selected = isChecked
            onDeleteItemChanged()
        }
        holder.propertyView.setTitle("${position + 1}. ${item.title}")

        holder.container.setOnClickListener {
            if (selectMode) {
                // Toggling the checkbox fires the listener above, which updates item.selected.
                holder.checkBox.isChecked = !holder.checkBox.isChecked
            } else {
                onSelected(concatList, position)
            }
        }

    }
}
