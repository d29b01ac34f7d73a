package app.extras

import androidx.core.view.x0_2

/**
 * The mode argument is never read; every instance starts by copying the source extras' entries
 * with putAll.
 */
class MutableExtras : x0_2 {

    /** Creates empty [MutableExtras]. */
    constructor(mode: Int) : this(EmptyExtras.instance)

    /** @param initialExtras existing extras data to include */
    @Suppress("UNCHECKED_CAST")
    constructor(initialExtras: x0_2) : super(3) {
        (a as LinkedHashMap<Any?, Any?>).putAll(initialExtras.a as LinkedHashMap<Any?, Any?>)
    }
}
