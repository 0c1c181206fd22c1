package io.tormera.android.ui.app

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Starts TormeraActivity under Robolectric as a host app does, with the extras given as KEY=value
 * arguments, presses back `back=N` times and prints what a user sees after each step.
 */
@RunWith(RobolectricTestRunner::class)
class HostLauncher {
    @Test
    fun launch() {
        // Each argument splits at its first '=': "a=b=c" gives key "a" and value "b=c"; an
        // argument without '=' gives its whole text as both key and value.
        val args = System.getProperty("launcher.args").lines().filter { it.isNotEmpty() }
            .map { it.substringBefore('=') to it.substringAfter('=') }
        // back is a launcher option, not an extra, so it is kept out of the intent.
        val activity = start(hostIntent(args.filter { it.first != "back" }))
        awaitAnswer(activity)
        println("started: " + describe(activity))
        // Only the first back argument counts; a non-numeric count throws NumberFormatException.
        repeat(args.firstOrNull { it.first == "back" }?.second?.toInt() ?: 0) {
            pressBack(activity)
            awaitAnswer(activity)
            println("back ${it + 1}: " + describe(activity))
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Both properties must be set before JUnitCore starts the runner that reads them.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            System.setProperty("launcher.args", args.joinToString("\n"))
            JUnitCore.main(HostLauncher::class.java.name)
        }
    }
}

fun hostIntent(extras: List<Pair<String, String>>): Intent =
    Intent().setClassName("io.tormera.android", TormeraActivity::class.java.name).apply {
        // companyId goes in as an Int extra and every other key as a String; a non-numeric
        // companyId throws.
        for ((key, value) in extras) if (key == "companyId") putExtra(key, value.toInt()) else putExtra(key, value)
    }

/** Frames come at the clock's pace, so the indicator of a pending request can be seen; the first one composes the screen. */
fun start(intent: Intent): TormeraActivity {
    ShadowChoreographer.setPaused(true)
    return Robolectric.buildActivity(TormeraActivity::class.java, intent).setup().get()
        .also { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
}

/**
 * Runs the main looper until the progress indicator is gone, 20 s at most, and at least 10 rounds so
 * that a request just made has shown its indicator first. A test ends only after
 * this: where one ended with its answer unhandled, the screens of later tests no longer updated.
 */
fun awaitAnswer(activity: Activity) {
    val end = System.currentTimeMillis() + 20_000
    var rounds = 0
    // The round count is checked first, so the indicator is not read during the first 10 rounds,
    // which take at least 10 × 20 ms of real sleep.
    while ((rounds++ < 10 || indicatorShown(activity)) && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        // The looper idles on the paused clock, but the request runs on other threads that need
        // real time to answer.
        Thread.sleep(20)
    }
}

fun pressBack(activity: Activity) {
    // Back handling runs on the up event, so a full down-up pair is sent.
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
}

/**
 * Relies on the content view's first child holding the Compose root as its own first child; any
 * other layout throws.
 */
private fun nodes(activity: Activity) =
    ((activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest)
        .semanticsOwner.getAllSemanticsNodes(false)

fun texts(activity: Activity) = nodes(activity).flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

/**
 * The indicator is found through the progress range semantics that CircularProgressIndicator sets.
 */
fun indicatorShown(activity: Activity) = nodes(activity).any { SemanticsProperties.ProgressBarRangeInfo in it.config }

fun describe(activity: Activity) = "screen=${texts(activity)} indicator=${indicatorShown(activity)} " +
    "toast=${ShadowToast.getTextOfLatestToast()} finishing=${activity.isFinishing}"
