/*
 * Empty abstract base carrying Compose stability metadata with zero inferred parameters.
 */
package app.runtime;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public abstract class StabilityMarker {
}
