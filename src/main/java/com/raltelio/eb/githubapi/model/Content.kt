package com.raltelio.eb.githubapi.model

/**
 * A file or folder entry of the contents API; [content] (base64) is given for a file only.
 */
class Content(
        val name: String = "",
        val path: String = "",
        val sha: String = "",
        val content: String = ""
)
