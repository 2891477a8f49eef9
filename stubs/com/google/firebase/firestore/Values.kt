// Stand-in for Firebase Firestore (not served on Maven Central): paths, field paths and the value
// ordering of the in-memory document database, following Firestore's documented rules.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

internal object Values {

    /** Splits a slash-separated path; leading, trailing and doubled slashes add no segment. */
    fun segments(path: String): List<String> = path.split("/").filter { it.isNotEmpty() }

    fun documentPath(path: String): String {
        val segments = segments(path)
        require(segments.isNotEmpty() && segments.size % 2 == 0) {
            "Invalid document reference. Document references must have an even number of segments, but $path has ${segments.size}"
        }
        return segments.joinToString("/")
    }

    fun collectionPath(path: String): String {
        val segments = segments(path)
        require(segments.size % 2 == 1) {
            "Invalid collection reference. Collection references must have an odd number of segments, but $path has ${segments.size}"
        }
        return segments.joinToString("/")
    }

    /** Reads a dotted field path ("a.b.c") from nested maps; null when any part is missing. */
    fun getField(data: Map<String, Any?>?, fieldPath: String): Any? {
        var current: Any? = data
        for (part in fieldPath.split(".")) {
            current = (current as? Map<*, *>)?.get(part) ?: return null
        }
        return current
    }

    fun hasField(data: Map<String, Any?>?, fieldPath: String): Boolean {
        var current: Any? = data
        for (part in fieldPath.split(".")) {
            val map = current as? Map<*, *> ?: return false
            if (!map.containsKey(part)) return false
            current = map[part]
        }
        return true
    }

    /** Sets (or with [remove] deletes) a dotted field path, creating intermediate maps. */
    fun setField(data: MutableMap<String, Any?>, fieldPath: String, value: Any?, remove: Boolean = false) {
        val parts = fieldPath.split(".")
        var current = data
        for (part in parts.dropLast(1)) {
            @Suppress("UNCHECKED_CAST")
            val next = current[part] as? MutableMap<String, Any?>
            current = if (next != null) next else {
                if (remove) return
                LinkedHashMap<String, Any?>().also { current[part] = it }
            }
        }
        if (remove) current.remove(parts.last()) else current[parts.last()] = value
    }

    /** Deep copy of stored data, so snapshots and callers never share mutable maps or lists. */
    fun deepCopy(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { copy ->
            value.forEach { (k, v) -> copy[k as String] = deepCopy(v) }
        }
        is List<*> -> ArrayList<Any?>(value.map { deepCopy(it) })
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    fun copyMap(data: Map<String, Any?>): MutableMap<String, Any?> = deepCopy(data) as MutableMap<String, Any?>

    // Firestore's type order: null < boolean < number < timestamp < string < reference < array < map
    private fun typeOrder(value: Any?): Int = when (value) {
        // Blob and GeoPoint values fall to 10, after maps; Firestore places bytes between strings
        // and references, and geopoints between references and arrays.
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 6
        is List<*> -> 8
        is Map<*, *> -> 9
        else -> 10
    }

    fun sameTypeClass(a: Any?, b: Any?): Boolean = typeOrder(a) == typeOrder(b)

    fun compare(a: Any?, b: Any?): Int {
        val ta = typeOrder(a)
        val tb = typeOrder(b)
        if (ta != tb) return ta.compareTo(tb)
        // Strings compare by UTF-16 code unit here, while Firestore uses UTF-8 byte order, so
        // characters above U+FFFF can sort differently against those from U+E000 to U+FFFF.
        return when (a) {
            null -> 0
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> compareNumbers(a, b as Number)
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> comparePaths(a.path, (b as DocumentReference).path)
            is List<*> -> {
                val other = b as List<*>
                for (i in 0 until minOf(a.size, other.size)) {
                    val c = compare(a[i], other[i])
                    if (c != 0) return c
                }
                a.size.compareTo(other.size)
            }
            is Map<*, *> -> {
                val other = b as Map<*, *>
                val keysA = a.keys.map { it as String }.sorted()
                val keysB = other.keys.map { it as String }.sorted()
                for (i in 0 until minOf(keysA.size, keysB.size)) {
                    val k = keysA[i].compareTo(keysB[i])
                    if (k != 0) return k
                    val c = compare(a[keysA[i]], other[keysB[i]])
                    if (c != 0) return c
                }
                keysA.size.compareTo(keysB.size)
            }
            else -> 0
        }
    }

    private fun compareNumbers(a: Number, b: Number): Int {
        if (a is Long && b is Long) return a.compareTo(b)
        // A Long against a Double compares as doubles, so Longs beyond 2^53 can tie with a nearby
        // Double; Firestore compares mixed numbers exactly.
        val da = a.toDouble()
        val db = b.toDouble()
        // NaN sorts before every other number
        if (da.isNaN() || db.isNaN()) return if (da.isNaN() && db.isNaN()) 0 else if (da.isNaN()) -1 else 1
        return da.compareTo(db)
    }

    /** Document keys order by their path segments. */
    fun comparePaths(a: String, b: String): Int {
        val sa = segments(a)
        val sb = segments(b)
        for (i in 0 until minOf(sa.size, sb.size)) {
            val c = sa[i].compareTo(sb[i])
            if (c != 0) return c
        }
        return sa.size.compareTo(sb.size)
    }

    /** Strict equality used by arrayUnion/arrayRemove: an integer and a double are different values. */
    fun strictEquals(a: Any?, b: Any?): Boolean = when {
        a is Number && b is Number -> (a is Long) == (b is Long) && compareNumbers(a, b) == 0
        a is List<*> && b is List<*> -> a.size == b.size && a.indices.all { strictEquals(a[it], b[it]) }
        a is Map<*, *> && b is Map<*, *> -> a.keys == b.keys && a.keys.all { strictEquals(a[it], b[it]) }
        else -> a == b
    }
}
