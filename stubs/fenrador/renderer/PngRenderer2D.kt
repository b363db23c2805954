// Stand-in for the host's renderer: a plain Renderer2D that draws with java.awt into an image and
// writes it as PNG. It is not part of the library.
package fenrador.renderer

import fenrador.math.color.Color
import fenrador.math.geometry.Polygon
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f
import java.awt.BasicStroke
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Draws the area from min to max, scale pixels a unit, with y pointing up.
 */
class PngRenderer2D(private val min: Vector2f, max: Vector2f, private val scale: Float) : Renderer2D {
    private val image = BufferedImage(((max.x - min.x) * scale).toInt() + 1, ((max.y - min.y) * scale).toInt() + 1, BufferedImage.TYPE_INT_ARGB)
    private val graphics = image.createGraphics().apply {
        setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
        color = java.awt.Color.DARK_GRAY
        fillRect(0, 0, image.width, image.height)
    }

    private fun x(point: Vector2f) = ((point.x - min.x) * scale).toDouble()
    private fun y(point: Vector2f) = (image.height - (point.y - min.y) * scale).toDouble()

    private fun use(color: Color) {
        graphics.color = java.awt.Color(color.r.toInt(), color.g.toInt(), color.b.toInt(), color.a.toInt())
    }

    override fun drawPolygon(color: Color, polygon: Polygon<Vector2f>) {
        use(color)
        graphics.fill(Path2D.Double().apply {
            polygon.vertices.forEachIndexed { index, it -> if (index == 0) moveTo(x(it), y(it)) else lineTo(x(it), y(it)) }
            closePath()
        })
    }

    override fun drawSegment(color: Color, segment: LineSegment2f, thick: Float) {
        use(color)
        graphics.stroke = BasicStroke(thick * scale, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND)
        graphics.draw(Line2D.Double(x(segment.start), y(segment.start), x(segment.finish), y(segment.finish)))
    }

    override fun drawPoint(color: Color, point: Vector2f, diameter: Float) {
        use(color)
        val size = (diameter * scale).toDouble()
        graphics.fill(Ellipse2D.Double(x(point) - size / 2, y(point) - size / 2, size, size))
    }

    fun write(file: File) {
        ImageIO.write(image, "png", file)
    }
}
