/*
 * Holds two settable item callbacks, each doing nothing until assigned.
 */
package app.base3

class BindingCallbacks<T> {
    var onClick: (T) -> Unit = { }
    var onChanged: (T, s: Int) -> Unit = { _, _ -> }
}
