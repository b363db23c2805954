/*
 * Holds an angle in degrees, ordered by its value, converts it to radians and measures the angle
 * between two direction vectors.
 */
package fenrador.math.angle.float32

import fenrador.math.geometry.float32.dot
import fenrador.math.vector.float32.Vector2f
import kotlin.math.PI
import kotlin.math.acos

data class DegreeFloat(val value: Float) : Comparable<DegreeFloat> {
    override fun compareTo(other: DegreeFloat) = value.compareTo(other.value)

    fun toRadian() = (value * PI / 180).toFloat()

    companion object {
        /**
         * The angle between two directions, from 0 to 180 degrees.
         */
        fun betweenDirections(a: Vector2f, b: Vector2f): DegreeFloat {
            // Clamping stops rounding just past ±1 from turning acos into NaN; a zero-length
            // direction still gives NaN.
            val cos = dot(a, b) / (a.length() * b.length())
            return DegreeFloat((acos(cos.coerceIn(-1f, 1f)) * 180 / PI).toFloat())
        }
    }
}
