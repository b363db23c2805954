/*
 * Plain data for a 2D mesh: edges are tagged segments, points are bare positions and regions are
 * tagged polygons, and each list is empty by default.
 */
package fenrador.math.mesh.float32

import fenrador.math.geometry.Polygon
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f

data class MeshEdge(val shape: LineSegment2f, val tag: MeshEdgeTag?) {
    constructor(from: Vector2f, to: Vector2f, tag: MeshEdgeTag?) : this(LineSegment2f(from, to), tag)
}

data class MeshPoint(val shape: Vector2f)

data class MeshRegion(val shape: Polygon<Vector2f>, val tag: MeshRegionTag? = null)

data class Mesh(
    val edges: List<MeshEdge> = listOf(),
    val points: List<MeshPoint> = listOf(),
    val regions: List<MeshRegion> = listOf(),
)
