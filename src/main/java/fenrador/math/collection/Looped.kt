package fenrador.math.collection

/**
 * Wraps the index into the list's range, so -1 is the last item.
 */
fun <T> List<T>.getLooped(index: Int): T = this[index.mod(size)]
