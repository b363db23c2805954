/*
 * Tests the path-search callbacks that PointBasedPath supplies: step weights on and off known
 * ways, neighbours, the finish check and the heuristic for each LengthMode. They also check that
 * negative factors are rejected and how IntercityRoadsGenerator reuses earlier roads when linking
 * several cities.
 */
package fenrador.mesh.city.component

import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class PointBasedPathTest {
    private val a = Vector2f(0f, 0f)
    private val b = Vector2f(100f, 0f)
    private val c = Vector2f(200f, 10f)

    @Test
    fun `steps on a way cost the way factor and the heuristic follows the length mode`() {
        // The only known way is the segment from a to (2, 0), and the target is b.
        val path = PointBasedPath(PointBasedPathConfig(), listOf(a, b), setOf(LineSegment2f(a, Vector2f(2f, 0f))), b)
        // Both steps are 2 long, so the cost difference comes from the way's direction alone: only
        // the step from a to (2, 0) matches the stored segment.
        assertEquals(60, path.getWeight(null, a, Vector2f(2f, 0f)))
        assertEquals(200, path.getWeight(null, Vector2f(2f, 0f), a))
        assertEquals(listOf(a, b), path.getNeighbours(a))
        assertTrue(path.isFinish(a, b))
        // The finish check needs the exact target point, so a point 0.001 away from b does not
        // count.
        assertFalse(path.isFinish(null, Vector2f(100f, 0.001f)))

        // From the origin to (3, 4), Euclidean length is 5, squared is 25, INF takes the larger
        // axis (4) and ONE sums the axes (7).
        val expected = mapOf(LengthMode.DEFAULT to 5, LengthMode.SQUARED to 25, LengthMode.INF to 4, LengthMode.ONE to 7)
        expected.forEach { (mode, length) ->
            val config = PointBasedPathConfig(heuristicFactor = 1f, lengthMode = mode)
            assertEquals(length, PointBasedPath(config, listOf(), setOf(), Vector2f(3f, 4f)).getHeuristic(a), "$mode")
        }
    }

    @Test
    fun `negative factors are refused`() {
        listOf(
            PointBasedPathConfig(wayFactor = -1f),
            PointBasedPathConfig(noWayFactor = -1f),
            PointBasedPathConfig(heuristicFactor = -1f),
        ).forEach { assertFailsWith<Exception> { PointBasedPath(it, listOf(), setOf(), a) } }
    }

    @Test
    fun `later city pairs go along roads found before when that is cheaper`() {
        val ab = LineSegment2f(a, b)
        val bc = LineSegment2f(b, c)
        // A later path that runs along ab and bc lists those segments again, so each one appears
        // twice.
        assertEquals(listOf(ab, ab, bc, bc), IntercityRoadsGenerator.generateRoads(PointBasedPathConfig(), listOf(a, b, c)))
        // A single city gives no pairs and so no roads.
        assertEquals(listOf(), IntercityRoadsGenerator.generateRoads(PointBasedPathConfig(), listOf(a)))
    }
}
