/*
 * Which side of a directed ray a point falls on.
 */
package fenrador.math.geometry

enum class PointAroundRay {
    LEFT,
    RIGHT,
    ON_RAY,
}
