package fenrador.misc

import kotlin.random.Random

/**
 * Draws a key with chance proportional to its weight; null when no key has a positive weight.
 */
fun <T> Random.nextWeightedOrNull(weights: Map<T, Double>): T? {
    val candidates = weights.filterValues { it > 0 }
    var rest = nextDouble() * candidates.values.sum()
    for ((key, weight) in candidates) {
        rest -= weight
        if (rest < 0) return key
    }
    return candidates.keys.lastOrNull()
}
