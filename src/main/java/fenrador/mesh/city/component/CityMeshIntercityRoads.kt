/*
 * Builds intercity highways: it links city pivots with generated roads, drops duplicate segments
 * regardless of direction, and turns each one into a wobbly polyline. Each road is cut into steps
 * of about primarySize, and each step gets a random turn and length change. The polyline is then
 * bent back so it still ends at the original finish. The pieces are added to the shared builder,
 * each tagged with the city nearest its start.
 */
package fenrador.mesh.city.component

import fenrador.math.interpolation.float32.InterpolationFloat
import fenrador.math.mesh.float32.UnorderedSegment
import fenrador.math.random.nextDegreeFloat
import fenrador.math.random.nextFloat
import fenrador.mesh.city.RoadType
import kotlin.math.roundToInt

/**
 *  Create roads between city
 */
internal object CityMeshIntercityRoads {

    fun generate(context: CityMeshContext): CityMeshConfig {
        val config = context.config
        val pathConfig = PointBasedPathConfig()

        val cities = config.cityList.map { city -> city.pivot }
        val all = IntercityRoadsGenerator.generateRoads(pathConfig, cities)
        // Wrapping segments in UnorderedSegment lets the set treat A→B and B→A as one road before
        // unwrapping them back to plain segments.
        val uniqueSegments = all.map { segment -> UnorderedSegment(segment) }.toSet().map { it.basis }

        uniqueSegments.forEach { segment ->
            val dist = segment.length()
            // Step count is the road length over primarySize, rounded; e.g. length 95 with size 20
            // gives 5 steps and 6 points.
            val segments = (dist / config.primarySize).roundToInt()

            val points = (0..segments).map { index ->
                InterpolationFloat.vector2(segment.start, segment.finish, index.toFloat() / segments)
            }

            // The city nearest the road start supplies the random source for every step of this
            // road, so its turns follow that city's random sequence.
            val firstCity = config.cityList.minBy { it.pivot.distTo(points[0]) }

            //to dispersion
            val basePolars = (0..<segments).map { index ->
                (points[index + 1] - points[index]).toPolar()
            }

            //to dispersion
            val polars = basePolars.map { polar ->
                val dAngle = firstCity.random.nextDegreeFloat(-config.roadDegreeDispersion, config.roadDegreeDispersion)
                // Each step's length is scaled by a factor within 1 ± roadDistanceDispersion, and
                // its angle is shifted by up to ± roadDegreeDispersion degrees.
                val dRange = firstCity.random.nextFloat(1 - config.roadDistanceDispersion, 1 + config.roadDistanceDispersion)

                polar.copy(
                    range = polar.range * dRange,
                    angle = polar.angle + dAngle.toRadian(),
                )
            }

            // Adds the changed steps one after another from the fixed start point, so the random
            // errors add up along the road.
            val prefinal = run {
                var root = points[0]
                buildList {
                    add(root)
                    polars.forEach {
                        root += it.toDecart()
                        add(root)
                    }
                }
            }

            // The end error is removed in shares that grow along the road: point i moves back by
            // compensate·i/(n−1). With error (3,0) and four points, point 1 moves by (1,0), the
            // first stays put and the last lands on the true finish.
            val compensate = prefinal.last() - points.last()
            val finalPoints = prefinal.mapIndexed { index, it ->
                it - compensate * (index.toFloat() / (prefinal.size - 1))
            }

            (0..<segments).forEach { index ->
                val nearCity = config.cityList.minBy { it.pivot.distTo(finalPoints[index]) }

                // Each piece takes the city nearest its start point, so one highway can belong to
                // several cities.
                context.builder.addRoad(finalPoints[index], finalPoints[index + 1], RoadType.HIGHWAY, nearCity)
            }

        }

        return config
    }

}
