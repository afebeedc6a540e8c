/*
 * Shows recommended labels as a selectable list in which at most three can be checked. The
 * constructor pre-checks labels found in the user's comma-separated follows. Every change to the
 * checked set is reported through onResultChanged as slash-joined names, and checkedLabelNumbers
 * gives the comma-joined numbers. The checked flag on each Recommend is changed in place and is
 * the only selection state.
 */
package com.dorraria.tiku.feature.profile

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorraria.comm.util.UserManager
import com.dorraria.comm.util.toast.ToastUtils
import com.dorraria.tiku.bean.Recommend
import com.dorraria.tiku.R

class RecommendAdapter(
    private val recommends: List<Recommend>,
    val onResultChanged: (String) -> Unit
) : RecyclerView.Adapter<RecommendAdapter.LabelViewHolder>() {

    init {
        // Pre-check the labels the user already follows
        val follows = UserManager.getInstance().follows.split(",")
        recommends.forEach { recommend ->
            recommend.checked = follows.contains(recommend.labelNumber.toString())
        }
        onResultChanged(checkedLabelNames())
    }

    private fun onItemClick(item: Recommend, view: View) {
        val checkedCount = recommends.count { it.checked }
        // Unchecking is always allowed, but checking only while fewer than three are checked. With
        // three checked, tapping a fourth label only shows the toast.
        if (checkedCount < 3 || item.checked) {
            item.checked = !item.checked
            onResultChanged(checkedLabelNames())
            notifyDataSetChanged()
        } else {
            ToastUtils.showToast("最多选择3个")
        }
    }

    private fun checkedLabelNames() =
        recommends.filter { it.checked }.joinToString("/") { it.labelName }

    fun checkedLabelNumbers() =
        recommends.filter { it.checked }.joinToString(",") { it.labelNumber.toString() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_label,
            parent,
            false
        )
        return LabelViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: LabelViewHolder, position: Int) {
        val item = recommends[position]
        holder.label.text = item.labelName
        holder.itemView.isSelected = item.checked
        holder.itemView.setOnClickListener { onItemClick(item, it) }
    }

    override fun getItemCount() = recommends.size

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById<TextView>(R.id.text)!!
    }
}
