/*
 * Splits regions again: only regions whose vertices form a Quad are kept, and all regions are
 * cleared. Then each quad is rebuilt through CityRegionBuilder for the city of a road edge near
 * its first vertex. Quads with no such tagged edge are dropped.
 */
package fenrador.mesh.city.component

import fenrador.math.geometry.Quad
import fenrador.mesh.city.CityRoadTag

/**
 *  Generate quarters with random structure
 */
internal object CityMeshSubQuarters {

    fun generate(context: CityMeshContext): CityMeshContext {
        generateDepth(context)

        return context
    }

    private fun generateDepth(context: CityMeshContext): CityMeshContext {
        val quads = context.builder.regions.all().mapNotNull { Quad.from(it.shape.vertices) }
        context.builder.regions.clear()

        quads.forEach { shape ->
            val edge = context.builder.nearEdgeOrNull(shape.v0, 1f) ?: return@forEach
            val city = (edge.tag as? CityRoadTag)?.city ?: return@forEach
            CityRegionBuilder.build(context.builder, city, shape, 8)
        }

        return context
    }
}
