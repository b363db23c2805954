/*
 * Thins each city's road network by removing 70% of its own edges, drawn at random by weight.
 * Edges that are farther from the pivot and of lower level are more likely to go.
 */
package fenrador.mesh.city.component

import fenrador.mesh.city.City
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType
import fenrador.misc.nextWeightedOrNull
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 *  Remove some random edges of each city
 */
internal object CityMeshPostRemoveEdge {

    fun generate(context: CityMeshContext): CityMeshContext {
        context.config.cityList.forEach { city ->
            removeRandomEdges(context, city)
        }

        return context
    }


    private fun removeRandomEdges(context: CityMeshContext, city: City): CityMeshContext {
        val cityEdges = context.builder.edges.all().filter {
            (it.tag as? CityRoadTag)?.city == city
        }

        // Weight is level factor times squared distance from the edge's median to the pivot. A
        // collector road 2 away scores 16·4=64, and a highway 10 away scores 1·100=100. Untagged
        // levels score 0.
        val chanceMap = cityEdges.associate { edge ->
            val levelFactor = when ((edge.tag as? CityRoadTag)?.level) {
                RoadType.HIGHWAY -> 1f
                RoadType.ARTERIAL -> 4f
                RoadType.LOCAL_STREET -> 8f
                RoadType.COLLECTOR_ROAD -> 16f
                else -> 0f
            }

            val distFactor = edge.shape.median().distTo(city.pivot).pow(2f)

            edge to (levelFactor * distFactor).toDouble()
        }.toMutableMap()

        // With 10 edges, 7 are removed.
        val removeAmount = (0.7f * chanceMap.size).roundToInt()

        (0..<removeAmount).forEach {
            val edge = city.random.nextWeightedOrNull(chanceMap)!!
            // The chosen edge leaves the weight map as well, so it cannot be drawn again.
            chanceMap.remove(edge)
            context.builder.edges.remove(edge)
        }

        return context
    }
}
