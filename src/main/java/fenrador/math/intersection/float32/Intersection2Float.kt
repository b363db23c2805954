package fenrador.math.intersection.float32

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
        val denominator = da.x * db.y - da.y * db.x
        if (denominator == 0f) return null
        val delta = b.start - a.start
        val t = (delta.x * db.y - delta.y * db.x) / denominator
        val u = (delta.x * da.y - delta.y * da.x) / denominator
        if (t !in range || u !in range) return null
        return a.getPosition(t)
    }
}
