/*
 * Runs the whole city generator over a ListMeshBuilder and checks the map it makes. It checks that
 * every road level and zone appears, that edges are sorted for drawing and that output repeats
 * exactly. It checks that highways join every city in pieces close to primarySize, that a city
 * with grow 1 gets a 2 by 2 arterial grid, and that quarters are subdivided into zones. It also
 * checks that post-removal takes 70 percent of each city's roads and favours far ones. Tags are
 * cast directly, so any edge or region without the expected tag fails the test.
 */
package fenrador.mesh.city

import fenrador.math.mesh.ListMeshBuilder
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.component.CityMeshConfig
import kotlin.math.roundToInt
import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class CityMeshGeneratorTest {
    /**
     * The repeat check depends on this building equal input on every call: the second city has a
     * fixed seed of 2.
     */
    private fun twoCities() = listOf(City(pivot = Vector2f(0f, 0f)), City(Random(2), Vector2f(100f, 30f)))

    private fun generate(config: CityMeshConfig) = CityMeshGenerator(ListMeshBuilder(), config).build()

    /**
     * The cast throws for an edge whose tag is missing or is not a road tag.
     */
    private fun Mesh.roads(level: RoadType) = edges.filter { (it.tag as CityRoadTag).level == level }

    @Test
    fun `generates a zoned city map with highways drawn last, the same every time`() {
        val mesh = generate(CityMeshConfig(twoCities()))

        // Every road type must have at least one edge.
        RoadType.entries.forEach { assertTrue(mesh.roads(it).isNotEmpty(), "no $it") }
        assertEquals(Zone.entries.toSet(), mesh.regions.map { (it.tag as CityQuarterTag).zone }.toSet())
        assertTrue(mesh.points.isNotEmpty())
        val levels = mesh.edges.map { (it.tag as CityRoadTag).level.ordinal }
        // Level ordinals must already be in descending order, which is the order the sorter gives
        // the edges for drawing.
        assertEquals(levels.sortedDescending(), levels)
        // City compares by identity, so the meshes are compared without it.
        val plain = { it: Mesh -> Triple(it.edges.map { edge -> edge.shape to (edge.tag as CityRoadTag).level }, it.points, it.regions.map { region -> region.shape to (region.tag as CityQuarterTag).zone }) }
        // Cities are left out, so two separate runs can be compared as plain data.
        assertTrue(plain(mesh) == plain(generate(CityMeshConfig(twoCities()))))
    }

    @Test
    fun `intercity roads join every city with pieces of about primary size`() {
        // A third city with seed 3 gives three pairs of cities to join.
        val cities = twoCities() + City(Random(3), Vector2f(40f, -90f))
        val config = CityMeshConfig(cities, primaryRoads = false, secondaryRoads = false)
        val roads = generate(config).edges

        assertTrue(roads.all { (it.tag as CityRoadTag).level == RoadType.HIGHWAY })
        // Each highway piece lies between half and one and a half times primarySize; with
        // primarySize 10 that is 5 to 15.
        assertTrue(roads.all { it.shape.length() in config.primarySize * 0.5f..config.primarySize * 1.5f })
        roads.forEach { road ->
            val nearest = cities.minBy { it.pivot.distTo(road.shape.start) }
            assertEquals(nearest, (road.tag as CityRoadTag).city)
        }
        // Walking the roads from the first pivot reaches every other one.
        val reached = mutableSetOf(cities[0].pivot)
        // Each sweep adds at least one road while any new road is reachable, so roads.size sweeps
        // are enough to cover any chain.
        repeat(roads.size) {
            roads.forEach { if (it.shape.start in reached || it.shape.finish in reached) reached += listOf(it.shape.start, it.shape.finish) }
        }
        assertTrue(reached.containsAll(cities.map { it.pivot }))
    }

    @Test
    fun `primary quarters lie around the pivot with arterial roads and crossings`() {
        // grow 1 gives x and y from -1 to 0: a 2 by 2 grid of quarters with 3 by 3 corners.
        val city = City(grow = 1)
        val mesh = generate(CityMeshConfig(listOf(city), intercityRoads = false, secondaryRoads = false, chanceForDispersion = 0f))

        assertEquals(4, mesh.regions.size)
        // This bound holds only for a pivot at the origin and a grid step of at most 16, with
        // dispersion turned off.
        assertTrue(mesh.regions.all { region -> region.shape.vertices.all { it.lengthInf() <= 16f } })
        assertEquals(setOf(RoadType.ARTERIAL), mesh.edges.map { (it.tag as CityRoadTag).level }.toSet())
        // The 3 by 3 grid corners, each one crossing.
        assertEquals(9, mesh.points.size)
    }

    @Test
    fun `sub-quarters split every quarter into zoned regions with roads by depth`() {
        val city = City(grow = 1)
        // Secondary roads stay on, so the four quarters are split into more regions.
        val mesh = generate(CityMeshConfig(listOf(city), intercityRoads = false))

        assertTrue(mesh.regions.size > 4)
        assertTrue(mesh.regions.all { it.tag is CityQuarterTag })
        // HIGHWAY is not required because intercity roads are off.
        listOf(RoadType.ARTERIAL, RoadType.LOCAL_STREET, RoadType.COLLECTOR_ROAD).forEach { assertTrue(mesh.roads(it).isNotEmpty(), "no $it") }
    }

    @Test
    fun `post remove takes 70 percent of each city's roads, far ones most likely`() {
        // The two runs differ only in postRemoveEdge, so the edges missing from the second run are
        // the removed ones.
        val before = generate(CityMeshConfig(twoCities(), secondaryRoads = false)).edges
        val after = generate(CityMeshConfig(twoCities(), secondaryRoads = false, postRemoveEdge = true)).edges

        twoCities().forEach { city ->
            val own = { edges: List<MeshEdge> -> edges.filter { (it.tag as CityRoadTag).city.pivot == city.pivot } }
            val removed = own(before) - own(after).toSet()
            // Of 23 own roads, 0.7 × 23 = 16.1 rounds to 16 removed, leaving 7.
            assertEquals(own(before).size - (0.7f * own(before).size).roundToInt(), own(after).size)
            val meanDist = { edges: List<MeshEdge> -> edges.map { it.shape.median().distTo(city.pivot) }.average() }
            // On average, the midpoints of removed roads lie farther from the pivot than those of
            // kept roads.
            assertTrue(meanDist(removed) > meanDist(own(after)))
        }
    }
}
