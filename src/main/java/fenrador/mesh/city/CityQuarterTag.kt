/*
 * Marks a mesh region as a city quarter with a zone and an owning city.
 */
package fenrador.mesh.city

import fenrador.math.mesh.float32.MeshRegionTag

data class CityQuarterTag(val zone: Zone, val city: City) : MeshRegionTag
