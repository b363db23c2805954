/*
 * Tests how a polygon is turned into a city mesh of zoned regions and typed road edges. They check
 * that default rules are used and can be replaced through the city's region config, and that a
 * concave polygon produces no edges. They also check the default road-by-depth and zone choices
 * and how a nearby highway shifts the residential/commercial draw. Tests that draw at random use
 * seeded Random instances, so their counts repeat from run to run.
 */
package fenrador.mesh.city.component

import fenrador.math.geometry.CustomPolygon
import fenrador.math.geometry.Quad
import fenrador.math.mesh.ListMeshBuilder
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.CityQuarterTag
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType
import fenrador.mesh.city.Zone
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class CityRegionBuilderTest {
    /**
     * A 16 by 16 square listed counter-clockwise, so its area is 256 and the shoelace sum below
     * comes out positive.
     */
    private val square = Quad(Vector2f(0f, 0f), Vector2f(16f, 0f), Vector2f(16f, 16f), Vector2f(0f, 16f))

    /**
     * With subPolygons set, the info carries two copies of the square as sub-polygons; otherwise
     * it carries null. The 4 is passed through unchanged in every call.
     */
    private fun info(city: City, subPolygons: Boolean, minEdgeLength: Float) =
        CityRegionBuilder.RegionBuilderInfo(CityMeshBuilder(ListMeshBuilder()), city, square, if (subPolygons) listOf(square, square) else null, 4, minEdgeLength)

    @Test
    fun `a polygon is split into zoned regions that cover it, with roads typed by depth`() {
        val mesh = CityRegionBuilder.build(ListMeshBuilder(), City(), square)

        // Default roads use every RoadType except HIGHWAY, so a highway appears only when a city's
        // rule asks for one.
        assertEquals(RoadType.entries.toSet() - RoadType.HIGHWAY, mesh.edges.map { (it.tag as CityRoadTag).level }.toSet())
        assertTrue(mesh.regions.size > 8 && mesh.regions.all { it.tag is CityQuarterTag })
        // The shoelace formula is summed over each region's edges, so each counter-clockwise
        // region adds its area.
        val area = mesh.regions.sumOf { region ->
            region.shape.edgeList.sumOf { (a, b) -> (a.x * b.y - a.y * b.x).toDouble() / 2 }
        }
        // The regions' areas add up to the 16 by 16 square's 256 within 0.01.
        assertEquals(256.0, area, 0.01)
    }

    @Test
    fun `the city's own road and zone rules are used, and a concave polygon is left alone`() {
        val city = City(regionConfig = CityRegionConfig(getRoadType = { RoadType.HIGHWAY }, getZone = { Zone.INDUSTRIAL }))
        val mesh = CityRegionBuilder.build(ListMeshBuilder(), city, listOf(square))

        assertEquals(listOf(Zone.INDUSTRIAL), mesh.regions.map { (it.tag as CityQuarterTag).zone })
        assertEquals(setOf(RoadType.HIGHWAY), mesh.edges.map { (it.tag as CityRoadTag).level }.toSet())

        // The vertex (4, 4) lies inside the triangle of its neighbours, which makes the polygon
        // concave.
        val concave = CustomPolygon(listOf(Vector2f(0f, 0f), Vector2f(16f, 0f), Vector2f(4f, 4f), Vector2f(0f, 16f)))
        assertTrue(CityRegionBuilder.build(ListMeshBuilder(), City(), concave).edges.isEmpty())
    }

    @Test
    fun `default rules type roads by depth and zone by edge length`() {
        assertEquals(
            listOf(RoadType.ARTERIAL, RoadType.LOCAL_STREET, RoadType.LOCAL_STREET, RoadType.COLLECTOR_ROAD),
            listOf(6, 5, 4, 3).map(CityRegionBuilder.defaultRoadByDepth),
        )

        val city = City(Random(5))
        // Twenty calls with the same seeded Random collect every zone the default builder can pick
        // for one set of inputs.
        val zones = { subPolygons: Boolean, length: Float -> (1..20).map { CityRegionBuilder.defaultZoneBuilder(info(city, subPolygons, length)) }.toSet() }
        assertEquals(setOf(Zone.RESIDENTIAL, Zone.COMMERCIAL), zones(true, 2f))
        assertEquals(setOf(Zone.RESIDENTIAL, Zone.COMMERCIAL), zones(false, 8f))
        // With sub-polygons, an edge length of 4 gives INDUSTRIAL or no zone, while 2 gives
        // residential or commercial. At 4.5 only null is left.
        assertEquals(setOf(Zone.INDUSTRIAL, null), zones(true, 4f))
        assertEquals(setOf(null), zones(true, 4.5f))
    }

    @Test
    fun `quarters near a highway are mostly commercial, far from roads mostly residential`() {
        val builder = CityMeshBuilder(ListMeshBuilder())
        val city = City(Random(7))
        // Counts COMMERCIAL results in 40 draws. The same builder is used before and after the
        // road is added, so only the road changes the odds.
        val commercial = { (1..40).count { CityRegionBuilder.getRandomResidentialOrCommercial(builder, city, square) == Zone.COMMERCIAL } }

        assertTrue(commercial() < 10)
        // The highway runs along y = 30, 14 units above the square's top edge.
        builder.addRoad(Vector2f(-10f, 30f), Vector2f(30f, 30f), RoadType.HIGHWAY, city)
        assertTrue(commercial() > 30)
    }
}
