package fenrador.math.geometry.float32

import fenrador.math.collection.getLooped
import fenrador.math.geometry.CustomPolygon
import fenrador.math.geometry.Edge
import fenrador.math.geometry.Polygon
import fenrador.math.test.FloatCompare
import fenrador.math.vector.float32.Vector2f

fun invert(edge: Edge<Vector2f>) = Edge(edge.v1, edge.v0)

fun median(polygon: Polygon<Vector2f>) =
    polygon.vertices.fold(Vector2f.ZERO) { sum, it -> sum + it } * (1f / polygon.vertexAmount)

internal fun cross(a: Vector2f, b: Vector2f) = a.x * b.y - a.y * b.x

internal fun dot(a: Vector2f, b: Vector2f) = a.x * b.x + a.y * b.y

/**
 * Twice the signed area: positive when the vertices run counterclockwise.
 */
private fun Polygon<Vector2f>.doubleArea() = edgeList.sumOf { cross(it.v0, it.v1).toDouble() }.toFloat()

/**
 * Moves every edge outward by distance (inward when negative), each vertex to where its moved
 * edges meet.
 */
fun Polygon<Vector2f>.grow(distance: Float): Polygon<Vector2f> {
    val side = if (doubleArea() >= 0) 1f else -1f
    val normals = edgeList.map { (it.v1 - it.v0).let { d -> Vector2f(d.y, -d.x) * (side / d.length()) } }
    return CustomPolygon(vertices.mapIndexed { index, vertex ->
        val a = normals.getLooped(index - 1)
        val b = normals[index]
        vertex + (a + b) * (distance / (1f + dot(a, b)))
    })
}

/**
 * Collinear neighbours (within FloatCompare.defaultError of the turn's sine) count as convex; a
 * turn against the others does not.
 */
fun Polygon<Vector2f>.isConvex(): Boolean {
    val directions = edgeList.map { it.v1 - it.v0 }
    val turns = directions.indices.map {
        val a = directions[it]
        val b = directions.getLooped(it + 1)
        cross(a, b) / (a.length() * b.length())
    }
    return turns.none { it > FloatCompare.defaultError } || turns.none { it < -FloatCompare.defaultError }
}
