/*
 * Tunes PointBasedPath costs; by default an off-road step costs about 3.3 times a road step.
 */
package fenrador.mesh.city.component

data class PointBasedPathConfig(
    val heuristicFactor: Float = 30f,
    val wayFactor: Float = 30f,
    val noWayFactor: Float = 100f,
    val lengthMode: LengthMode = LengthMode.DEFAULT,
)
