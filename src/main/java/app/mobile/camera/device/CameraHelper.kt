/*
 * Finds camera ids by facing and, on the first read of backDevice or frontDevice, opens that
 * camera briefly to copy its sizes into a CameraDevice.
 */
package app.mobile.camera.device

import android.hardware.Camera

/**
 * The device's back and front cameras, read once each.
 */
@Suppress("DEPRECATION")
object CameraHelper {
    val backDevice: CameraDevice by lazy { read(Camera.CameraInfo.CAMERA_FACING_BACK) }

    val frontDevice: CameraDevice by lazy { read(Camera.CameraInfo.CAMERA_FACING_FRONT) }

    /**
     * The id of the camera facing that way, or -1 when there is none.
     */
    fun cameraId(facing: Int): Int = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
        Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }.facing == facing
    } ?: -1

    private fun read(facing: Int): CameraDevice {
        val id = cameraId(facing)
        if (id == -1) {
            // No camera faces that way, so both lists are empty and both sizes fall back to
            // 640x480.
            return CameraDevice(id, emptyList(), emptyList())
        }
        val camera = Camera.open(id)
        try {
            val parameters = camera.parameters
            val photoSizes = parameters.supportedPictureSizes.orEmpty().map { "${it.width}x${it.height}" }
            // Preview sizes stand in when the camera reports no separate video sizes (null).
            val videoSizes = (parameters.supportedVideoSizes ?: parameters.supportedPreviewSizes).orEmpty()
                    .map { "${it.width}x${it.height}" }
            return CameraDevice(id, photoSizes, videoSizes)
        } finally {
            // Released in finally, so the camera is freed even when reading its parameters throws.
            camera.release()
        }
    }
}
