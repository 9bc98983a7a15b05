/*
 * Gson writes these three fields, and the default Gson leaves out a null sha.
 */
package com.raltelio.eb.githubapi.model

/**
 * The body of a contents API write: [content] is base64; [sha] names the file being replaced, null
 * for a new file.
 */
class PutContentsRequest {
    var message: String = ""
    var content: String = ""
    var sha: String? = null
}
