package fenrador.math.geometry.float32

import fenrador.math.geometry.PointAroundRay
import fenrador.math.straight_line.float32.Line2f
import fenrador.math.vector.float32.Vector2f

object Geometry2Float {
    /**
     * The distance from point to the segment origin..origin + delta.
     */
    fun distPointToSegment(point: Vector2f, line: Line2f): Float {
        val lengthSquared = line.delta.lengthSquared()
        if (lengthSquared == 0f) return point.distTo(line.origin)
        val t = dot(point - line.origin, line.delta) / lengthSquared
        return point.distTo(line.origin + line.delta * t.coerceIn(0f, 1f))
    }

    /**
     * LEFT is counterclockwise from the ray; a point within error of its line is ON_RAY.
     */
    fun getPointAroundRay(from: Vector2f, to: Vector2f, point: Vector2f, error: Float): PointAroundRay {
        val ray = to - from
        val cross = cross(ray, point - from)
        return when {
            cross > error * ray.length() -> PointAroundRay.LEFT
            cross < -error * ray.length() -> PointAroundRay.RIGHT
            else -> PointAroundRay.ON_RAY
        }
    }
}
