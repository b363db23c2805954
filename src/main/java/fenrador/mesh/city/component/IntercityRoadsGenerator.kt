package fenrador.mesh.city.component

import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import fenrador.path.AStar

/**
 *  Find roads between every pair of cities, reusing the roads found before
 */
internal object IntercityRoadsGenerator {

    fun generateRoads(pathConfig: PointBasedPathConfig, cityPivots: List<Vector2f>): List<LineSegment2f> {
        val ways = mutableSetOf<LineSegment2f>()
        val roads = mutableListOf<LineSegment2f>()

        for ((index, start) in cityPivots.withIndex()) {
            for (target in cityPivots.drop(index + 1)) {
                val path = AStar.findPath(start, PointBasedPath(pathConfig, cityPivots, ways, target)) ?: continue
                path.zipWithNext { a, b -> LineSegment2f(a, b) }.forEach {
                    // A found road can be driven both ways.
                    ways += listOf(it, it.invert())
                    roads += it
                }
            }
        }

        return roads
    }
}
