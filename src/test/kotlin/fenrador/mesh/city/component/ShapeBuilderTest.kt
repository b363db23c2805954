/*
 * Tests ShapeBuilder's polygon cutting. divide cuts each region that a segment crosses into two
 * coloured halves and leaves other regions as they are. dividePolygon returns null when the
 * segment misses the polygon, a single polygon with the crossing point inserted when there is only
 * one crossing, and two halves when there are two.
 */
package fenrador.mesh.city.component

import fenrador.math.color.Colors
import fenrador.math.geometry.Quad
import fenrador.math.mesh.float32.ColorTag
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class ShapeBuilderTest {
    private val square = Quad(Vector2f(0f, 0f), Vector2f(10f, 0f), Vector2f(10f, 10f), Vector2f(0f, 10f))

    private fun segment(x0: Float, y0: Float, x1: Float, y1: Float) = LineSegment2f(Vector2f(x0, y0), Vector2f(x1, y1))

    @Test
    fun `divide cuts a crossed region in two coloured pieces and keeps the others`() {
        val other = Quad(Vector2f(20f, 0f), Vector2f(30f, 0f), Vector2f(30f, 10f), Vector2f(20f, 10f))
        // The cut at x = 5 runs from y = -1 to y = 11, past both ends of the square, so it crosses
        // the square's bottom and top edges and misses the second quad at x = 20..30.
        val mesh = ShapeBuilder.divide(Mesh(regions = ShapeBuilder.create(square).regions + MeshRegion(other)), segment(5f, -1f, 5f, 11f))

        assertEquals(
            listOf(
                listOf(Vector2f(0f, 0f), Vector2f(5f, 0f), Vector2f(5f, 10f), Vector2f(0f, 10f)),
                listOf(Vector2f(5f, 0f), Vector2f(10f, 0f), Vector2f(10f, 10f), Vector2f(5f, 10f)),
                other.vertices,
            ),
            mesh.regions.map { it.shape.vertices },
        )
        // The two halves are tagged RED and then LIME in that order. The uncut region keeps its
        // null tag.
        assertEquals(listOf(ColorTag(Colors.RED), ColorTag(Colors.LIME), null), mesh.regions.map { it.tag })
    }

    @Test
    fun `a polygon is split by crossings, vertices on the segment going to both halves`() {
        assertNull(ShapeBuilder.dividePolygon(square, segment(20f, -1f, 20f, 11f)))

        // This segment stops at y = 5, so it crosses only the bottom edge. The result is one
        // polygon with (5, 0) added as a vertex instead of two halves.
        val single = ShapeBuilder.dividePolygon(square, segment(5f, -1f, 5f, 5f))!!
        assertEquals(listOf(listOf(Vector2f(0f, 0f), Vector2f(5f, 0f), Vector2f(10f, 0f), Vector2f(10f, 10f), Vector2f(0f, 10f))), single.map { it.vertices })

        // The diagonal passes through the corners (0, 0) and (10, 10), so both corners belong to
        // both triangles.
        val diagonal = ShapeBuilder.dividePolygon(square, segment(-1f, -1f, 11f, 11f))!!
        assertEquals(
            listOf(
                listOf(Vector2f(0f, 0f), Vector2f(10f, 10f), Vector2f(0f, 10f)),
                listOf(Vector2f(0f, 0f), Vector2f(10f, 0f), Vector2f(10f, 10f)),
            ),
            diagonal.map { it.vertices },
        )
    }
}
