/*
 * Searches schools or majors through ProfileApi on the IO dispatcher, returning a new LiveData per
 * call that emits one result list.
 */
package com.dorraria.tiku.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.dorraria.comm.httpclient.HttpClient
import com.dorraria.tiku.api.ProfileApi
import com.dorraria.tiku.api.SearchRequestBody
import com.dorraria.tiku.bean.SchoolMajor
import kotlinx.coroutines.Dispatchers

class SchoolMajorViewModel : ViewModel() {

    private val api: ProfileApi by lazy {
        HttpClient.getInstance().create(ProfileApi::class.java)
    }

    fun search(keywords: String, type: String): LiveData<List<SchoolMajor>> =
        liveData(Dispatchers.IO) {
            try {
                // The caller's type string goes into the request body. Null data or any exception
                // emits an empty list instead.
                emit(api.searchSchoolMajor(SearchRequestBody(keywords, type)).data ?: emptyList())
            } catch (e: Exception) {
                emit(emptyList())
            }
        }

}
