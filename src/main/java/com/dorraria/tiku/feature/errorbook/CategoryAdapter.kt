/*
 * Shows categories as single-choice rows in a RecyclerView and reports the chosen one through
 * onSelected. The first category is checked and reported as soon as the adapter is built. After
 * that, a click on an unchecked row clears every checked flag, checks that row, reports it and
 * redraws the list, so each row's selected state follows its flag.
 */
package com.dorraria.tiku.feature.errorbook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.tiku.bean.Category
import com.dorraria.tiku.bean.CheckableData
import com.dorraria.tiku.R

internal class CategoryAdapter(
    private val categories: MutableList<CheckableData<Category>>,
    private val onSelected: (Category) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    init {
        // Runs during construction, before any binding, so the caller's onSelected fires from the
        // constructor; an empty list leaves nothing checked and reports nothing.
        categories.firstOrNull()?.apply {
            checked = true
            onSelected(data)
        }
    }

    private fun onCategoryClicked(it: CheckableData<Category>, view: View) {
        // Clicking the row that is already checked does nothing, so onSelected is not called twice
        // for the same category.
        if (it.checked) {
            return
        }
        categories.forEach { c -> c.checked = false }
        it.checked = true
        onSelected(it.data)
        // The whole list is refreshed because the previously checked row, wherever it sits, must
        // lose its selected state too.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val check = categories[position]
        holder.textView.text = check.data.name
        // Set on every bind because holders are reused and would otherwise keep the state of an
        // earlier row.
        holder.itemView.isSelected = check.checked
        holder.itemView.setOnClickListener { onCategoryClicked(check, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_errorbook_filter, parent, false)
        return CategoryViewHolder(v)
    }

    override fun getItemCount(): Int = categories.size

    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.text)
        }
    }
}
