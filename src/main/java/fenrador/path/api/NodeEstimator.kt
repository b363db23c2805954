package fenrador.path.api

interface NodeEstimator<T> {
    fun getHeuristic(current: T): Int

    fun getNeighbours(current: T): Collection<T>

    /**
     * The cost of the step from current to next, or null when there is no such step.
     */
    fun getWeight(previous: T?, current: T, next: T): Int?

    fun isFinish(previous: T?, current: T): Boolean
}
