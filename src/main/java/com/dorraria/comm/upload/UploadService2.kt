/*
 * Retrofit endpoint that posts one multipart part to questionSource/uploadCover and returns an
 * HttpResponse wrapping an Image.
 */
package com.dorraria.comm.upload

import com.dorraria.comm.bean.Image
import com.dorraria.comm.httpclient.HttpResponse
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadService2 {
    @Multipart
    @POST("questionSource/uploadCover")
    fun uploadCover(@Part part: MultipartBody.Part): Call<HttpResponse<Image>>

}
