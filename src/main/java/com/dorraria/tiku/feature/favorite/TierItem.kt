/*
 * Holds a tree node with an id, a name, child nodes and a mutable selection flag.
 */
package com.dorraria.tiku.feature.favorite

class  TierItem(
    val id: Long, val name: String, val child: List<TierItem> = emptyList(),
    var selected: Boolean = false
) {

    /**
     * Equality compares children recursively and includes `selected`.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TierItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (child != other.child) return false
        if (selected != other.selected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + child.hashCode()
        // Toggling `selected` changes the hash, so an item whose flag changes while it is stored
        // in a hash-based set or map can no longer be found there.
        result = 31 * result + if (selected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "TierItem(id=$id, name=$name, child=$child, selected=$selected)"
    }
}
