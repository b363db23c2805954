/*
 * Named opaque colors: each channel is 0 or 255, and alpha is 255.
 */
package fenrador.math.color

object Colors {
    val RED = ColorCode(255u, 0u, 0u, 255u)
    val LIME = ColorCode(0u, 255u, 0u, 255u)
    val BLUE = ColorCode(0u, 0u, 255u, 255u)
    val YELLOW = ColorCode(255u, 255u, 0u, 255u)
    val CYAN = ColorCode(0u, 255u, 255u, 255u)
    val FUCHSIA = ColorCode(255u, 0u, 255u, 255u)
    val WHITE = ColorCode(255u, 255u, 255u, 255u)
}
