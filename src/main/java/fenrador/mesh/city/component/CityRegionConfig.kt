package fenrador.mesh.city.component

import fenrador.mesh.city.RoadType
import fenrador.mesh.city.Zone

/**
 * With baseLength 2 a quarter of side 16 halves down to pieces of side 2, so every road type and
 * zone rule of the defaults is reached.
 */
data class CityRegionConfig(
    val maxDepth: Int = 8,
    val minLength: Float = 1f,
    val baseLength: Float = 2f,
    val getRoadType: (Int) -> RoadType = CityRegionBuilder.defaultRoadByDepth,
    val getZone: (CityRegionBuilder.RegionBuilderInfo) -> Zone? = CityRegionBuilder.defaultZoneBuilder,
)
