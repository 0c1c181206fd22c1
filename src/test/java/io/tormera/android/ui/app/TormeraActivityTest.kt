/*
 * Tests TormeraActivity against a MockWebServer by starting it with host extras that point at the
 * server. Each test queues answers and checks the request sent, the progress indicator, toasts and
 * whether the activity finishes. Bodies are compared as exact JSON strings, so field order and
 * spacing matter.
 */
package io.tormera.android.ui.app

import app.constants.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import viewmodels.FlowCache

@RunWith(RobolectricTestRunner::class)
class TormeraActivityTest {
    private val server = MockWebServer()
    private val extras = listOf(
        "BASE_URL" to server.url("/").toString(), "flowUuid" to "1111", "companyId" to "7", "version" to "1.2",
        "email" to "ann@example.com"
    )

    /**
     * Field order follows BodyParams. sessionId is read from AppConfig when this is called, so
     * call it after the activity has started. Of the extras, only email is expected in
     * extraParams.
     */
    private fun body(companyId: Int, cacheMap: String = "{}") = """{"flowUuid":"1111","companyId":$companyId,"sessionId":"${AppConfig.sessionId}",""" +
        """"extraParams":{"email":"ann@example.com"},"version":"1.2","cacheMap":$cacheMap}"""

    /** The next request the server received, or a failure where none came. */
    private fun request() = server.takeRequest(10, TimeUnit.SECONDS)!!

    /** Cleared as a test starts: a change made after it ends would stop the screens of later tests updating. */
    @Before
    fun clearCache() = FlowCache.cacheMap.clear()

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun startSendsTheExtrasAndCacheAndShowsTheIndicatorUntilAnswered() {
        FlowCache.cacheMap["name"] = "Ann"
        // No answer is queued yet, so the request stays pending and the indicator shows.
        val activity = start(hostIntent(extras))
        assertTrue(indicatorShown(activity))
        val request = request()
        assertEquals("/api/v1/self-serve/execute", request.path)
        // cacheMap carries what FlowCache held at start.
        assertEquals(body(7, """{"name":"Ann"}"""), request.body.readUtf8())

        // Queued only after the request was taken, so the indicator stays shown until this point.
        server.enqueue(MockResponse().setBody("""{"step":1}"""))
        awaitAnswer(activity)
        assertFalse(indicatorShown(activity))
        assertFalse(activity.isFinishing)
        assertTrue("powered by Sampleco" in texts(activity))
        assertEquals(mapOf("name" to "Ann"), FlowCache.cacheMap.toMap()) // only a submit clears it
    }

    @Test
    fun trueAnswerFinishes() {
        // A bare true as the answer ends the flow.
        server.enqueue(MockResponse().setBody("true"))
        val activity = start(hostIntent(extras))
        awaitAnswer(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun errorAnswerOrNoServerShowsTheMessage() {
        server.enqueue(MockResponse().setResponseCode(404))
        var activity = start(hostIntent(extras))
        awaitAnswer(activity)
        // A 404 reaches the user as the exception message in a toast.
        assertEquals("HTTP 404 Client Error", ShadowToast.getTextOfLatestToast())
        assertFalse(indicatorShown(activity))

        // With the server down the connection fails, and that message is shown instead.
        server.shutdown()
        activity = start(hostIntent(extras))
        awaitAnswer(activity)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect to"))
        assertFalse(indicatorShown(activity))
    }

    @Test
    fun backSendsGoBackAndTrueFinishes() {
        server.enqueue(MockResponse().setBody("""{"step":2}"""))
        server.enqueue(MockResponse().setBody("true"))
        val activity = start(hostIntent(extras))
        awaitAnswer(activity)
        // Takes the start request, so the next request() returns the go-back one.
        request()
        pressBack(activity)
        awaitAnswer(activity)
        val request = request()
        assertEquals("/api/v1/self-serve/goback", request.path)
        // goBack always sends an empty cacheMap.
        assertEquals(body(7), request.body.readUtf8())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun missingCompanyIdKeepsTheCurrentOne() {
        // Set before start; the body keeps 5 when the companyId extra is absent.
        AppConfig.companyId = 5
        server.enqueue(MockResponse().setBody("true"))
        awaitAnswer(start(hostIntent(extras.filter { it.first != "companyId" })))
        assertEquals(body(5), request().body.readUtf8())
    }
}
