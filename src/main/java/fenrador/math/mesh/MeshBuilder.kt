package fenrador.math.mesh

import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.mesh.float32.MeshPoint
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.vector.float32.Vector2f

interface MeshBuilder {
    val edges: MeshEdgeLayer
    val points: MeshLayer<MeshPoint>
    val regions: MeshRegionLayer

    fun add(region: MeshRegion)
    fun add(point: MeshPoint)
    fun build(): Mesh

    /**
     * The nearest end of any edge within dist of point, or null.
     */
    fun nearPointInSegmentOrNull(point: Vector2f, dist: Float): Vector2f?

    /**
     * The nearest edge within dist of point, or null.
     */
    fun nearEdgeOrNull(point: Vector2f, dist: Float): MeshEdge?
}
