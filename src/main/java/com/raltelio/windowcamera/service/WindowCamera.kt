/*
 * Owns the one Camera and MediaRecorder behind the floating window and reports each step through
 * AppSettings.captureState. open sets STATING and opens the chosen camera. The preview starts only
 * once both the camera and the TextureView's SurfaceTexture exist, so whichever of open and
 * onSurfaceTextureAvailable comes second starts it. capture then moves between the photo, video
 * and recording states. release and toggle end a recording before the camera goes. The camera
 * field is null while no camera is open, and capture and startPreview return early in that case.
 */
package com.raltelio.windowcamera.service

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaRecorder
import android.os.Environment
import android.view.TextureView
import app.mobile.camera.device.CameraHelper
import app.util.Screens
import profile.AppSettings
import profile.CaptureState
import profile.PreferenceSpec
import java.io.File

/**
 * The window's camera: previews into the window's texture, takes photos, records videos, and moves
 * AppSettings.captureState along.
 */
@Suppress("DEPRECATION")
class WindowCamera(private val context: Context) : TextureView.SurfaceTextureListener {
    private var camera: Camera? = null
    private var texture: SurfaceTexture? = null
    private var recorder: MediaRecorder? = null

    /**
     * Opens the camera that isFront names at its photo resolution; the preview starts once the
     * window's texture is there.
     */
    fun open() {
        AppSettings.captureState = CaptureState.STATING
        val front = AppSettings.isFront.value
        val info = Camera.CameraInfo()
        val id = CameraHelper.cameraId(if (front) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK)
        Camera.getCameraInfo(id, info)
        val (width, height) = sizeOf(if (front) AppSettings.frontPhotoResolution else AppSettings.backPhotoResolution)
        // The usual display orientation: the sensor's angle against the screen's, mirrored in front.
        val degrees = Screens.getOrientation() * 90
        camera = Camera.open(id).apply {
            parameters = parameters.apply { setPictureSize(width, height) }
            setDisplayOrientation(if (front) (360 - (info.orientation + degrees) % 360) % 360
                    else (info.orientation - degrees + 360) % 360)
        }
        startPreview()
    }

    /**
     * Ends a recording, so its file is complete, and frees the camera.
     */
    fun release() {
        stopRecording()
        camera?.release()
        camera = null
    }

    /**
     * Flips a camera setting (isFront, isPreview) and reopens the camera with it.
     */
    fun toggle(setting: PreferenceSpec<Boolean>) {
        // The flipped value is stored first, so the open that follows reads it.
        setting.value = !setting.value
        release()
        open()
    }

    /**
     * Takes a photo while previewing photos, starts or stops recording in video; nothing in preview
     * only.
     */
    fun capture() {
        val camera = camera ?: return
        when (AppSettings.captureState) {
            // takePicture stops the preview, so the preview is restarted once the JPEG bytes are
            // written.
            CaptureState.PREVIEWING_PHOTO -> camera.takePicture(null, null) { data, _ ->
                outputFile(Environment.DIRECTORY_PICTURES, "jpg").writeBytes(data)
                camera.startPreview()
            }
            CaptureState.PREVIEWING_VIDEO -> {
                val (width, height) = sizeOf(if (AppSettings.isFront.value) AppSettings.frontVideoProfile else AppSettings.backVideoProfile)
                // Unlocking hands the camera to MediaRecorder. The setters then run in the order
                // MediaRecorder requires: source, then format, then size, encoder and file, then
                // prepare and start.
                camera.unlock()
                recorder = MediaRecorder().apply {
                    setCamera(camera)
                    setVideoSource(MediaRecorder.VideoSource.CAMERA)
                    setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                    setVideoSize(width, height)
                    setVideoEncoder(MediaRecorder.VideoEncoder.H264)
                    setOutputFile(outputFile(Environment.DIRECTORY_MOVIES, "mp4").path)
                    prepare()
                    start()
                }
                AppSettings.captureState = CaptureState.CAPTURING_VIDEO
            }
            CaptureState.CAPTURING_VIDEO -> {
                stopRecording()
                // Takes the camera back from MediaRecorder so this process can drive the preview
                // and take photos again.
                camera.lock()
                AppSettings.captureState = CaptureState.PREVIEWING_VIDEO
            }
            else -> {
            }
        }
    }

    private fun stopRecording() {
        // Does nothing when no recording is running, so release can always call it.
        recorder?.apply { stop(); release() }
        recorder = null
    }

    private fun startPreview() {
        val camera = camera ?: return
        camera.setPreviewTexture(texture ?: return)
        camera.startPreview()
        // isPreview takes priority over isVideo, so preview-only mode ignores the video flag.
        AppSettings.captureState = when {
            AppSettings.isPreview.value -> CaptureState.PREVIEWING_ONLY
            AppSettings.isVideo.value -> CaptureState.PREVIEWING_VIDEO
            else -> CaptureState.PREVIEWING_PHOTO
        }
    }

    /**
     * A size setting's "WIDTHxHEIGHT" key, as the camera gives it.
     */
    private fun sizeOf(setting: PreferenceSpec<String>): List<Int> = setting.value.split("x").map { it.toInt() }

    /**
     * In the app's external folder of that type, or its files folder without external storage.
     */
    private fun outputFile(type: String, extension: String): File =
            File(context.getExternalFilesDir(type) ?: context.filesDir, "${System.currentTimeMillis()}.$extension")

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Kept so that a later open, after toggle or release, can preview into the same texture.
        texture = surface
        startPreview()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * The camera is released before the window leaves, so nothing previews into a dead texture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        texture = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
