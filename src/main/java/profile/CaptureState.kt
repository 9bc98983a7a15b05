/*
 * States run CLOSED, then STATING, then a previewing state, and CAPTURING_VIDEO while recording.
 */
package profile

/**
 * What the window's camera is doing; the border shows each state in its own colour.
 */
enum class CaptureState {
    CLOSED,
    STATING,
    PREVIEWING_PHOTO,
    PREVIEWING_VIDEO,
    PREVIEWING_ONLY,
    CAPTURING_VIDEO
}
