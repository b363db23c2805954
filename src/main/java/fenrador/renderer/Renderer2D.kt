/*
 * A drawing target for polygons, segments of a given thickness and points of a given diameter,
 * each in one color.
 */
package fenrador.renderer

import fenrador.math.color.Color
import fenrador.math.geometry.Polygon
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f

interface Renderer2D {
    fun drawPolygon(color: Color, polygon: Polygon<Vector2f>)

    fun drawSegment(color: Color, segment: LineSegment2f, thick: Float)

    fun drawPoint(color: Color, point: Vector2f, diameter: Float)
}
