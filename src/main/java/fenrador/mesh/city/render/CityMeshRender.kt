/*
 * Draws a city mesh through a Renderer2D in up to three optional layers, issued in order: region
 * polygons, then edge segments, then point markers. Region and edge colors come from each
 * element's tag, either the color of a ColorTag or a fixed lookup by zone or road type; other tags
 * are skipped.
 */
package fenrador.mesh.city.render

import fenrador.math.color.Color
import fenrador.math.color.ColorCode
import fenrador.math.color.Colors
import fenrador.math.mesh.float32.ColorTag
import fenrador.math.mesh.float32.Mesh
import fenrador.mesh.city.CityQuarterTag
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType
import fenrador.mesh.city.Zone
import fenrador.renderer.Renderer2D

object CityMeshRender {
	data class LineRenderConfig(val color: Color, val thick: Float)

	/**
	 * Collector roads use the local-street color and differ only by the thinner 0.1 width.
	 */
	private val roadConfigMap = mapOf(
		RoadType.HIGHWAY to LineRenderConfig(ColorCode(250u, 150u, 50u, 255u), 0.5f),
		RoadType.ARTERIAL to LineRenderConfig(ColorCode(250u, 250u, 100u, 255u), 0.5f),
		RoadType.LOCAL_STREET to LineRenderConfig(ColorCode(200u, 200u, 200u, 255u), 0.3f),
		RoadType.COLLECTOR_ROAD to LineRenderConfig(ColorCode(200u, 200u, 200u, 255u), 0.1f),
	)

	private val DEFAULT_THICK = 0.1f
	private val CROSS_DIAMETER = 0.6f
	private val RESIDENTIAL_COLOR = ColorCode(0u, 200u, 0u, 255u)
	private val COMMERCIAL_COLOR = ColorCode(0u, 0u, 200u, 255u)
	private val INDUSTRIAL_COLOR = ColorCode(200u, 200u, 0u, 255u)

	/**
	 * Exposes the same map that render uses, so callers can reuse its road styling.
	 */
	fun getRoadConfigMap() = roadConfigMap

	fun render(renderer: Renderer2D, mesh: Mesh, drawCross:Boolean, drawEdges:Boolean, drawRegions:Boolean) {
		if (drawRegions) {
			mesh.regions.forEach {
				(it.tag as? ColorTag)?.let { tag ->
					renderer.drawPolygon(tag.color, it.shape)
				}
				(it.tag as? CityQuarterTag)?.let { tag ->
					val color = when(tag.zone) {
						Zone.RESIDENTIAL -> RESIDENTIAL_COLOR
						Zone.COMMERCIAL -> COMMERCIAL_COLOR
						Zone.INDUSTRIAL -> INDUSTRIAL_COLOR
					}

					renderer.drawPolygon(color, it.shape)
				}
			}

		}
		if (drawEdges) {
			mesh.edges.forEach {
				(it.tag as? ColorTag)?.let { tag ->

					renderer.drawSegment(tag.color, it.shape, DEFAULT_THICK)
				}
				(it.tag as? CityRoadTag)?.let { tag ->
					val config = roadConfigMap[tag.level] ?: throw Exception("Unsupported road type: ${tag.level}")
					renderer.drawSegment(config.color, it.shape, config.thick)
				}
			}
		}

		if (drawCross) {
			// Every point is drawn in red at CROSS_DIAMETER, whatever its tag.
			mesh.points.forEach {
				renderer.drawPoint(Colors.RED, it.shape, CROSS_DIAMETER)
			}
		}
	}
}
