package fenrador.mesh.city.component

import fenrador.math.geometry.Quad
import fenrador.math.random.nextFloat
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.RoadType

/**
 *  Generate a grid of arterial quarters around each city
 */
internal object CityMeshPrimaryQuarters {
    // Largest corner shift of a dispersed quarter, as a share of primarySize.
    private val dispersion = 0.1f

    fun generate(context: CityMeshContext): CityMeshContext {
        context.config.cityList.forEach { city ->
            generateCity(context, city)
        }

        return context
    }

    private fun generateCity(context: CityMeshContext, city: City) {
        val size = context.config.primarySize
        // The grid follows the first road leaving the pivot, so that road runs along a grid line.
        val axisX = context.builder.getRoadFrom(city.pivot).firstOrNull()?.direction() ?: Vector2f(1f, 0f)
        val axisY = Vector2f(-axisX.y, axisX.x)

        fun corner(x: Int, y: Int) = city.pivot + axisX * (x * size) + axisY * (y * size)

        for (x in -city.grow..<city.grow) {
            for (y in -city.grow..<city.grow) {
                var quad = Quad(corner(x, y), corner(x + 1, y), corner(x + 1, y + 1), corner(x, y + 1))
                if (city.random.nextFloat() < context.config.chanceForDispersion) {
                    val shift = size * dispersion
                    quad = quad.convert { it + Vector2f(city.random.nextFloat(-shift, shift), city.random.nextFloat(-shift, shift)) }
                }
                context.builder.addStickyQuarter(quad, city, null, RoadType.ARTERIAL)
            }
        }
    }
}
