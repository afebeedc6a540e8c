/*
 * Loads the recommended label list through ProfileApi on the IO dispatcher and exposes it as
 * LiveData that emits a single list.
 */
package com.dorraria.tiku.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.tiku.api.ProfileApi
import com.dorraria.tiku.bean.Recommend
import kotlinx.coroutines.Dispatchers

class DetailProfileViewModel : ViewModel() {

    private val api: ProfileApi by lazy {
        HttpClient.getInstance().create(ProfileApi::class.java)
    }

    fun fetchRecommends(): LiveData<List<Recommend>> =
        liveData(Dispatchers.IO) {
            try {
                // Null data and any thrown exception both become an empty list, so observers never
                // receive null.
                emit(api.getLabelListInfo().data ?: emptyList())
            } catch (e: Exception) {
                emit(emptyList())
            }
        }

}
