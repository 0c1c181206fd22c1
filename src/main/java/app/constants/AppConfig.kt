package app.constants

import java.util.UUID

object AppConfig {
    var baseUrl: String = "https://api.selfserve.example"
    var flowUuid: String = "00000000-0000-0000-0000-000000000000"
    var companyId: Int = 2
    lateinit var version: String
    /**
     * Generated once per process, so every request made in one run of the app shares the same
     * session ID.
     */
    val sessionId: String = UUID.randomUUID().toString()

    var extraParams: Map<String, String> = emptyMap()
}
