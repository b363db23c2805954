/*
 * Bundles settings for one city: a random source that repeats by default because it is seeded with
 * 1, a pivot, a grow count and region settings.
 */
package fenrador.mesh.city

import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.component.CityRegionConfig
import kotlin.random.Random

class City(
    val random: Random = Random(1),
    val pivot: Vector2f = Vector2f.ZERO,
    val grow:Int = 2,
    val regionConfig: CityRegionConfig = CityRegionConfig()
)
