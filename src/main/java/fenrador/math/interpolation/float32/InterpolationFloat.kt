/*
 * Linear interpolation between vectors: t 0 gives from, t 1 gives to.
 */
package fenrador.math.interpolation.float32

import fenrador.math.vector.float32.Vector2f

object InterpolationFloat {
    fun vector2(from: Vector2f, to: Vector2f, t: Float) = from + (to - from) * t
}
