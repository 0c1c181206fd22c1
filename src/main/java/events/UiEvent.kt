package events

/** The events MainScaffold hands to MainScreen's handler. */
enum class UiEvent {
    OnChange,
    SubmitProcess,
    Back,
    /**
     * OnEvent carries a payload that MainScreen forwards to its own onEvent callback.
     */
    OnEvent
}
