package com.galderel.extensions

/**
 * SimpleNames of Android (Data)-Objects won't change
 * at runtime, hence we can cache them
 */
internal object SimpleNameCache {

    /**
     * A plain HashMap without locking, so concurrent first lookups may compute a value twice.
     */
    private val cache: MutableMap<Class<*>, ClassNames> = hashMapOf()

    fun getCashedNames(cls: Class<*>): ClassNames {
        return cache[cls] ?: run {
            // Example: class OrderItem gives "OrderItem" and "orderitem".
            val newValue = cls.simpleName.let {
                ClassNames(it, it.toLowerCase(false))
            }
            cache[cls] = newValue
            newValue
        }
    }
}
