/*
 * Builds a city road mesh by running generation stages against one shared context while the object
 * is constructed, then sorting the finished mesh. The stages run in a fixed order: intercity
 * roads, primary quarters, sub-quarters and post edge removal. Each stage runs only when its
 * config flag is set. Each stage sees whatever the earlier stages added to the shared builder, so
 * reordering them changes the result. Calling build afterwards turns the builder's accumulated
 * roads into a mesh and passes it through CityMeshSorter.
 */
package fenrador.mesh.city

import fenrador.math.mesh.MeshBuilder
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.component.CityMeshConfig
import fenrador.mesh.city.component.CityMeshContext
import fenrador.mesh.city.component.CityMeshIntercityRoads
import fenrador.mesh.city.component.CityMeshPostRemoveEdge
import fenrador.mesh.city.component.CityMeshPrimaryQuarters
import fenrador.mesh.city.component.CityMeshSorter
import fenrador.mesh.city.component.CityMeshSubQuarters

class CityMeshGenerator(meshBuilder: MeshBuilder, config: CityMeshConfig) {
    /**
     * The single context is passed to every stage, so all of them read the same config and add to
     * the same builder.
     */
    private val context = CityMeshContext(meshBuilder, config)

    /**
     * All generation happens here, so a new generator already holds its roads and build needs no
     * further setup call.
     */
    init {
        if (config.intercityRoads) {
            CityMeshIntercityRoads.generate(context)
        }

        if (config.primaryRoads) {
            CityMeshPrimaryQuarters.generate(context)
        }

        if (config.secondaryRoads) {
            CityMeshSubQuarters.generate(context)
        }

        if (config.postRemoveEdge) {
            CityMeshPostRemoveEdge.generate(context)
        }
    }

    /**
     * Every road added here is tagged with the first entry of cityList. That first() call throws
     * if the list is empty.
     */
    private fun testMesh() {
        val basePoints = context.config.cityList


        context.builder.addRoad(
            MeshEdge(Vector2f(1f, 2f), Vector2f(4f), CityRoadTag(RoadType.ARTERIAL, basePoints.first()))
        )
        context.builder.addRoad(
            MeshEdge(Vector2f(0f), Vector2f(5f), CityRoadTag(RoadType.HIGHWAY, basePoints.first()))
        )


        context.builder.addRoad(
            MeshEdge(Vector2f(1f), Vector2f(4f), CityRoadTag(RoadType.ARTERIAL, basePoints.first()))
        )
        context.builder.addRoad(
            MeshEdge(Vector2f(2f), Vector2f(3f), CityRoadTag(RoadType.LOCAL_STREET, basePoints.first()))
        )

        context.builder.addRoad(
            MeshEdge(Vector2f(0f), Vector2f(-1f), CityRoadTag(RoadType.HIGHWAY, basePoints.first()))
        )
        context.builder.addRoad(
            MeshEdge(Vector2f(-1f), Vector2f(-2f), CityRoadTag(RoadType.HIGHWAY, basePoints.first()))
        )
        context.builder.addRoad(
            MeshEdge(Vector2f(-3f), Vector2f(-2f), CityRoadTag(RoadType.HIGHWAY, basePoints.first()))
        )


        // The next three roads have identical endpoints and differ only in their road type, from
        // HIGHWAY to LOCAL_STREET.
        context.builder.addRoad(
            MeshEdge(
                Vector2f(2.1234567f, 0.12345679f),
                Vector2f(4.213213f, 0.123141f),
                CityRoadTag(RoadType.HIGHWAY, basePoints.first())
            )
        )
        context.builder.addRoad(
            MeshEdge(
                Vector2f(2.1234567f, 0.12345679f),
                Vector2f(4.213213f, 0.123141f),
                CityRoadTag(RoadType.ARTERIAL, basePoints.first())
            )
        )
        context.builder.addRoad(
            MeshEdge(
                Vector2f(2.1234567f, 0.12345679f),
                Vector2f(4.213213f, 0.123141f),
                CityRoadTag(RoadType.LOCAL_STREET, basePoints.first())
            )
        )

    }

    /**
     * The result depends on whichever stages were enabled in the config, because only they added
     * roads to the builder before sorting.
     */
    fun build(): Mesh {
        return CityMeshSorter.sort(context.builder.build())
    }

}
