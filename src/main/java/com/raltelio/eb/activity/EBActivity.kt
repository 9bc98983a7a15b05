/*
 * Base activity configured through intent extras. onCreate may finish at once; otherwise it
 * registers with the event bus when a subclass enables it, reads the theme and fragment class,
 * applies the theme and shows the fragment in the content area. Back presses go first to the
 * topmost EBFragment, and every touch event passes through the TouchDispatcher before normal
 * dispatch.
 */
package com.raltelio.eb.activity

import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.raltelio.eb.eventbus.BusProvider
import com.raltelio.eb.fragment.EBFragment
import com.raltelio.eb.fragment.FragmentHelper
import com.raltelio.eb.touch.TouchDispatcher

open class EBActivity : AppCompatActivity() {

    /**
     * Subclasses override this to true so the activity is registered on create and unregistered on
     * destroy.
     */
    open val eventBusEnabled: Boolean = false

    var themeId: Int = 0

    var fragmentClass: Class<out Fragment>? = null

    val touchDispatcher: TouchDispatcher = TouchDispatcher(this)

    open fun readExtras(savedInstanceState: Bundle?, extras: Bundle) {
        // The containsKey guards keep any value a subclass set before this call when the extra is
        // absent.
        if (extras.containsKey("theme_id")) {
            themeId = extras.getInt("theme_id", 0)
        }
        if (extras.containsKey("fragment_class")) {
            @Suppress("UNCHECKED_CAST")
            fragmentClass = extras.getSerializable("fragment_class") as Class<out Fragment>?
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        touchDispatcher.dispatch(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // Only the last fragment in the manager's list is asked. A fragment that is not an
        // EBFragment, or an empty list, counts as not handled.
        val handled = (supportFragmentManager.fragments.lastOrNull() as? EBFragment)?.onBackPressed() ?: false
        if (handled) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here skips bus registration, extras and fragment setup, so this call never
        // registers the activity.
        if (intent?.getBooleanExtra("finish", false) == true) {
            finish()
            return
        }
        if (eventBusEnabled) {
            if (!BusProvider.bus.isRegistered(this)) {
                BusProvider.bus.register(this)
            }
        }
        val extras = intent?.extras ?: Bundle()
        readExtras(savedInstanceState, extras)

        if (themeId != 0) {
            setTheme(themeId)
        }

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would duplicate it.
        if (savedInstanceState == null) {
            fragmentClass?.let { FragmentHelper.replace(supportFragmentManager, it, android.R.id.content) }
        }
    }

    override fun onDestroy() {
        if (eventBusEnabled) {
            if (BusProvider.bus.isRegistered(this)) {
                BusProvider.bus.unregister(this)
            }
        }
        super.onDestroy()
    }

    override fun toString(): String {
        val fragment = supportFragmentManager.findFragmentByTag(fragmentClass?.name)
        // Appends the fragment found under the class-name tag. If there is none, it appends just
        // the class name, e.g. "...,com.example.MyFragment", and with no class it appends nothing.
        val fragmentData = when {
            fragment != null -> {
                ",$fragment"
            }
            fragmentClass != null -> {
                ",${fragmentClass!!.name}"
            }
            else -> {
                ""
            }
        }
        return "${super.toString()}$fragmentData"
    }
}
