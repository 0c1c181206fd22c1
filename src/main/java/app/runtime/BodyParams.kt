package app.runtime

/** The request body of every FetchApi call. */
data class BodyParams(
    val flowUuid: String,
    val companyId: Int,
    val sessionId: String,
    val extraParams: Map<*, *>,
    val version: String,
    val cacheMap: Map<Any, Any?>
)
