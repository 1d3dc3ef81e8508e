package utilities

/**
 * Utility method to create {@link HashSet} with an initial capacity of 'size'.
 * <p>
 * By default, {@link HashSet} adds elements and rehashes the current hash table when load factor threshold of 0.75 is reached.
 * Passing the expected size as initial capacity reduces the number of rehash operations.
 * <p>
 * @param size Total number of elements we are expecting to get added. This is applied in internal representation of HashMap
 * within HashSet.
 * @param initializer Called for every index from 0 until 'size'; its result is added to the set.
 * <p/>
 */
inline fun <reified T> hashSetOf(size: Int, initializer: (index: Int) -> T): HashSet<T> =
        HashSet<T>(size).apply { repeat(size) { this@apply += initializer(it) } }
