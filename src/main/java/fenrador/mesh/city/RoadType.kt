/*
 * Road classes stored in CityRoadTag.level, declared from HIGHWAY to COLLECTOR_ROAD.
 */
package fenrador.mesh.city

enum class RoadType {
    HIGHWAY,
    ARTERIAL,
    LOCAL_STREET,
    COLLECTOR_ROAD,
}
