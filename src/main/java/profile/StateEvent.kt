package profile

/**
 * Posted on the bus whenever AppSettings.captureState changes.
 */
class StateEvent(val state: CaptureState)
