/*
 * Recursively cuts convex polygons into a city layout: every accepted polygon gets a closed ring
 * of roads along its outline, then is either split along its shortest cross chord and processed
 * again one depth lower, or tagged with a zone. The public list overload creates one
 * CityMeshBuilder shared by all recursion, starts each polygon at the configured maximum depth,
 * and builds the mesh only after every polygon is processed. Road and zone lookups made during
 * recursion see roads added earlier.
 */
package fenrador.mesh.city.component

import fenrador.math.collection.getLooped
import fenrador.math.geometry.Polygon
import fenrador.math.geometry.float32.isConvex
import fenrador.math.geometry.float32.median
import fenrador.math.geometry.toSegment
import fenrador.math.mesh.MeshBuilder
import fenrador.math.mesh.float32.Mesh
import fenrador.math.mesh.float32.MeshEdge
import fenrador.math.straight_line.float32.LineSegment2f
import fenrador.math.test.FloatCompare
import fenrador.math.vector.float32.Vector2f
import fenrador.mesh.city.City
import fenrador.mesh.city.CityQuarterTag
import fenrador.mesh.city.CityRoadTag
import fenrador.mesh.city.RoadType
import fenrador.mesh.city.Zone
import kotlin.math.max
import kotlin.math.roundToInt

object CityRegionBuilder {
	data class RegionBuilderInfo(val context: CityMeshBuilder, val city: City, val polygon: Polygon<Vector2f>, val subPolygons: List<Polygon<Vector2f>>?, val depth: Int, val minEdgeLength: Float)

	/**
	 * Holds sections + 1 evenly spaced points, including both endpoints; sections = 2 gives
	 * positions 0, 0.5 and 1 along the segment.
	 */
	private class EdgeInfo(val sections:Int, val basis: LineSegment2f){
		val points: List<Vector2f>
		init {
			if (sections <= 0) throw Exception("Sections amount must be positive (1 or more)")

			this.points = (0..sections).map {
				basis.getPosition(it.toFloat() / sections)
			}
		}
		fun median(): Vector2f {
			// For sections = 3 this picks index 1, the point at one third, not the exact middle.
			return points[sections / 2]
		}
		fun near(base: Vector2f): Vector2f {
			return points.minByOrNull { it.distTo(base) }!!
		}
	}

	val defaultRoadByDepth: (Int) -> RoadType = {
		if (it >= 6) {
			RoadType.ARTERIAL
		} else if (it >= 4) {
			RoadType.LOCAL_STREET
		} else {
			RoadType.COLLECTOR_ROAD
		}
	}

	/**
	 * Returns null to request further subdivision: a leaf or a cut of 2 or less becomes
	 * residential or commercial, a cut in (2, 4] becomes industrial with 20% chance, and anything
	 * larger keeps splitting.
	 */
	val defaultZoneBuilder: (RegionBuilderInfo) -> Zone? = { info ->
		if (info.minEdgeLength <= 2.0f || info.subPolygons == null) {
			getRandomResidentialOrCommercial(info.context, info.city, info.polygon)
		} else {
			if (info.minEdgeLength <= 4.0f) {
				if (info.city.random.nextFloat() <= 0.2) Zone.INDUSTRIAL else null
			} else {
				null
			}
		}
	}

	internal fun getRandomResidentialOrCommercial(builder: CityMeshBuilder, city: City, polygon: Polygon<Vector2f>): Zone {
		val random = city.random
		val vertices = polygon.vertices
		// Distance from vertex 0 to the roughly opposite vertex sets the scale of both road
		// searches.
		val length = vertices[0].distTo(vertices[vertices.size / 2])
		val center = median(polygon)
		val nearArterial = builder.edges.search(center, length * 0.6f).any { (it.tag as? CityRoadTag)?.level == RoadType.ARTERIAL }
		val nearHighway = builder.edges.search(center, length * 1.2f).any { (it.tag as? CityRoadTag)?.level == RoadType.HIGHWAY }
		// A nearby highway outranks a nearby arterial; neither gives 5%.
		val chanceForCommercial = if (nearHighway) {
			0.95f
		} else if (nearArterial) {
			0.4f
		} else {
			0.05f
		}
		return if (random.nextFloat() <= chanceForCommercial) Zone.COMMERCIAL else Zone.RESIDENTIAL
	}

