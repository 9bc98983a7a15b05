/*
 * Picks a camera's largest photo and video sizes by the area of each key's upright RotationSize,
 * with 640x480 for an empty list.
 */
package app.mobile.camera.device

import app.util.RotationSize

/**
 * One camera and the sizes it offers, each keyed "WIDTHxHEIGHT" as the camera gives it.
 *
 * @param id the camera id, -1 when the device has no such camera.
 */
class CameraDevice(val id: Int, val photoSizes: List<String>, val videoSizes: List<String>) {
    /**
     * The largest photo size; 640x480 when the camera offers none.
     */
    val photoResolution = CameraSize(largest(photoSizes))

    val videoProfile = CameraSize(largest(videoSizes))

    /**
     * maxByOrNull keeps the first of several keys with equal area.
     */
    private fun largest(keys: List<String>): String = keys.maxByOrNull { sizeOf(it).area } ?: "640x480"

    /**
     * The size that key names, upright: a 640x480 sensor size gives a 480x640 window.
     */
    fun sizeOf(key: String): RotationSize {
        // A key must be two integers joined by x, or parsing throws; "1920x1080" gives
        // RotationSize(1080, 1920, 0).
        val (width, height) = key.split("x").map { it.toInt() }
        return RotationSize(minOf(width, height), maxOf(width, height), 0)
    }
}

class CameraSize(@JvmField val key: String)
