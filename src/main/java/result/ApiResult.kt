/*
 * Outcome of a request: Success holds the answer, Failure the caught exception.
 */
package result

sealed class ApiResult

class Success(val data: Any?) : ApiResult()

class Failure(val exception: Exception) : ApiResult()
