package fenrador.math.geometry

import fenrador.math.collection.getLooped
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.vector.float32.Vector2f

interface Polygon<T> {
    val vertices: List<T>

    val vertexAmount: Int
        get() = vertices.size

    /**
     * Edge i runs from vertex i to vertex i + 1, and the last one back to the first vertex.
     */
    val edgeList: List<Edge<T>>
        get() = vertices.indices.map { Edge(vertices[it], vertices.getLooped(it + 1)) }
}

data class Edge<T>(val v0: T, val v1: T)

fun Edge<Vector2f>.toSegment() = LineSegment2f(v0, v1)
