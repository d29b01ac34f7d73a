/*
 * Implements a mutable set on top of HashStorage, which holds the elements and the mutable or
 * read-only state. Bulk changes and remove call checkIsMutable first. build freezes the storage
 * and, when the set is empty, hands back the shared EMPTY instance. Java serialization goes
 * through SetSerialForm and is refused until the storage is read-only.
 */
package app.set

import java.io.NotSerializableException
import java.io.Serializable

internal class BuildableSet<E> internal constructor(
    private val backing: HashStorage<E>,
) : AbstractMutableSet<E>(), Serializable {

    constructor() : this(HashStorage())

    override fun add(element: E): Boolean {
        return backing.addKey(element) >= 0
    }

    override fun addAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    override val size: Int
        get() = backing.size()

    override fun contains(element: E): Boolean {
        return backing.containsKey(element)
    }
    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    override fun iterator(): MutableIterator<E> {
        return SetIterator(backing, 1)
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    override fun remove(element: E): Boolean {
        backing.checkIsMutable()
        // A negative result means the element is absent, and the set is left unchanged.
        val hashCode = backing.findKey(element)
        if (hashCode < 0) {
            return false
        }
        backing.removeKeyAt(hashCode)
        return true
    }

    override fun clear() {
        backing.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun build(): BuildableSet<E> {
        backing.build()
        // Callers should keep the returned set, because an empty build returns EMPTY rather than
        // this instance.
        return if (backing.size() > 0) this else EMPTY as BuildableSet<E>
    }

    @Throws(NotSerializableException::class)
    private fun writeReplace(): Any {
        // The set serializes only after build; a set that is still being built throws instead.
        if (!backing.isReadOnly()) {
            throw NotSerializableException("The set cannot be serialized while it is being built.")
        }
        return SetSerialForm(this, 1)
    }

    companion object {
        @JvmField
        val EMPTY: BuildableSet<Nothing> = BuildableSet(HashStorage.EMPTY)
    }
}
