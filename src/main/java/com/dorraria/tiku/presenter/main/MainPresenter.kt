/*
 * Requests the common configuration over HTTP. When the response carries data, it broadcasts
 * whether search is on and saves the whole configuration as JSON in preferences. loadConfig
 * enqueues the call asynchronously, so results arrive later through ConfigCallback, and the
 * service is created lazily on the first load.
 */
package com.dorraria.tiku.presenter.main

import com.dorraria.comm.base.BasePresenter
import com.dorraria.comm.base.CommConfig
import com.dorraria.comm.extension.json
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.comm.httpclient.HttpResponse
import com.dorraria.comm.util.PreferenceUtils
import com.dorraria.tiku.api.CommConfigApi
import com.dorraria.tiku.event.SearchSwitchEvent
import kotlinx.serialization.encodeToString
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainPresenter(view:MainView):BasePresenter<MainView>(view) {

    private val api by lazy {
        HttpClient.instanceLazy.createService(CommConfigApi::class.java)
    }

    fun loadConfig() {
        api.getCommonConfig().enqueue(ConfigCallback())
    }


    class ConfigCallback : Callback<HttpResponse<CommConfig>> {

        override fun onResponse(
            call: Call<HttpResponse<CommConfig>>,
            response: Response<HttpResponse<CommConfig>>
        ) {
            // A missing body or null data is ignored, so nothing is posted or saved.
            response.body()?.data?.let {
                EventBus.getDefault().post(SearchSwitchEvent(it.searchIsOn))
                PreferenceUtils.putString("setting","secomfig",json.encodeToString(it))
            }
        }

        override fun onFailure(call: Call<HttpResponse<CommConfig>>, t: Throwable) {

        }
    }
}
