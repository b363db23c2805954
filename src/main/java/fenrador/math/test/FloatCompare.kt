package fenrador.math.test

import fenrador.math.vector.float32.Vector2f

object FloatCompare {
    const val defaultError = 0.001f

    fun isLike(a: Vector2f, b: Vector2f, error: Float = defaultError) = a.distTo(b) < error

    /**
     * Keeps the order and drops every point that is like one kept before it.
     */
    fun List<Vector2f>.uniqueOrdered(error: Float = defaultError): List<Vector2f> {
        val result = mutableListOf<Vector2f>()
        forEach { point ->
            if (result.none { isLike(it, point, error) }) result += point
        }
        return result
    }
}
