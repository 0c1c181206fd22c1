/*
 * Drives the flow screen by launching repository calls in viewModelScope and writing either
 * resultState or errorMessage when each call completes. Construction starts the first execute and
 * builds a Repository from ApiClient when none is injected. Both execute and goBack reset
 * errorMessage and historyList synchronously, before any response arrives.
 */
package viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.runtime.NullChecks
import kotlinx.coroutines.launch
import network.ApiClient
import result.Failure
import result.Repository
import result.Success

class FlowViewModel(
        private var repository: Repository? = null
) : ViewModel() {

    /**
     * Each field is Compose state, so screens that read value recompose when a request finishes.
     */
    val pendingInput: MutableState<Any?> = mutableStateOf(null)
    val uiState: MutableState<Any?> = mutableStateOf(null)
    val errorMessage: MutableState<String?> = mutableStateOf(null)
    val resultState: MutableState<Any?> = mutableStateOf(null)
    val loading: MutableState<Boolean?> = mutableStateOf(null)

    init {
        // An injected repository is kept; otherwise the default ApiClient service is wrapped.
        if (repository == null) {
            val api = ApiClient.getService()
            repository = Repository(api)
        }
        // Runs after the repository is set, so a fetch with the current cache starts as soon as
        // the ViewModel is created.
        execute()
    }

    fun applyInput() {
        val input = pendingInput.value
        NullChecks.requireNull(input)
    }

    fun execute(clearCache: Boolean = false) {
        // Set before the launch so that loading shows while the request runs; the Success and
        // Failure branches set it back to false.
        loading.value = true
        viewModelScope.launch {
            when (val result = repository?.fetchData(cacheMap = FlowCache.cacheMap)) {
                is Success -> {
                    loading.value = false
                    resultState.value = result.data
                }
                is Failure -> {
                    loading.value = false
                    errorMessage.value = result.exception.localizedMessage
                }
                else -> {}
            }
        }
        // A submit clears the cache right after launching the coroutine; fetchData has copied the map
        // into the request body before its first suspension, so the request still carries the cached values.
        if (clearCache) FlowCache.cacheMap.clear()
        errorMessage.value = null
        FlowCache.historyList.clear()
    }

    fun goBack() {
        loading.value = true
        viewModelScope.launch {
            when (val result = repository?.goBack()) {
                is Success -> {
                    loading.value = false
                    resultState.value = result.data
                }
                is Failure -> {
                    loading.value = false
                    errorMessage.value = result.exception.localizedMessage
                }
                else -> {}
            }
        }
        // goBack sends no cache values, and unlike execute it always drops them, whatever the
        // clearCache flag would be.
        FlowCache.cacheMap.clear()
        errorMessage.value = null
        FlowCache.historyList.clear()
    }
}
