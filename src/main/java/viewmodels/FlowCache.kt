/*
 * Shared snapshot state for the flow: cacheMap is passed into each execute fetch, and
 * FlowViewModel clears cacheMap and historyList.
 */
package viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap

object FlowCache {
    val cacheMap: SnapshotStateMap<Any, Any?> by mutableStateOf(mutableStateMapOf<Any, Any?>())
    val historyList: SnapshotStateList<Any?> by mutableStateOf(mutableStateListOf<Any?>())
    /**
     * Each delegated outer state is a val and is never reassigned, so readers only observe changes
     * to the inner collection or flag.
     */
    val busy: MutableState<Boolean> by mutableStateOf(mutableStateOf(false))
}
