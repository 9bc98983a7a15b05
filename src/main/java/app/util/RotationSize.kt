/*
 * Describes a size at one of four rotations and precomputes its width and height for every
 * rotation. Both the stored shape and the rotation-0 shape are reduced by their gcd to Ratio
 * values. scaleToRatio builds a new size in a given ratio and returns it in the same rotation.
 */
package app.util

import kotlin.math.max
import kotlin.math.roundToInt

open class RotationSize(val width: Int, val height: Int, val rotation: Int) : Comparable<RotationSize> {
    val widths: IntArray
    val heights: IntArray

    init {
        when {
            width <= 0 || height <= 0 -> throw RuntimeException()
            rotation !in arrayOf(0, 1, 2, 3) -> throw RuntimeException()
        }
        // Rotations of the same parity keep the sides and the others swap them, e.g. 1920x1080 at
        // rotation 1 gives widths [1080,1920,1080,1920].
        widths = arrayOf(0, 1, 2, 3).map { rotation_ ->
            when (rotation_) {
                0, 2 -> when (rotation) {
                    0, 2 -> width
                    else -> height
                }
                else -> when (rotation) {
                    0, 2 -> height
                    else -> width
                }
            }
        }.toIntArray()
        heights = arrayOf(0, 1, 2, 3).map { rotation_ ->
            when (rotation_) {
                0, 2 -> when (rotation) {
                    0, 2 -> height
                    else -> width
                }
                else -> when (rotation) {
                    0, 2 -> width
                    else -> height
                }
            }
        }.toIntArray()
    }

    /**
     * Initializers run in declaration order, so this property and the ones after it must stay
     * below the init block that checks input and fills widths.
     */
    val width0: Int = widths[0]

    val portraitHeight: Int = heights[0]

    val area: Int = width * height

    // 辗转相除求最大公约数.
    private fun gcdOf(a: Int, b: Int): Int {
        var p = a
        var q = b
        // Euclid on 1920 and 1080 gives remainders 840, 240, 120 and 0, so the result is 120; the
        // init checks keep both inputs positive.
        while (p > 0 && q > 0) {
            val r = p % q
            if (r == 0) {
                return q
            }
            p = q
            q = r
        }
        throw RuntimeException()
    }

    val gcd: Int = gcdOf(width, height)

    val ratio: Ratio = Ratio(width / gcd, height / gcd)

    /**
     * The rotation-0 sides are the stored sides, possibly swapped, so the same gcd divides them
     * exactly.
     */
    val portraitRatio: Ratio = Ratio(width0 / gcd, portraitHeight / gcd)

    fun scaleToRatio(ratio0: Ratio, scale: Float): RotationSize {
        when {
            scale <= 0f -> throw RuntimeException()
        }
        val (targetWidth, targetHeight) = when {
            // A shape narrower than ratio0 fixes the scaled width, e.g. 1080x1920 at scale 0.5
            // towards 3:4 gives 540 by 720; otherwise the height is fixed.
            portraitRatio < ratio0 -> (width0 * scale).roundToInt().let { it to (it / ratio0.value).roundToInt() }
            else -> (portraitHeight * scale).roundToInt().let { (ratio0.value * it).roundToInt() to it }
        }
        // Clamping to at least 1 stops the new instance's constructor from throwing on tiny
        // results.
        val clampedWidth = max(1, targetWidth)
        val clampedHeight = max(1, targetHeight)
        return when (rotation) {
            0, 2 -> RotationSize(clampedWidth, clampedHeight,
                    rotation)
            else -> RotationSize(clampedHeight, clampedWidth, rotation)
        }
    }

    override fun compareTo(other: RotationSize): Int = compareValuesBy(
            this, other, RotationSize::area, RotationSize::width0
    )

    /**
     * Rotation is ignored, so 1920x1080 at rotation 1 equals 1080x1920 at rotation 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RotationSize
        if (width0 != other.width0) return false
        if (portraitHeight != other.portraitHeight) return false
        return true
    }

    override fun hashCode(): Int {
        var result = width0
        result = 31 * result + portraitHeight
        return result
    }

    override fun toString(): String = "${width}x$height"
}
