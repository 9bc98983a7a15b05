/*
 * Makes EBSplashFragment the first screen by setting fragmentClass before super.readExtras runs,
 * so the base's readExtras already sees it set.
 */
package com.raltelio.windowcamera.main

import android.os.Bundle
import com.raltelio.eb.activity.EBActivity
import com.raltelio.eb.splash.EBSplashFragment

/**
 * The launcher: shows the splash, which then shows the main screen.
 */
class MainActivity : EBActivity() {
    override fun readExtras(savedInstanceState: Bundle?, extras: Bundle) {
        fragmentClass = EBSplashFragment::class.java
        super.readExtras(savedInstanceState, extras)
    }
}
