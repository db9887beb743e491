package observable

/**
 * A value that callers read now and watch for changes (StateCallbacks.observeEnabled).
 */
typealias ObservableValue<T> = kotlinx.coroutines.flow.StateFlow<T>
