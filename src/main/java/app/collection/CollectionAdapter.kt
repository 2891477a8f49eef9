/*
 * Presents one of two set types as a Kotlin Collection. Mode 0 owns a new MutableElementSet built
 * by the no-argument constructor, and mode 1 wraps an ElementSet passed in. Every method branches
 * on mode. The mutators are not part of the Collection interface, so callers reach them only
 * through this type; they change the set in mode 0 and throw UnsupportedOperationException in mode
 * 1.
 */
package app.collection

import iteration.SetViewIterator
import sets.ElementSet
import sets.MutableElementSet
import sets.MutableSetView

class CollectionAdapter : Collection<Any?> {
	/**
	 * Fixed at construction, mode decides which type every method casts target to.
	 */
	@JvmField val mode: Int
	@JvmField val target: Any

	constructor() { mode = 0; target = MutableElementSet<Any?>(6) }
	constructor(parent: ElementSet<Any?>) { mode = 1; target = parent }

	@Suppress("UNCHECKED_CAST")
	override val size: Int get() = when (mode) {
		0 -> (target as MutableElementSet<Any?>).elementCount
		else -> (target as ElementSet<Any?>).elementCount
	}
	@Suppress("UNCHECKED_CAST")
	override fun isEmpty() = when (mode) {
		// Mode 0 compares elementCount with zero, while mode 1 uses the ElementSet's own isEmpty.
		0 -> (target as MutableElementSet<Any?>).elementCount == 0
		else -> (target as ElementSet<Any?>).isEmpty()
	}

	@Suppress("UNCHECKED_CAST")
	override fun contains(element: Any?) = when (mode) {
		0 -> (target as MutableElementSet<Any?>).contains(element)
		else -> (target as ElementSet<Any?>).contains(element)
	}

	@Suppress("UNCHECKED_CAST")
	fun add(element: Any?) = when (mode) {
		0 -> (target as MutableElementSet<Any?>).add(element)
		else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
	}
	@Suppress("UNCHECKED_CAST")
	fun remove(element: Any?) = when (mode) {
		0 -> (target as MutableElementSet<Any?>).remove(element)
		else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
	}

	@Suppress("UNCHECKED_CAST")
	fun removeAll(elements: Collection<Any?>) = when (mode) {
		0 -> (target as MutableElementSet<Any?>).removeAll(elements)
		else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
	}
	@Suppress("UNCHECKED_CAST")
	fun retainAll(elements: Collection<Any?>) = when (mode) {
		0 -> (target as MutableElementSet<Any?>).retainAll(elements)
		else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
	}

	@Suppress("UNCHECKED_CAST")
	fun clear() { when (mode) {
		0 -> (target as MutableElementSet<Any?>).clear()
		else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
	} }

	@Suppress("UNCHECKED_CAST")
	override fun containsAll(elements: Collection<Any?>): Boolean {
		return when (mode) {
			// In both modes an empty elements collection yields true, because all on an empty
			// collection is true.
			0 -> elements.all { contains(it) }
			else -> elements.all { (target as ElementSet<Any?>).contains(it) }
		}
	}
	@Suppress("UNCHECKED_CAST")
	override fun iterator(): Iterator<Any?> {
		return when (mode) {
			// In mode 1 a sequence builder hands out one element per next() call, suspending
			// forEach between them.
			0 -> SetViewIterator(MutableSetView(target as MutableElementSet<Any?>))
			else -> kotlin.sequences.iterator {
				(target as ElementSet<Any?>).forEach { yield(it) }
			}
		}
	}
}
