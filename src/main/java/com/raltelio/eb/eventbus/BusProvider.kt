/*
 * Exposes EventBus's process-wide default instance, fetched once when the object loads.
 */
package com.raltelio.eb.eventbus

import org.greenrobot.eventbus.EventBus

object BusProvider {
    @JvmStatic
    val bus: EventBus = EventBus.getDefault()
}
