/*
 * A started service that shows WindowCameraView in an overlay window and keeps WindowCamera open
 * for as long as it runs. onCreate builds the camera and the view that feeds the camera its
 * texture, adds the window, and opens the camera. onDestroy releases the camera, removes the
 * window and sets the state to CLOSED, whose StateEvent tells the main screen. Nothing binds to
 * it; start and stop go through startService and stopService.
 */
package com.raltelio.windowcamera.service

import android.Manifest
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import profile.AppSettings
import profile.CaptureState

/**
 * Shows the camera window above other apps while it runs.
 */
class WindowCameraService : Service() {
    companion object {
        fun start(context: Context) {
            context.startService(Intent(context, WindowCameraService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, WindowCameraService::class.java))
        }

        /**
         * Drawing over other apps is granted on its own settings screen, not in the permission dialog.
         */
        @JvmStatic
        fun requiredPermissions(): List<String> =
                listOf(Manifest.permission.CAMERA, Manifest.permission.SYSTEM_ALERT_WINDOW)
    }

    private lateinit var windowManager: WindowManager
    private lateinit var camera: WindowCamera
    private lateinit var view: WindowCameraView

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The window's size and position are set by its layout updater once it is attached. A
     * TextureView needs the hardware-accelerated flag in a window added here.
     */
    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // The camera is built before the view because the view registers it as its texture
        // listener.
        camera = WindowCamera(this)
        view = WindowCameraView(this, camera)
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        windowManager.addView(view, WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT).apply { gravity = Gravity.TOP or Gravity.START })
        camera.open()
    }

    override fun onDestroy() {
        camera.release()
        windowManager.removeView(view)
        AppSettings.captureState = CaptureState.CLOSED
        super.onDestroy()
    }
}
