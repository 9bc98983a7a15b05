/*
 * Returns an MD5 digest as lowercase hex; each signed byte plus 0x200 has three digits, e.g. -1
 * gives 1ff, kept as ff.
 */
package app.util

import java.security.MessageDigest

object Md5Utils {
    fun md5Hex(byteArray: ByteArray): String {
        return MessageDigest.getInstance("MD5").digest(byteArray).joinToString(prefix = "", postfix = "", separator = "") {
            // 加 0x200 后去掉首位, 得到两位十六进制.
            (it + 0x200).toString(16).substring(1)
        }
    }
}
