package fenrador.math.mesh

import fenrador.math.axis_aligned.float32.AABBox2f
import fenrador.math.axis_aligned.float32.getAABBox
import fenrador.math.geometry.Edge
import fenrador.math.geometry.Polygon
import fenrador.math.geometry.float32.Geometry2Float
import fenrador.math.geometry.toSegment
import fenrador.math.intersection.float32.Intersection2Float
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f

/**
 * The items of one kind in a mesh, searched by scanning the list.
 */
open class MeshLayer<T> {
    protected val items = mutableListOf<T>()

    fun all(): List<T> = items.toList()
    fun add(value: T) = items.add(value)
    fun remove(value: T) = items.remove(value)
    fun clear() = items.clear()
    fun has(value: T) = value in items
}

class MeshEdgeLayer : MeshLayer<MeshEdge>() {
    fun search(point: Vector2f, radius: Float) =
        items.filter { Geometry2Float.distPointToSegment(point, it.shape.toLine()) <= radius }

    fun search(box: AABBox2f) = items.filter { it.shape.getAABBox().intersects(box) }

    /**
     * Edges that cross the polygon or lie in it; touching its border from outside is not enough.
     */
    fun search(polygon: Polygon<Vector2f>): List<MeshEdge> {
        val border = polygon.edgeList
        return items.filter { overlaps(border, it.shape) }
    }
}

class MeshRegionLayer : MeshLayer<MeshRegion>() {
    /**
     * Regions whose inside overlaps the polygon's.
     */
    fun search(polygon: Polygon<Vector2f>): List<MeshRegion> {
        val border = polygon.edgeList
        return items.filter { region ->
            val regionBorder = region.shape.edgeList
            regionBorder.any { overlaps(border, it.toSegment()) } || polygon.vertices.any { isInside(regionBorder, it) }
        }
    }
}

/**
 * Whether the segment crosses the polygon with this border or lies in it.
 */
private fun overlaps(border: List<Edge<Vector2f>>, segment: LineSegment2f) =
    isInside(border, segment.start) || isInside(border, segment.finish) ||
        border.any { Intersection2Float.getSegmentWithSegment(it.toSegment(), segment) != null }

/**
 * Even-odd rule: a ray from point along +x crosses the border an odd number of times.
 */
private fun isInside(border: List<Edge<Vector2f>>, point: Vector2f) = border.count { (a, b) ->
    (a.y > point.y) != (b.y > point.y) && point.x < a.x + (point.y - a.y) / (b.y - a.y) * (b.x - a.x)
} % 2 == 1
