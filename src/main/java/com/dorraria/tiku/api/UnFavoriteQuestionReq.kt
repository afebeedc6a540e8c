/*
 * Body for bulkCancelCollectAnswer; the ids are serialized under the questionIds key.
 */
package com.dorraria.tiku.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnFavoriteQuestionReq(@SerialName("questionIds") val ids: List<Long>)