	fun build(meshBuilder: MeshBuilder, city: City, polygon: Polygon<Vector2f>): Mesh {
		return build(meshBuilder, city, listOf(polygon))
	}

	fun build(meshBuilder: MeshBuilder, city: City, polygonList: List<Polygon<Vector2f>>): Mesh {
		val builder = CityMeshBuilder(meshBuilder)
		polygonList.forEach {
			build(builder, city, it, city.regionConfig.maxDepth)
		}

		return builder.build()
	}

	fun build(builder: CityMeshBuilder, city: City, polygon: Polygon<Vector2f>, depth: Int) {
		val cityRegionConfig = city.regionConfig

		if (!isValid(polygon, cityRegionConfig.minLength)) {
			return
		}

		val edgeInfoList = polygon.edgeList.map {
			val segment = it.toSegment()
			// Length 25 with base length 10 rounds 2.5 up to 3 sections; very short edges still
			// get 1.
			EdgeInfo(max(1, (segment.length() / cityRegionConfig.baseLength).roundToInt()), segment)
		}

		// Each edge's last point equals the next edge's first point, so the shared corners are
		// collapsed here.
		val summaryPoints = with(FloatCompare) { edgeInfoList.flatMap { it.points }.uniqueOrdered() }

		for (index in summaryPoints.indices) {
			val current = summaryPoints[index]
			// Wrapping the index joins the last point back to the first, closing the road ring.
			val next = summaryPoints.getLooped(index + 1)
			builder.addRoad(MeshEdge(current, next, CityRoadTag(cityRegionConfig.getRoadType(depth), city)))
		}

		// Pairs each point with the one half the ring ahead, giving chords across the polygon; the
		// shortest becomes the cut.
		val segments = summaryPoints.mapIndexed { index, first ->
			val last = summaryPoints.getLooped(index + summaryPoints.size / 2)
			LineSegment2f(first, last)
		}

		val minEdge = segments.sortedBy { it.start.distTo(it.finish) }.first()

		if (summaryPoints.size >= 7 && minEdge.length() >= cityRegionConfig.minLength && depth - 1 > 0) {
			val subPolygonList = ShapeBuilder.dividePolygon(polygon, minEdge.grow(1f, 1f))
			if (subPolygonList != null && subPolygonList.size == 2) {
				// A non-null zone tags the whole polygon and stops recursion, so both halves are
				// discarded.
				val zone = cityRegionConfig.getZone(RegionBuilderInfo(builder, city, polygon, subPolygonList, depth, minEdge.length()))
				if (zone != null) {
					builder.addRegion(polygon, CityQuarterTag(zone, city))
				} else {
					subPolygonList.forEach {
						build(builder, city, it, depth - 1)
					}
				}

				return
			}
		}

		// Reached when no two-way split happened; a null zone leaves the area with roads but no
		// region.
		val zone = cityRegionConfig.getZone(RegionBuilderInfo(builder, city, polygon, null, depth, minEdge.length()))
		if (zone != null) {
			builder.addRegion(polygon, CityQuarterTag(zone, city))
		}
	}

	/**
	 * Rejects non-convex polygons and those whose vertices merge when compared with the minimum
	 * length tolerance.
	 */
	private fun isValid(polygon: Polygon<Vector2f>, minEdgeLength: Float): Boolean {
		if (!polygon.isConvex()) return false

		val unique = with(FloatCompare) { polygon.vertices.uniqueOrdered(minEdgeLength) }

		return unique.size == polygon.vertexAmount
	}
}
