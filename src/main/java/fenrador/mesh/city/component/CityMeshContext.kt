/*
 * Holds the mesh builder, its city wrapper and config, shared by generation steps.
 */
package fenrador.mesh.city.component

import fenrador.math.mesh.MeshBuilder

internal class CityMeshContext(val meshBuilder: MeshBuilder, val config: CityMeshConfig) {
    val builder = CityMeshBuilder(meshBuilder)
}
