/*
 * Marks a mesh edge as a road with a RoadType level and its city.
 */
package fenrador.mesh.city

import fenrador.math.mesh.float32.MeshEdgeTag

data class CityRoadTag(val level: RoadType, val city: City) : MeshEdgeTag
