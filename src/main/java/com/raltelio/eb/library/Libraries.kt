/*
 * One default Gson, shared by GitHubApi and the update dialog.
 */
package com.raltelio.eb.library

import com.google.gson.Gson

object Libraries {
    val gson = Gson()
}
