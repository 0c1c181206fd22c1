/*
 * Draws the main screen from a FlowViewModel's observable state and turns UI events into
 * view-model calls. On every composition MainScreen does the same steps in order: it shows and
 * clears any pending error toast, finishes the hosting activity once resultState is true, calls
 * applyInput and the NullChecks check on uiState, then draws MainScaffold and, while loading is
 * true, a progress spinner. MainScaffold reports events as a type plus an optional string payload.
 * MainScreen maps OnChange and SubmitProcess to execute(false) and execute(true), Back to goBack,
 * and passes OnEvent payloads to the optional onEvent callback.
 */
package app.ui

import android.app.Activity
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.runtime.NullChecks
import events.UiEvent
import modifiers.withZeroPadding
import viewmodels.FlowViewModel

@Composable
fun MainScreen(
    viewModel: FlowViewModel,
    onEvent: ((String?) -> Unit)? = null
) {
    // Safe cast: when the composition's context is not an Activity, this is null and the finish
    // call below is skipped.
    val activity = LocalContext.current as? Activity

    // The message is consumed once shown, so a later recomposition does not show the same toast again.
    viewModel.errorMessage.value?.let {
        Toast.makeText(LocalContext.current, it, Toast.LENGTH_SHORT).show()
        viewModel.errorMessage.value = null
    }

    // Only an explicit true finishes the activity; false or null leave it running.
    if (viewModel.resultState.value == true) {
        activity?.finish()
    }

    viewModel.applyInput()

    NullChecks.requireNull(viewModel.uiState.value)

    // Only OnEvent uses the payload; unlisted event types reach the empty else branch and are
    // ignored.
    MainScaffold { type, payload ->
        when (type) {
            UiEvent.OnChange -> viewModel.execute(false)
            UiEvent.SubmitProcess -> viewModel.execute(true)

            UiEvent.Back -> viewModel.goBack()

            UiEvent.OnEvent -> {
                onEvent?.invoke(payload)
            }

            else -> {}
        }
    }

    if (viewModel.loading.value == true) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // align(Center) overrides the Box's TopStart. The 24dp top padding makes the measured
            // indicator 24dp taller, so the ring itself sits 12dp below center.
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .align(Alignment.Center)
            )
        }
    }
}

// The event handler is accepted but not yet wired into the layout.
@Composable
fun MainScaffold(eventHandler: (UiEvent, String?) -> Unit) {
    Scaffold(modifier = Modifier.withZeroPadding()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Attribution bottom right
            Text(
                text = "powered by Sampleco",
                modifier = Modifier
                    .align(Alignment.BottomEnd) // pick corner
                    .alpha(0.5f)               // subtle appearance
                    .padding(8.dp),
                color = Color.Gray,
                fontSize = 12.sp
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
            }

        }
    }

}
