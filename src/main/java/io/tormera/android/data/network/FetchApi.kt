/*
 * Retrofit service that posts a BodyParams body to either the execute or the goback endpoint and
 * returns the response untyped.
 */
package io.tormera.android.data.network

import app.runtime.BodyParams
import retrofit2.http.Body
import retrofit2.http.POST

interface FetchApi {
    @POST("/api/v1/self-serve/execute")
    suspend fun fetchData(@Body body: BodyParams): Any?

    @POST("/api/v1/self-serve/goback")
    suspend fun goBack(@Body body: BodyParams): Any?
}
