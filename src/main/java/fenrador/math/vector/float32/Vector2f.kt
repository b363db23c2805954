/*
 * An immutable 2D float vector with arithmetic, three length measures, a distance and conversion
 * to polar form, which PolarVector2f converts back.
 */
package fenrador.math.vector.float32

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt

data class Vector2f(val x: Float, val y: Float) {
    constructor(value: Float) : this(value, value)

    operator fun plus(other: Vector2f) = Vector2f(x + other.x, y + other.y)
    operator fun minus(other: Vector2f) = Vector2f(x - other.x, y - other.y)
    operator fun times(factor: Float) = Vector2f(x * factor, y * factor)

    fun lengthSquared() = x * x + y * y
    fun length() = sqrt(lengthSquared())
    /**
     * The largest axis: (3, -4) gives 4.
     */
    fun lengthInf() = max(abs(x), abs(y))
    /**
     * The sum of the axes: (3, -4) gives 7.
     */
    fun lengthOne() = abs(x) + abs(y)
    fun distTo(other: Vector2f) = (other - this).length()
    fun isFinite() = x.isFinite() && y.isFinite()

    /**
     * atan2 puts the angle in -π..π; ZERO gives range 0 and angle 0.
     */
    fun toPolar() = PolarVector2f(length(), atan2(y, x))

    companion object {
        val ZERO = Vector2f(0f)
    }
}

/**
 * The angle is in radians, counted from the x axis.
 */
data class PolarVector2f(val range: Float, val angle: Float) {
    fun toDecart() = Vector2f(range * cos(angle), range * sin(angle))
}
