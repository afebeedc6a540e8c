package com.valdenix.exercise.bean

import kotlinx.serialization.Serializable

/**
 * A downloadable paper: its id and name, and the address of its PDF.
 */
@Serializable
class ZtDownloadDetailInfo(
    val id: Long = 0,
    val name: String = "",
    val url: String = "",
)
