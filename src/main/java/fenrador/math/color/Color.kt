/*
 * A color as four unsigned bytes, with a plain data implementation.
 */
package fenrador.math.color

interface Color {
    val r: UByte
    val g: UByte
    val b: UByte
    val a: UByte
}

data class ColorCode(override val r: UByte, override val g: UByte, override val b: UByte, override val a: UByte) : Color
