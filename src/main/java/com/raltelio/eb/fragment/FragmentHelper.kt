/*
 * Replaces a container's content with a new fragment of the given class in one committed
 * transaction, without adding it to the back stack.
 */
package com.raltelio.eb.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentHelper {
    /**
     * Shows a new fragmentClass in containerId, tagged with its class name.
     */
    fun replace(fragmentManager: FragmentManager, fragmentClass: Class<out Fragment>, containerId: Int) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragmentClass.newInstance(), fragmentClass.name)
                .commit()
    }
}
