/*
 * Declares four length modes as a plain enum without behavior.
 */
package fenrador.mesh.city.component

enum class LengthMode {
	DEFAULT,
	SQUARED,
	INF,
	ONE
}
