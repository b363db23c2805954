package fenrador.math.mesh.float32

import fenrador.math.straight_line.float32.LineSegment2f

/**
 * Equal for A→B and B→A; basis is the segment as given.
 */
class UnorderedSegment(val basis: LineSegment2f) {
    override fun equals(other: Any?) =
        other is UnorderedSegment && (other.basis == basis || other.basis == basis.invert())

    override fun hashCode() = basis.start.hashCode() + basis.finish.hashCode()
}
