/*
 * A pair of lifecycle hooks that take no arguments and return nothing.
 */
package app.ui

/**
 * Helper that a view attaches while it is in a window and detaches when it leaves.
 */
interface UiHandler {
    fun onAttach()
    fun onDetach()
}
