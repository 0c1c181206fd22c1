package modifiers

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Starts a new modifier chain with zero padding; the receiver is not chained.
@SuppressLint("ModifierFactoryUnreferencedReceiver")
fun Modifier.withZeroPadding(): Modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 0.dp)
