/*
 * Finds a path from a start node by best-first search, guided by a NodeEstimator that supplies
 * neighbours, step weights, a heuristic and a finish test. Nodes are ordered by their cost so far
 * plus the heuristic. Weights and the finish test are also given the previous node, so costs can
 * depend on the turn being made.
 */
package fenrador.path

import fenrador.path.api.NodeEstimator
import java.util.PriorityQueue

object AStar {
    private class Step<T>(val node: T, val priority: Int)

    /**
     * The cheapest path from start to a finish node, both included, or null when none is reached.
     */
    fun <T> findPath(start: T, estimator: NodeEstimator<T>): List<T>? {
        val previous = mutableMapOf<T, T?>(start to null)
        val costs = mutableMapOf(start to 0)
        val closed = mutableSetOf<T>()
        val open = PriorityQueue<Step<T>>(compareBy { it.priority })
        open += Step(start, estimator.getHeuristic(start))

        while (open.isNotEmpty()) {
            val current = open.poll().node
            // A node can be queued several times as cheaper costs turn up; only its first poll is
            // expanded and later copies are skipped.
            if (!closed.add(current)) continue

            // The finish test runs when a node is polled, not when it is queued, so cheaper queued
            // routes to it are looked at first.
            if (estimator.isFinish(previous[current], current)) {
                return generateSequence(current) { previous[it] }.toList().asReversed()
            }

            for (next in estimator.getNeighbours(current)) {
                if (next in closed) continue
                // A null weight means there is no such step, so that neighbour is skipped.
                val weight = estimator.getWeight(previous[current], current, next) ?: continue
                val cost = costs.getValue(current) + weight
                if (cost < (costs[next] ?: Int.MAX_VALUE)) {
                    costs[next] = cost
                    previous[next] = current
                    open += Step(next, cost + estimator.getHeuristic(next))
                }
            }
        }
        return null
    }
}
