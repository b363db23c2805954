/*
 * Keeps edges, points and regions in three scanned layers, and build turns snapshots of them into
 * a Mesh. The two search helpers walk every edge on each call, so their cost grows with the mesh.
 */
package fenrador.math.mesh

import fenrador.math.geometry.float32.Geometry2Float
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.mesh.float32.MeshPoint
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.vector.float32.Vector2f

/**
 * A MeshBuilder that keeps everything in plain lists and scans them on every search.
 */
class ListMeshBuilder : MeshBuilder {
    override val edges = MeshEdgeLayer()
    override val points = MeshLayer<MeshPoint>()
    override val regions = MeshRegionLayer()

    override fun add(region: MeshRegion) {
        regions.add(region)
    }

    override fun add(point: MeshPoint) {
        points.add(point)
    }

    override fun build() = Mesh(edges.all(), points.all(), regions.all())

    /**
     * Both ends of every edge are candidates, so a shared end is checked more than once; the
     * closest one wins and is then dropped if it is farther than dist.
     */
    override fun nearPointInSegmentOrNull(point: Vector2f, dist: Float) = edges.all()
        .flatMap { listOf(it.shape.start, it.shape.finish) }
        .minByOrNull { it.distTo(point) }
        ?.takeIf { it.distTo(point) <= dist }

    /**
     * Only edges within dist are kept before the closest is chosen, so the result is null when
     * none is in range.
     */
    override fun nearEdgeOrNull(point: Vector2f, dist: Float) = edges.search(point, dist)
        .minByOrNull { Geometry2Float.distPointToSegment(point, it.shape.toLine()) }
}
