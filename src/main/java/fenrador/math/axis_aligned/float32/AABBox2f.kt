/*
 * An axis-aligned box whose overlap test counts touching sides as overlapping, plus the bounding
 * box of a segment in either direction.
 */
package fenrador.math.axis_aligned.float32

import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import kotlin.math.max
import kotlin.math.min

data class AABBox2f(val min: Vector2f, val max: Vector2f) {
    fun intersects(other: AABBox2f) =
        min.x <= other.max.x && other.min.x <= max.x && min.y <= other.max.y && other.min.y <= max.y
}

fun LineSegment2f.getAABBox() = AABBox2f(
    Vector2f(min(start.x, finish.x), min(start.y, finish.y)),
    Vector2f(max(start.x, finish.x), max(start.y, finish.y)),
)
