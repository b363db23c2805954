/*
 * Marker types for edge and region tags; ColorTag serves as both.
 */
package fenrador.math.mesh.float32

import fenrador.math.color.Color

interface MeshEdgeTag

interface MeshRegionTag

data class ColorTag(val color: Color) : MeshRegionTag, MeshEdgeTag
