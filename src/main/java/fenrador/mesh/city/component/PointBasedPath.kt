/*
 * Serves as the cost model for a pathfinder over a fixed set of 2D points. Every point is offered
 * as a neighbour of every node. A step costs its length times wayFactor when current→next is
 * listed in ways, and noWayFactor otherwise. The heuristic is the distance to target times
 * heuristicFactor, and all three factors use the same lengthMode measure.
 */
package fenrador.mesh.city.component

import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import fenrador.path.api.NodeEstimator
import kotlin.math.roundToInt

class PointBasedPath(val config:PointBasedPathConfig, val points:List<Vector2f>, val ways:Set<LineSegment2f>, val target: Vector2f): NodeEstimator<Vector2f> {
    init {
        // Rejecting negative factors keeps every weight and heuristic non-negative.
        if (config.wayFactor < 0) throw Exception("Expected non negative way factor. Now: ${config.wayFactor}")
        if (config.noWayFactor < 0) throw Exception("Expected non negative no-way factor. Now: ${config.noWayFactor}")
        if (config.heuristicFactor < 0) throw Exception("Expected non negative heuristic factor. Now: ${config.heuristicFactor}")
    }

    override fun getHeuristic(current: Vector2f): Int {
        val lengthFactor = getLengthFactor(current - target)
        return (lengthFactor * config.heuristicFactor).roundToInt()
    }

    override fun getNeighbours(current: Vector2f): Collection<Vector2f> {
        // The whole list is returned, including current itself, so the graph is complete.
        return points
    }

    private fun getLengthFactor(delta:Vector2f):Float {
        return when (config.lengthMode) {
            LengthMode.DEFAULT -> delta.length()
            LengthMode.SQUARED -> delta.lengthSquared()
            LengthMode.INF -> delta.lengthInf()
            LengthMode.ONE -> delta.lengthOne()
        }
    }

    override fun getWeight(previous: Vector2f?, current: Vector2f, next: Vector2f): Int? {
        // A road only counts if LineSegment2f(current, next) equals a stored element.
        val hasRoad = ways.contains(LineSegment2f(current, next))
        val lengthFactor = getLengthFactor(next - current)
        val wayFactor = if (hasRoad) config.wayFactor else config.noWayFactor
        // With the default config, a step of length 2 costs 60 on a road and 200 off it.
        return (lengthFactor * wayFactor).roundToInt()
    }

    override fun isFinish(previous: Vector2f?, current: Vector2f): Boolean {
        return current == target
    }

}
