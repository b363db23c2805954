package fenrador.math.intersection.float32

import fenrador.math.geometry.float32.cross
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f

object Intersection2Float {
    private val range = -1e-5f..1f + 1e-5f

    /**
     * The point where the two segments cross, ends included (within rounding), or null when they
     * don't or are parallel.
     */
    fun getSegmentWithSegment(a: LineSegment2f, b: LineSegment2f): Vector2f? {
        val da = a.finish - a.start
        val db = b.finish - b.start
        val denominator = cross(da, db)
        if (denominator == 0f) return null
        val delta = b.start - a.start
        val t = cross(delta, db) / denominator
        val u = cross(delta, da) / denominator
        if (t !in range || u !in range) return null
        return a.getPosition(t)
    }
}
