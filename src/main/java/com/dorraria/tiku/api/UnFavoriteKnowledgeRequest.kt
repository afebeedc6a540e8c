/*
 * Body for cancelCollectCulturePoint; the Kotlin ids field is written to JSON as sectionIds.
 */
package com.dorraria.tiku.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnFavoriteKnowledgeRequest(@SerialName("sectionIds")  val ids:List<Long>)
