package common.lib.core.collections

/**
 * A mutable list of the given elements that tells its listener of each element set in it.
 */
class DelegateMutableList<T>(
    elements: List<T>,
    private val listener: Listener<T>
) : AbstractMutableList<T>() {
    /**
     * The elements are copied, so later changes to the given list are not seen here.
     */
    private val list = ArrayList(elements)

    abstract class Listener<T> {
        open fun set(index: Int, element: T) {}
    }

    override val size: Int get() = list.size

    override fun get(index: Int): T = list[index]

    override fun add(index: Int, element: T) = list.add(index, element)

    override fun removeAt(index: Int): T = list.removeAt(index)

    override fun set(index: Int, element: T): T {
        val old = list.set(index, element)
        // Only set is reported, after the element is in place; add and removeAt change the list
        // without a word.
        listener.set(index, element)
        return old
    }
}
