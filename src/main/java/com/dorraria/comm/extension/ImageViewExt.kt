/*
 * Loads images into an ImageView with Glide. The image is either one of a fixed set of placeholder
 * drawables, chosen by position or key, or a URL shown over a placeholder while it loads.
 */
package com.dorraria.comm.extension

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorraria.comm.ToolbarDrawableIds

private val placeholderIds = arrayOf(
    ToolbarDrawableIds.placeholder0,
    ToolbarDrawableIds.placeholder1,
    ToolbarDrawableIds.placeholder2,
    ToolbarDrawableIds.placeholder3,
    ToolbarDrawableIds.placeholder4,
    ToolbarDrawableIds.placeholder5,
    ToolbarDrawableIds.placeholder6,
    ToolbarDrawableIds.placeholder7,
    ToolbarDrawableIds.placeholder8,
    ToolbarDrawableIds.placeholder9,
    ToolbarDrawableIds.placeholder10,
    ToolbarDrawableIds.placeholder11,
    ToolbarDrawableIds.placeholder12,
    ToolbarDrawableIds.placeholder13,
)

fun ImageView.loadPlaceholder(position: Int) {
    // The position wraps around the 14 entries, so position 15 picks index 1. A negative position
    // gives a negative index and throws.
    val placeholder = placeholderIds[position % placeholderIds.size]
    Glide.with(context)
        .load(placeholder)
        .into(this)
}

fun ImageView.loadPlaceholderByKey(key: Long) {
    // The same wrap applies to a Long key: key 30 gives index 2. The remainder fits in an Int
    // before toInt().
    val placeholder = placeholderIds[(key % placeholderIds.size).toInt()]
    Glide.with(context)
        .load(placeholder)
        .into(this)
}

fun ImageView.loadUrl(url: String?, placeholder: Int = ToolbarDrawableIds.defaultPlaceholder) {
    Glide.with(context)
        .load(url)
        .placeholder(placeholder)
        .into(this)
}
