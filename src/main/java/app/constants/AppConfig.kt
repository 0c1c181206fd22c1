/*
 * Process-wide settings that the launch activity overwrites from intent extras; reading version
 * before it is set throws, and sessionId is fixed when first loaded.
 */
package app.constants

import java.util.UUID

object AppConfig {
    var baseUrl: String = "https://api.selfserve.example"
    @JvmField var flowUuid: String = "00000000-0000-0000-0000-000000000000"
    @JvmField var companyId: Int = 2
    lateinit var version: String
    @JvmField val sessionId: String = UUID.randomUUID().toString()

    @JvmField var extraParams: Map<String, String> = emptyMap()
}
