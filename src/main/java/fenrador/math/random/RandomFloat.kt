/*
 * Uniform random floats from from up to until, also wrapped as degrees.
 */
package fenrador.math.random

import fenrador.math.angle.float32.DegreeFloat
import kotlin.random.Random

fun Random.nextFloat(from: Float, until: Float) = from + nextFloat() * (until - from)

fun Random.nextDegreeFloat(from: Float, until: Float) = DegreeFloat(nextFloat(from, until))
