/*
 * Builds one City per pivot given on the command line, seeding each with its index plus one, and
 * runs the city mesh generator over all of them. It prints the number of roads for each level, the
 * number of regions for each zone and the number of crossings. It then fits a PNG renderer around
 * every road end and pivot and draws the crossings, edges and regions into the file. With no pivot
 * arguments it uses two cities, at 0,0 and at 100,30.
 */
package fenrador.mesh.city.example

import fenrador.math.mesh.ListMeshBuilder
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.CityMeshGenerator
import fenrador.mesh.city.CityQuarterTag
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.component.CityMeshConfig
import fenrador.mesh.city.render.CityMeshRender
import fenrador.renderer.PngRenderer2D
import java.io.File
import kotlin.random.Random

/**
 * Usage: CityMapExample [out.png] [x,y ...]: generates a city at each pivot, prints what it got
 * and draws the map into the PNG.
 */
fun main(args: Array<String>) {
    val file = File(args.getOrElse(0) { "city.png" })
    // Each pivot must be written as x,y; an argument without a comma fails the destructuring, and
    // a part that is not a number fails toFloat.
    val pivots = args.drop(1).ifEmpty { listOf("0,0", "100,30") }.map {
        it.split(",").let { (x, y) -> Vector2f(x.toFloat(), y.toFloat()) }
    }
    val cities = pivots.mapIndexed { index, pivot -> City(Random(index + 1), pivot) }

    val mesh = CityMeshGenerator(ListMeshBuilder(), CityMeshConfig(cities)).build()

    // Edges without a CityRoadTag are counted under the null level.
    mesh.edges.groupingBy { (it.tag as? CityRoadTag)?.level }.eachCount().forEach { (level, count) -> println("roads $level: $count") }
    mesh.regions.groupingBy { (it.tag as? CityQuarterTag)?.zone }.eachCount().forEach { (zone, count) -> println("regions $zone: $count") }
    println("crossings: ${mesh.points.size}")

    val all = mesh.edges.flatMap { listOf(it.shape.start, it.shape.finish) } + pivots
    // The bounds take a 5-unit margin on every side, so road ends and pivots on the edge of the
    // map still get drawn; the list is never empty because it always includes the pivots.
    val min = Vector2f(all.minOf { it.x } - 5f, all.minOf { it.y } - 5f)
    val max = Vector2f(all.maxOf { it.x } + 5f, all.maxOf { it.y } + 5f)
    val renderer = PngRenderer2D(min, max, 8f)
    CityMeshRender.render(renderer, mesh, drawCross = true, drawEdges = true, drawRegions = true)
    renderer.write(file)
    println("written: $file")
}
