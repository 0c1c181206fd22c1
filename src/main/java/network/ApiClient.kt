/*
 * Builds a new Retrofit FetchApi on each call, reading AppConfig.baseUrl at that moment, with Gson
 * converting request bodies and answers.
 */
package network

import app.constants.AppConfig
import io.tormera.android.data.network.FetchApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun getService(): FetchApi = Retrofit.Builder()
        .baseUrl(AppConfig.baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FetchApi::class.java)
}
