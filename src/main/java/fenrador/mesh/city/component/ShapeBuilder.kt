/*
 * Builds single-polygon meshes and cuts their regions along a line segment. divide hands each
 * region's shape to dividePolygon and colours the resulting pieces from the colors list in turn.
 * dividePolygon walks the vertices once and sorts each into a left list, a right list or both, by
 * its side of the segment's ray. It inserts edge/segment crossings into all three lists.
 */
package fenrador.mesh.city.component

import fenrador.math.collection.getLooped
import fenrador.math.color.Colors
import fenrador.math.geometry.CustomPolygon
import fenrador.math.geometry.PointAroundRay
import fenrador.math.geometry.Polygon
import fenrador.math.geometry.float32.Geometry2Float
import fenrador.math.intersection.float32.Intersection2Float
import fenrador.math.mesh.float32.ColorTag
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.test.FloatCompare
import fenrador.math.vector.float32.Vector2f

object ShapeBuilder {
    val colors = listOf(
        Colors.RED,
        Colors.LIME,
        Colors.BLUE,
        Colors.YELLOW,
        Colors.CYAN,
        Colors.FUCHSIA,
        Colors.WHITE,
    )

    fun create(shape: Polygon<Vector2f>) = Mesh(
        regions = listOf(
            MeshRegion(shape),
        )
    )

    fun divide(geometry: Mesh, segment: LineSegment2f): Mesh {
        // The counter is shared across regions, so colours continue cycling from one region to the
        // next.
        var counter = 0

        // When dividePolygon returns null, the original region is kept with its tag.
        return Mesh(regions = geometry.regions.flatMap { region ->
            dividePolygon(region.shape, segment)?.map { polygon ->
                MeshRegion(polygon, ColorTag(colors.getLooped(counter++)))
            } ?: listOf(region)
        })
    }

    fun MutableList<Vector2f>.addUnique(value: Vector2f) {
        // The comparison tolerates float error, so a crossing found at a vertex shared by two
        // edges is counted once.
        val prev = this.firstOrNull { FloatCompare.isLike(it, value) }
        if (prev == null) add(value)
    }

    fun dividePolygon(polygon: Polygon<Vector2f>, segment: LineSegment2f): List<Polygon<Vector2f>>? {
        val uniqueIntersectionList = mutableListOf<Vector2f>()
        val singlePolygon = mutableListOf<Vector2f>()
        val leftPolygon = mutableListOf<Vector2f>()
        val rightPolygon = mutableListOf<Vector2f>()
        polygon.vertices.forEachIndexed { index, current ->
            singlePolygon += current
            // Vertices lying on the ray go into both halves.
            val pad = Geometry2Float.getPointAroundRay(segment.start, segment.finish, current, FloatCompare.defaultError)
            if (pad != PointAroundRay.RIGHT) {
                leftPolygon += current
            }
            if (pad != PointAroundRay.LEFT) {
                rightPolygon += current
            }

            // getLooped pairs the last vertex with the first, which closes the polygon.
            val next = polygon.vertices.getLooped(index + 1)

            Intersection2Float.getSegmentWithSegment(LineSegment2f(current, next), segment)?.let {
                uniqueIntersectionList.addUnique(it)
                // A crossing at an edge endpoint is already in the lists as that vertex.
                if (!FloatCompare.isLike(current, it) && !FloatCompare.isLike(next, it)) {
                    singlePolygon += it
                    leftPolygon += it
                    rightPolygon += it
                }
            }
        }

        // If nothing crosses, the result is null and divide keeps the region.
        if (uniqueIntersectionList.isEmpty()) {
            return null
        }

        // A single touch point leaves the polygon uncut, with the crossing inserted.
        if (uniqueIntersectionList.size == 1) {
            return listOf(CustomPolygon(singlePolygon))
        }

        // For a square (0,0),(2,0),(2,2),(0,2) cut from (1,-1) to (1,3), the crossings are (1,0)
        // and (1,2). The halves are (0,0),(1,0),(1,2),(0,2) and (1,0),(2,0),(2,2),(1,2).
        if (uniqueIntersectionList.size == 2) {
            return listOf(
                CustomPolygon(leftPolygon),
                CustomPolygon(rightPolygon),
            )
        }
        // Three or more distinct crossings also return null, so the region stays unsplit.
        return null
    }
}
