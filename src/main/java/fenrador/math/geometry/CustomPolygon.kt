/*
 * A polygon given directly by its ordered list of vertices.
 */
package fenrador.math.geometry

data class CustomPolygon<T>(override val vertices: List<T>) : Polygon<T>
