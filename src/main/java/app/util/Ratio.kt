/*
 * Holds a width:height pair with its float quotient; a non-positive side throws at construction.
 */
package app.util

open class Ratio(val width: Int, val height: Int) : Comparable<Ratio> {
    companion object {
        val ONE = Ratio(1, 1)
    }

    val value: Float = when {
        width <= 0 || height <= 0 -> throw RuntimeException()
        else -> width.toFloat() / height
    }

    /**
     * Ordering uses the quotient but equality uses the raw pair, so 2:4 and 1:2 compare as 0 yet
     * are not equal.
     */
    override fun compareTo(other: Ratio): Int = compareValues(value, other.value)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a plain Ratio.
        if (javaClass != other?.javaClass) return false
        other as Ratio
        if (width != other.width) return false
        if (height != other.height) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String = "$width:$height"
}
