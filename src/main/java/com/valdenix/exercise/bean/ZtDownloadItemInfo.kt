/*
 * Serializable entry for a downloadable paper: its id, its name and a record flag.
 */
package com.valdenix.exercise.bean

import kotlinx.serialization.Serializable

@Serializable
class ZtDownloadItemInfo {
    var paperId: Long = 0
    var paperName: String = ""
    var record: Boolean = false
}
