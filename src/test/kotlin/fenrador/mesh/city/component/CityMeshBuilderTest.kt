/*
 * Checks CityMeshBuilder over a ListMeshBuilder. A quarter adds its region, its border roads and
 * its corner crossings, shares borders with neighbours, and a sticky quarter snaps onto nearby
 * corners. Areas already taken by a quarter or crossed by a road are refused, and so are quarters
 * whose corner a road leaves at a sharp angle. The tests also cover overlap rules for roads,
 * duplicate crossings, looking up roads from a point and copying in a whole mesh without checks.
 */
package fenrador.mesh.city.component

import fenrador.math.geometry.Quad
import fenrador.math.mesh.ListMeshBuilder
import fenrador.math.mesh.float32.ColorTag
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.mesh.float32.MeshPoint
import fenrador.math.color.Colors
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class CityMeshBuilderTest {
    private val city = City()
    private val tag = CityRoadTag(RoadType.ARTERIAL, city)
    private val builder = CityMeshBuilder(ListMeshBuilder())

    /**
     * A square of the given side, with its corners counterclockwise from (x, y).
     */
    private fun square(x: Float, y: Float, size: Float = 10f) =
        Quad(Vector2f(x, y), Vector2f(x + size, y), Vector2f(x + size, y + size), Vector2f(x, y + size))

    private fun road(x0: Float, y0: Float, x1: Float, y1: Float) = builder.addRoad(Vector2f(x0, y0), Vector2f(x1, y1), RoadType.LOCAL_STREET, city)

    @Test
    fun `quarters add region, roads and crossings once, and occupied areas are refused`() {
        assertTrue(builder.addQuarter(square(0f, 0f), null, tag))
        // This square starts half a unit right of and above the first quarter's right side, close
        // enough for its near corners to snap.
        assertTrue(builder.addStickyQuarter(square(10.5f, 0.5f), city, null, RoadType.ARTERIAL))
        // It overlaps the first quarter, so it is refused.
        assertFalse(builder.addQuarter(square(5f, 5f), null, tag))
        // A plain region inside an existing quarter is refused as well.
        assertFalse(builder.addRegion(square(2f, 2f, 2f), null))

        val mesh = builder.build()
        // The sticky quarter's near corners snapped onto the first quarter's.
        val snapped = Quad(Vector2f(10f, 0f), Vector2f(20.5f, 0.5f), Vector2f(20.5f, 10.5f), Vector2f(10f, 10f))
        assertEquals(listOf(square(0f, 0f), snapped), mesh.regions.map { it.shape })
        // The shared border is one road, the shared corners one crossing each.
        assertEquals(7, mesh.edges.size)
        assertEquals(6, mesh.points.size)
    }

    @Test
    fun `corners closer than half a unit are refused`() {
        // The top side from (10,10) to (9.7,10) is 0.3 long, under half a unit; with 9.4 it is
        // 0.6, which passes.
        assertFalse(builder.addQuarter(Quad(Vector2f(0f, 0f), Vector2f(10f, 0f), Vector2f(10f, 10f), Vector2f(9.7f, 10f)), null, tag))
        assertTrue(builder.addQuarter(Quad(Vector2f(0f, 0f), Vector2f(10f, 0f), Vector2f(10f, 10f), Vector2f(9.4f, 10f)), null, tag))
    }

    @Test
    fun `a region is refused where a road crosses it`() {
        road(-5f, 5f, 15f, 5f)
        // The road along y = 5 cuts through this square; the next square only has the road along
        // its bottom side.
        assertFalse(builder.addRegion(square(0f, 0f), null))
        assertTrue(builder.addRegion(square(0f, 5f), null))
    }

    @Test
    fun `a quarter is refused where a road leaves its corner at under 30 degrees`() {
        // The road leaves corner (0,0) at about 16.7 degrees to the bottom side (slope 0.3), which
        // is under 30; the road at (20,0) leaves at 45 degrees.
        road(0f, 0f, 10f, -3f)
        assertFalse(builder.addQuarter(square(0f, 0f), null, tag))
        road(20f, 0f, 25f, -5f)
        assertTrue(builder.addQuarter(square(20f, 0f), null, tag))
    }

    @Test
    fun `roads that overlap are refused, roads that meet or cross are not`() {
        assertTrue(road(0f, 0f, 10f, 0f))
        // This piece lies within the first road's tolerance, and the next one covers it; a shared
        // end or a crossing is allowed, and a NaN end is refused.
        assertFalse(road(2f, 0.05f, 5f, 0f))
        assertFalse(road(-1f, 0f, 11f, 0f))
        assertTrue(road(10f, 0f, 20f, 0f))
        assertTrue(road(5f, -5f, 5f, 5f))
        assertFalse(road(Float.NaN, 0f, 1f, 1f))
    }

    @Test
    fun `a crossing is added once`() {
        assertTrue(builder.addCross(MeshPoint(Vector2f(1f, 2f))))
        assertFalse(builder.addCross(MeshPoint(Vector2f(1f, 2f))))
    }

    @Test
    fun `roads from a point start at it and only city roads count`() {
        road(10f, 0f, 0f, 0f)
        builder.edges.add(MeshEdge(Vector2f(0f, 0f), Vector2f(0f, 10f), ColorTag(Colors.RED)))

        // (0, 0.05) counts as the point (0,0); the road stored as 10→0 comes back reversed so it
        // starts there, and the ColorTag edge is ignored.
        assertEquals(listOf(LineSegment2f(Vector2f(0f, 0f), Vector2f(10f, 0f))), builder.getRoadFrom(Vector2f(0f, 0.05f)))
    }

    @Test
    fun `a mesh is copied in without checks`() {
        val edge = MeshEdge(Vector2f(0f, 0f), Vector2f(10f, 0f), tag)
        // The same edge added twice stays twice, because copying does no deduplication.
        builder.addMesh(Mesh(listOf(edge, edge), listOf(MeshPoint(Vector2f.ZERO))))

        assertEquals(2, builder.build().edges.size)
        assertEquals(1, builder.build().points.size)
    }
}
