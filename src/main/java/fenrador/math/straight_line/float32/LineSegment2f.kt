package fenrador.math.straight_line.float32

import fenrador.math.vector.float32.Vector2f

data class LineSegment2f(val start: Vector2f, val finish: Vector2f) {
    fun length() = start.distTo(finish)
    fun direction() = (finish - start) * (1f / length())
    fun getPosition(t: Float) = start + (finish - start) * t
    fun median() = getPosition(0.5f)
    fun invert() = LineSegment2f(finish, start)

    /**
     * Lengthens the segment by before at its start and by after at its finish.
     */
    fun grow(before: Float, after: Float) = LineSegment2f(start - direction() * before, finish + direction() * after)

    fun toLine() = Line2f(start, finish - start)
}

/**
 * The line through origin along delta, as origin + delta * t.
 */
data class Line2f(val origin: Vector2f, val delta: Vector2f)
