/*
 * Holds a single constant, ABOUT, which is posted as the event object itself.
 */
package app.modules.camera.event

/**
 * Menu actions posted on the bus.
 */
enum class MenuEvent {
    ABOUT
}
