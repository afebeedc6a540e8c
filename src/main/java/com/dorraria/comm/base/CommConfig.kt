package com.dorraria.comm.base

import com.dorraria.comm.extension.json
import com.dorraria.comm.util.PreferenceUtils
import kotlinx.serialization.Serializable

/**
 * The common config from the server (common/commonConfig), saved by MainPresenter in prefs
 * "setting"/"secomfig".
 */
@Serializable
class CommConfig(
    val searchIsOn: Boolean = false,
    /** Share channels on: bit 1 QQ, 2 QZone, 4 WeChat, 8 Moments. */
    val channelFlags: Int = 15,
    /** Question counts offered before practising, comma separated. */
    val questionCount: String = "",
) {
    fun isShowSearch(): Boolean = searchIsOn

    /**
     * Blank and non-numeric entries are dropped: "5, 10,x" gives [5, 10]; an empty string gives an
     * empty list.
     */
    fun getQuestionCounts(): List<Int> =
        questionCount.split(",").mapNotNull { it.trim().toIntOrNull() }

    companion object {
        /**
         * The saved config, or the defaults when none has been saved or it can't be read.
         */
        fun getConfig(): CommConfig {
            val saved = PreferenceUtils.getString2("setting", "secomfig", null)
            return try {
                if (saved.isNullOrEmpty()) CommConfig() else json.decodeFromString(serializer(), saved)
            } catch (e: Exception) {
                CommConfig()
            }
        }

        /**
         * Not cached: each call reads prefs and decodes again.
         */
        fun getInstance(): CommConfig = getConfig()
    }
}
