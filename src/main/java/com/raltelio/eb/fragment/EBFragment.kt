package com.raltelio.eb.fragment

import androidx.fragment.app.Fragment

/**
 * Fragment that EBActivity asks first when back is pressed.
 */
open class EBFragment : Fragment() {
    /**
     * @return true when the fragment handled back, so the activity does nothing more.
     */
    open fun onBackPressed(): Boolean = false
}
