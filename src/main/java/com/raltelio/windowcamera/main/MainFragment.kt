/*
 * Drives the main screen's button from the floating camera service's state, and opens the settings
 * screens from the options menu. On start it subscribes to the event bus and checks whether
 * WindowCameraService is running. Each StateEvent posted while the fragment is started repeats
 * that check, so the button's icon, description and click action follow the service. The click
 * listener for the start case leads to a permission request, and its result returns to
 * onRequestPermissionsResult, which starts the service. Subscribing in onStart and unsubscribing
 * in onStop keeps events from reaching a stopped fragment.
 */
package com.raltelio.windowcamera.main

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.util.ActivityLauncher
import app.util.SystemUtils
import com.raltelio.eb.eventbus.BusProvider
import com.raltelio.eb.fragment.EBFragment
import com.raltelio.windowcamera.R
import com.raltelio.windowcamera.menu.MenuPreferenceFragment
import com.raltelio.windowcamera.profile.ProfileFragment
import com.raltelio.windowcamera.service.WindowCameraService
import kotlinx.android.synthetic.main.main_fragment.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import profile.StateEvent
import unnamed.WindowCameraFabListener

/**
 * The main screen: its button starts or stops the floating camera window and follows the
 * service's state; the menu opens the profile settings and the app menu.
 */
class MainFragment : EBFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the two menu items never appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.main_fragment, container, false)

    override fun onStart() {
        super.onStart()
        BusProvider.bus.register(this)
        // Checks the service state at once, because any StateEvent posted while the fragment was
        // stopped was missed.
        refresh()
    }

    override fun onStop() {
        BusProvider.bus.unregister(this)
        super.onStop()
    }

    /**
     * The service sets the capture state as it starts and stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: StateEvent) {
        refresh()
    }

    /**
     * Action 0 stops a running service, 1 asks for the permissions that start it.
     */
    fun refresh() {
        val running = SystemUtils.isServiceRunning(WindowCameraService::class.java)
        floating_action_button.isEnabled = true
        floating_action_button.setImageResource(if (running) R.drawable.main_stop else R.drawable.main_start)
        floating_action_button.contentDescription = getString(if (running) R.string.main_stop else R.string.main_start)
        // A new listener is set on every refresh, so a click always carries the action for the
        // state just read: 0 when running, 1 when not.
        floating_action_button.setOnClickListener(WindowCameraFabListener(if (running) 0 else 1, this))
    }

    /**
     * The outcome of PermissionFragment: the service starts once every permission is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // all is true for an empty array, so an empty result also starts the service.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            WindowCameraService.start(requireContext())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The string resource ids also serve as item ids, which onOptionsItemSelected matches.
        menu.add(Menu.NONE, R.string.main_profile, Menu.NONE, R.string.main_profile)
        menu.add(Menu.NONE, R.string.main_menu, Menu.NONE, R.string.main_menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.string.main_profile -> ActivityLauncher.startActivityFromActivity(requireActivity(), ProfileFragment::class.java)
        R.string.main_menu -> ActivityLauncher.startActivityFromActivity(requireActivity(), MenuPreferenceFragment::class.java)
        else -> super.onOptionsItemSelected(item)
    }
}
