/*
 * Tests that CityMeshRender draws layers in a fixed order through Renderer2D: regions first, then
 * edges, then points as red crossings. Each layer is drawn only when its flag is set. A recording
 * renderer stores what each draw call received so the sequence can be compared.
 */
package fenrador.mesh.city.render

import fenrador.math.color.Color
import fenrador.math.color.ColorCode
import fenrador.math.color.Colors
import fenrador.math.geometry.Polygon
import fenrador.math.geometry.Quad
import fenrador.math.mesh.float32.ColorTag
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.mesh.float32.MeshPoint
import fenrador.math.mesh.float32.MeshRegion
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.CityQuarterTag
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType
import fenrador.mesh.city.Zone
import fenrador.renderer.Renderer2D
import kotlin.test.Test
import kotlin.test.assertEquals

class CityMeshRenderTest {
    /**
     * Stores each call's colour with the polygon for regions, the thickness for segments or the
     * diameter for points, so the expected list can tell the three kinds apart.
     */
    private class RecordingRenderer : Renderer2D {
        val calls = mutableListOf<Pair<Color, Any>>()

        override fun drawPolygon(color: Color, polygon: Polygon<Vector2f>) {
            calls += color to polygon
        }

        override fun drawSegment(color: Color, segment: LineSegment2f, thick: Float) {
            calls += color to thick
        }

        override fun drawPoint(color: Color, point: Vector2f, diameter: Float) {
            calls += color to diameter
        }
    }

    @Test
    fun `regions by zone or colour, roads by type, crossings red, each layer only when asked`() {
        val city = City()
        val quad = Quad(Vector2f(0f, 0f), Vector2f(1f, 0f), Vector2f(1f, 1f), Vector2f(0f, 1f))
        // The mesh has two edges (one highway road, one plain BLUE), one point, and three regions
        // (an INDUSTRIAL quarter, a CYAN one and an untagged one).
        val mesh = Mesh(
            listOf(MeshEdge(Vector2f(0f, 0f), Vector2f(1f, 0f), CityRoadTag(RoadType.HIGHWAY, city)), MeshEdge(Vector2f(0f, 0f), Vector2f(0f, 1f), ColorTag(Colors.BLUE))),
            listOf(MeshPoint(Vector2f(0f, 0f))),
            listOf(MeshRegion(quad, CityQuarterTag(Zone.INDUSTRIAL, city)), MeshRegion(quad, ColorTag(Colors.CYAN)), MeshRegion(quad)),
        )

        val all = RecordingRenderer()
        CityMeshRender.render(all, mesh, drawCross = true, drawEdges = true, drawRegions = true)
        // The untagged region adds no call, so the regions produce two entries. The highway takes
        // its colour and thickness from the road config map, and the BLUE edge is drawn 0.1 thick.
        // The single point comes last, in red with diameter 0.6.
        assertEquals(
            listOf(
                ColorCode(200u, 200u, 0u, 255u) to quad,
                Colors.CYAN to quad,
                CityMeshRender.getRoadConfigMap().getValue(RoadType.HIGHWAY).let { it.color to it.thick },
                Colors.BLUE to 0.1f,
                Colors.RED to 0.6f,
            ),
            all.calls,
        )

        val edgesOnly = RecordingRenderer()
        CityMeshRender.render(edgesOnly, mesh, drawCross = false, drawEdges = true, drawRegions = false)
        // Entries 2 and 3 of the full run are the two edge calls, so with the other layers off
        // only those are made, in the same order.
        assertEquals(all.calls.subList(2, 4), edgesOnly.calls)
    }
}
