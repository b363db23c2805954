/*
 * Builds a city mesh on a delegated MeshBuilder by adding quarters: regions bordered by road
 * edges, with a point at each corner. addQuarter checks three things before it writes the region,
 * then the roads, then the points: vertex spacing and finiteness, the angles new borders make with
 * roads already at each corner, and that no road or region lies inside the area. addRoad also
 * refuses segments that overlap an existing edge along their length. addMesh copies another mesh
 * in without any checks.
 */
package fenrador.mesh.city.component

import fenrador.math.angle.float32.DegreeFloat
import fenrador.math.axis_aligned.float32.getAABBox
import fenrador.math.collection.getLooped
import fenrador.math.geometry.Polygon
import fenrador.math.geometry.Quad
import fenrador.math.geometry.float32.Geometry2Float
import fenrador.math.geometry.float32.grow
import fenrador.math.geometry.float32.invert
import fenrador.math.geometry.toSegment
import fenrador.math.mesh.MeshBuilder
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.mesh.float32.MeshEdgeTag
import fenrador.math.mesh.float32.MeshPoint
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.mesh.float32.MeshRegionTag
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType

class CityMeshBuilder(meshBuilder: MeshBuilder) : MeshBuilder by meshBuilder {
    /**
     * Tolerance used for three things: the search radius around corners, the inward shrink of new
     * regions, and the overlap distance in hasConflict.
     */
    private val epsilon = 0.1f
    private val magnetSize = 4f
    private val minDist = 0.5f
    private val minAngle = DegreeFloat(30f)

    fun addStickyQuarter(base: Quad<Vector2f>, city: City, regionTag: MeshRegionTag?, roadType: RoadType): Boolean {
        // Each corner is replaced by nearPointInSegmentOrNull within magnetSize 4 when that
        // returns a point, else kept; roads get the given city and road type.
        return addQuarter(base.convert { nearPointInSegmentOrNull(it, magnetSize) ?: it }, regionTag, CityRoadTag(roadType, city))
    }

    fun addQuarter(quad: Polygon<Vector2f>, regionTag: MeshRegionTag?, edgeTag: MeshEdgeTag?): Boolean {
        if (!isValid(quad)) return false
        if (!canPlaceQuarterRoads(quad)) return false
        if (!addRegion(quad, regionTag)) return false
        // Results are ignored here, so a border equal to an existing road, or a corner already
        // stored, is just not added twice.
        quad.edgeList.forEach {
            addRoad(MeshEdge(it.v0, it.v1, edgeTag))
        }
        quad.vertices.forEach {
            addCross(MeshPoint(it))
        }
        return true
    }

    fun getRoadFrom(pivot: Vector2f): List<LineSegment2f> {
        return edges.search(pivot, epsilon).mapNotNull {
            if (it.tag is CityRoadTag) {
                // Orients each road so its start is the endpoint nearer the pivot, so every
                // returned direction points away from it.
                it.shape.let { if (it.start.distTo(pivot) < it.finish.distTo(pivot)) it else it.invert() }
            } else {
                null
            }
        }
    }

    private fun canPlaceQuarterRoads(area: Polygon<Vector2f>):Boolean {
        for ((index, it) in area.vertices.withIndex()) {
            // The previous edge is inverted so both own edges, like roads from getRoadFrom, start
            // at this vertex.
            val selfA = invert(area.edgeList.getLooped(index - 1)).toSegment()
            val selfB = area.edgeList.getLooped(index).toSegment()
            val exist = getRoadFrom(it) + selfA + selfB
            // Equal segments are dropped first, so a road matching a new edge is not measured
            // against itself; e.g. a road at 0° and a new edge at 20° fail the 30° limit.
            if (!isValidAngles(exist.toSet().toList())) {
                return false
            }
        }
        return true
    }

    fun addRegion(area: Polygon<Vector2f>, regionTag: MeshRegionTag?): Boolean {
        if (!isValid(area)) return false

        // Shrinking by epsilon lets roads and regions that only touch the border, such as a
        // neighbour's shared edge, pass, while anything reaching inside rejects the area.
        val roads = edges.search(area.grow(-epsilon)).filter { it.tag is CityRoadTag }
        if (roads.isNotEmpty()) {
            return false
        }

        val quarters = regions.search(area.grow(-epsilon))
        if (quarters.isNotEmpty()) {
            return false
        }

        add(MeshRegion(area, regionTag))
        return true
    }

    private fun isValidAngles(segments: List<LineSegment2f>):Boolean {
        val directions = segments.map { it.direction() }
        for ((xId, x) in directions.withIndex()) {
            for ((yId, y) in directions.withIndex()) {
                // Each unordered pair is compared once; with fewer than two segments the result is
                // true.
                if (xId > yId) {
                    if (DegreeFloat.betweenDirections(x, y) < minAngle) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun isValid(value: Polygon<Vector2f>): Boolean {
        val vertices = value.vertices
        val set = vertices.toSet()
        for ((xId, x) in vertices.withIndex()) {
            for ((yId, y) in vertices.withIndex()) {
                if (xId > yId) {
                    // E.g. (0,0) and (0.3,0.4) are exactly 0.5 apart and pass, since only
                    // distances below minDist fail.
                    if (x.distTo(y) < minDist) {
                        return false
                    }
                }
            }
        }
        set.forEach {
            if (!isValidPoint(it)) return false
        }
        return true
    }

    private fun isValidPoint(value: Vector2f):Boolean {
        return value.isFinite()
    }

    fun addCross(value: MeshPoint):Boolean {
        if (!isValidPoint(value.shape)) return false
        // Shared corners of adjacent quarters are stored once.
        if (points.has(value)) return false

        add(value)
        return true
    }

    fun addRoad(start: Vector2f, finish: Vector2f, level: RoadType, city: City):Boolean {
        return addRoad(MeshEdge(start, finish, CityRoadTag(level, city)))
    }

    fun addRoad(value: MeshEdge):Boolean {
        if (!isValidPoint(value.shape.start)) return false
        if (!isValidPoint(value.shape.finish)) return false
        edges.search(value.shape.getAABBox())
            .forEach {
                if (hasConflict(value.shape, it.shape)) {
                    return false
                }
            }

        edges.add(value)
        return true
    }

    private fun hasConflict(a: LineSegment2f, b: LineSegment2f): Boolean {
        // A conflict needs both endpoints of one segment within epsilon of the other, e.g.
        // (1,0.05)–(4,0.05) against (0,0)–(5,0); segments crossing or meeting at an angle pass.
        val a2b = Geometry2Float.distPointToSegment(a.start, b.toLine()) < epsilon && Geometry2Float.distPointToSegment(a.finish, b.toLine()) < epsilon
        val b2a = Geometry2Float.distPointToSegment(b.start, a.toLine()) < epsilon && Geometry2Float.distPointToSegment(b.finish, a.toLine()) < epsilon
        return a2b || b2a
    }

    fun addMesh(subMesh: Mesh) {
        subMesh.edges.forEach {
            edges.add(it)
        }
        subMesh.points.forEach {
            points.add(it)
        }
        subMesh.regions.forEach {
            regions.add(it)
        }
    }
}
