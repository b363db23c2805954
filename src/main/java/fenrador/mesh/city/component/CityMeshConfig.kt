/*
 * Settings for city mesh generation: the cities, which road kinds to build, edge removal, default
 * quarter size and dispersion amounts.
 */
package fenrador.mesh.city.component

import fenrador.mesh.city.City

data class CityMeshConfig(
    val cityList: List<City>,

    val intercityRoads: Boolean = true,

    val primaryRoads: Boolean = true,
    val secondaryRoads: Boolean = true,

    val postRemoveEdge: Boolean = false,

    //  size of default quarter
    val primarySize: Float = 16f,

    val chanceForDispersion: Float = 0.2f,

    val roadDegreeDispersion: Float = 10f,

    val roadDistanceDispersion: Float = 0.2f,
)
