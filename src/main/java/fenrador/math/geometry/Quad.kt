/*
 * A polygon with four vertices; convert maps each vertex in order, and from returns null unless
 * the list has exactly four items.
 */
package fenrador.math.geometry

data class Quad<T>(val v0: T, val v1: T, val v2: T, val v3: T) : Polygon<T> {
    override val vertices: List<T>
        get() = listOf(v0, v1, v2, v3)

    fun <R> convert(transform: (T) -> R) = Quad(transform(v0), transform(v1), transform(v2), transform(v3))

    companion object {
        fun <T> from(list: List<T>): Quad<T>? = if (list.size == 4) Quad(list[0], list[1], list[2], list[3]) else null
    }
}
