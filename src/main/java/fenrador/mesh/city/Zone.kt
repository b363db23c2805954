/*
 * Land-use zones that CityQuarterTag attaches to a mesh region.
 */
package fenrador.mesh.city

enum class Zone {
    RESIDENTIAL,
    INDUSTRIAL,
    COMMERCIAL,
}
