package fenrador.mesh.city.component

import fenrador.math.mesh.float32.Mesh
import fenrador.mesh.city.CityRoadTag

/**
 * Orders edges from the last RoadType to the first, so HIGHWAY is drawn on top; edges of other
 * tags come first.
 */
internal object CityMeshSorter {
    fun sort(mesh: Mesh): Mesh {
        return mesh.copy(edges = mesh.edges.sortedByDescending { (it.tag as? CityRoadTag)?.level?.ordinal ?: Int.MAX_VALUE })
    }
}
