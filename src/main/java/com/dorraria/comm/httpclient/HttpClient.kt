package com.dorraria.comm.httpclient

import app.net.serialization.asConverterFactory
import com.dorraria.comm.config.UrlConfig
import com.dorraria.comm.extension.json
import com.dorraria.comm.util.ThreadUtils
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The Retrofit client of the app server: common headers and parameters, kotlinx JSON bodies.
 */
class HttpClient private constructor(baseUrl: String) {

    /**
     * 20 s limits for connect, read and write. Interceptors run in the order added: headers first,
     * then common parameters.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(CommonParamsInterceptor())
                .build()
        )
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        // callbacks update views, so they run on the main thread
        .callbackExecutor { ThreadUtils.getMainHandler().post(it) }
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    fun <T> createService(service: Class<T>): T = create(service)

    companion object {
        /**
         * Built on first use, with the server address that AppConfig chose at start.
         */
        @JvmStatic
        val instanceLazy: HttpClient by lazy { HttpClient(UrlConfig.getBaseUrl()) }

        // The base URL is fixed at first use; a later AppConfig.init does not change it.
        @JvmStatic
        fun getInstance(): HttpClient = instanceLazy
    }
}
