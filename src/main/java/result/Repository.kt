package result

import app.constants.AppConfig
import app.constants.AppConstants
import app.runtime.BodyParams
import io.tormera.android.data.network.FetchApi

class Repository(private val api: FetchApi) {

    /** Copies cacheMap into the body before the first suspension, so later changes to it are not sent. */
    suspend fun fetchData(cacheMap: Map<Any, Any?>): ApiResult = call(cacheMap.toMap(), api::fetchData)

    /**
     * goBack always sends an empty cacheMap, never the cached values.
     */
    suspend fun goBack(): ApiResult = call(emptyMap(), api::goBack)

    /** Builds the body from the current config; an unset AppConfig.version fails like the request. */
    private suspend fun call(cacheMap: Map<Any, Any?>, request: suspend (BodyParams) -> Any?): ApiResult =
        try {
            // AppConstants is created inside the try, so a failure while creating it also becomes
            // a Failure.
            val constants = AppConstants()
            Success(
                request(
                    BodyParams(
                        constants.flowUuid,
                        constants.companyId,
                        constants.sessionId,
                        constants.extraParams,
                        AppConfig.version,
                        cacheMap
                    )
                )
            )
        } catch (e: Exception) {
            // Any Exception, such as a 404 answer or a refused connection, ends here; Throwables
            // that are not Exceptions still propagate.
            Failure(e)
        }
}
