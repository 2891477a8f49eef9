// Stand-in for Firebase Firestore (not served on Maven Central): the in-memory document store
// behind FirebaseFirestore. It holds every document by its path, applies writes atomically (a
// batch or transaction commits all of its writes or none), and re-runs the registered snapshot
// listeners after each commit, posting to the main thread those whose result changed.
//
// Data is loaded at first use from the seed file named by the system property `firestore.seed`
// (or the environment variable FIRESTORE_SEED), see FirestoreSeed; FirebaseFirestore.resetForTests
// replaces it.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.firebase.Timestamp

internal object LocalStore {

    val lock = Any()

    private val documents = HashMap<String, Map<String, Any?>>()
    private val listeners = ArrayList<Listener>()
    private var loaded = false

    sealed class Write(val path: String) {
        class Set(path: String, val data: Map<String, Any?>, val merge: Boolean) : Write(path)
        class Update(path: String, val fields: List<Pair<List<String>, Any?>>) : Write(path)
        class Delete(path: String) : Write(path)
    }

    private fun ensureLoadedLocked() {
        if (!loaded) {
            loaded = true
            FirestoreSeed.fromSettings()?.let { documents.putAll(FirestoreSeed.documents(it)) }
        }
    }

    /** Replaces all documents; registered listeners stay and hear the new data. */
    fun reset(seedJson: String?) {
        synchronized(lock) {
            documents.clear()
            loaded = true
            if (seedJson != null) documents.putAll(FirestoreSeed.documents(seedJson))
            listeners.toList().forEach { it.refreshLocked() }
        }
    }

    fun readLocked(path: String): Map<String, Any?>? {
        ensureLoadedLocked()
        return documents[path]
    }

    fun read(path: String): Map<String, Any?>? = synchronized(lock) { readLocked(path) }

    /** The documents directly inside a collection, as (path, data). */
    fun collectionLocked(collectionPath: String): List<Pair<String, Map<String, Any?>>> {
        ensureLoadedLocked()
        val prefix = "$collectionPath/"
        return documents.entries
            .filter { it.key.startsWith(prefix) && it.key.indexOf('/', prefix.length) < 0 }
            .map { it.key to it.value }
    }

    // ---- building writes from the app's arguments

    fun setWrite(ref: DocumentReference, data: Any, options: SetOptions): Write {
        val map = CustomClassMapper.serializeDocument(data)
        if (!options.merge) checkNoDelete(map, "")
        return Write.Set(ref.path, map, options.merge)
    }

    private fun checkNoDelete(map: Map<*, *>, prefix: String) {
        for ((k, v) in map) {
            val field = if (prefix.isEmpty()) "$k" else "$prefix.$k"
            require(v !is FieldValue.Delete) {
                "Invalid data. FieldValue.delete() can only be used with update() and set() with SetOptions.merge() (found in field $field)"
            }
            if (v is Map<*, *>) checkNoDelete(v, field)
        }
    }

    fun updateWrite(ref: DocumentReference, data: Map<String, Any?>): Write =
        Write.Update(ref.path, data.map { (field, value) -> field.split(".") to CustomClassMapper.serialize(value) })

    fun updateWrite(ref: DocumentReference, field: String, value: Any?, more: Array<out Any?>): Write {
        require(more.size % 2 == 0) {
            "Invalid arguments. Arguments must be pairs of field names and values, but got an odd number"
        }
        val pairs = ArrayList<Pair<String, Any?>>()
        pairs.add(field to value)
        for (i in more.indices step 2) {
            // Only a String counts as a field name here; Firestore also accepts a FieldPath in
            // these positions.
            val name = more[i] as? String
                ?: throw IllegalArgumentException("Excepted field name at argument position ${i + 2} but got ${more[i]} in call to update.")
            pairs.add(name to more[i + 1])
        }
        return Write.Update(ref.path, pairs.map { (f, v) -> f.split(".") to CustomClassMapper.serialize(v) })
    }

    // ---- committing

    /** Applies the writes together; returns the error instead when one of them cannot apply. */
    fun commit(writes: List<Write>): Exception? {
        synchronized(lock) {
            ensureLoadedLocked()
            val working = LinkedHashMap<String, Map<String, Any?>?>()
            fun current(path: String) = if (working.containsKey(path)) working[path] else documents[path]
            // Every server timestamp in a commit gets this same value at once; in Firestore a
            // listener first sees such a field as null, by default, until the server confirms the
            // write.
            val now = Timestamp.now()
            for (write in writes) {
                val old = current(write.path)
                when (write) {
                    is Write.Set -> {
                        val doc = if (write.merge && old != null) Values.copyMap(old) else LinkedHashMap()
                        if (write.merge) merge(doc, write.data, emptyList(), old, now)
                        else write.data.forEach { (k, v) -> apply(doc, listOf(k), v, null, now) }
                        working[write.path] = doc
                    }
                    is Write.Update -> {
                        if (old == null) {
                            return FirebaseFirestoreException(
                                "No document to update: ${write.path}", FirebaseFirestoreException.Code.NOT_FOUND
                            )
                        }
                        val doc = Values.copyMap(old)
                        write.fields.forEach { (field, value) -> apply(doc, field, value, old, now) }
                        working[write.path] = doc
                    }
                    is Write.Delete -> working[write.path] = null
                }
            }
            for ((path, doc) in working) {
                if (doc == null) documents.remove(path) else documents[path] = doc
            }
            listeners.toList().forEach { it.refreshLocked() }
        }
        return null
    }

    private fun merge(doc: MutableMap<String, Any?>, data: Map<String, Any?>, prefix: List<String>, old: Map<String, Any?>?, now: Timestamp) {
        for ((key, value) in data) {
            val path = prefix + key
            if (value is Map<*, *> && value.isNotEmpty()) {
                if (getAt(doc, path) !is Map<*, *>) setAt(doc, path, LinkedHashMap<String, Any?>())
                @Suppress("UNCHECKED_CAST")
                merge(doc, value as Map<String, Any?>, path, old, now)
            } else {
                apply(doc, path, value, old, now)
            }
        }
    }

    /** Writes one value at a field path, resolving FieldValue sentinels against the old document. */
    private fun apply(doc: MutableMap<String, Any?>, path: List<String>, value: Any?, old: Map<String, Any?>?, now: Timestamp) {
        if (value is FieldValue.Delete) {
            removeAt(doc, path)
        } else {
            setAt(doc, path, resolve(value, path, old, now))
        }
    }

    /**
     * A FieldValue.delete() nested in a map value is dropped here; Firestore rejects it in
     * update() data, where it may only stand at the top level.
     */
    private fun resolve(value: Any?, path: List<String>, old: Map<String, Any?>?, now: Timestamp): Any? = when (value) {
        is FieldValue.ServerTimestamp -> now
        is FieldValue.ArrayUnion -> {
            val result = ArrayList<Any?>((getAt(old, path) as? List<*>) ?: emptyList<Any?>())
            value.elements.forEach { e -> if (result.none { Values.strictEquals(it, e) }) result.add(e) }
            result
        }
        is FieldValue.ArrayRemove -> {
            val list = (getAt(old, path) as? List<*>) ?: emptyList<Any?>()
            ArrayList<Any?>(list.filter { e -> value.elements.none { Values.strictEquals(it, e) } })
        }
        is FieldValue.Increment -> {
            val base = getAt(old, path) as? Number
            val operand = value.operand
            when {
                base == null -> operand
                base is Long && operand is Long -> {
                    val sum = base + operand
                    // integer increments saturate instead of overflowing
                    if (((base xor sum) and (operand xor sum)) < 0) (if (base < 0) Long.MIN_VALUE else Long.MAX_VALUE) else sum
                }
                else -> base.toDouble() + operand.toDouble()
            }
        }
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { result ->
            value.forEach { (k, v) ->
                if (v !is FieldValue.Delete) result[k as String] = resolve(v, path + (k as String), old, now)
            }
        }
        else -> value
    }

    private fun getAt(data: Map<String, Any?>?, path: List<String>): Any? {
        var current: Any? = data
        for (part in path) current = (current as? Map<*, *>)?.get(part) ?: return null
        return current
    }

    @Suppress("UNCHECKED_CAST")
    private fun setAt(doc: MutableMap<String, Any?>, path: List<String>, value: Any?) {
        var current = doc
        for (part in path.dropLast(1)) {
            val next = current[part] as? MutableMap<String, Any?>
            current = next ?: LinkedHashMap<String, Any?>().also { current[part] = it }
        }
        current[path.last()] = value
    }

    @Suppress("UNCHECKED_CAST")
    private fun removeAt(doc: MutableMap<String, Any?>, path: List<String>) {
        var current = doc
        for (part in path.dropLast(1)) current = current[part] as? MutableMap<String, Any?> ?: return
        current.remove(path.last())
    }

    // ---- snapshot listeners

    abstract class Listener : ListenerRegistration {
        @Volatile
        var removed = false

        abstract fun refreshLocked()

        override fun remove() {
            removed = true
            synchronized(lock) { listeners.remove(this) }
        }

        protected fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post { if (!removed) block() }
        }
    }

    fun register(listener: Listener): ListenerRegistration {
        synchronized(lock) {
            ensureLoadedLocked()
            listeners.add(listener)
            listener.refreshLocked()
        }
        return listener
    }

    class DocumentListener(
        private val ref: DocumentReference,
        private val listener: EventListener<in DocumentSnapshot>
    ) : Listener() {
        private var delivered = false
        private var last: Map<String, Any?>? = null

        override fun refreshLocked() {
            val data = readLocked(ref.path)
            if (delivered && data == last) return
            delivered = true
            last = data
            val snapshot = DocumentSnapshot(ref.firestore, ref, data)
            post { listener.onEvent(snapshot, null) }
        }
    }

    class QueryListener(
        private val query: Query,
        private val listener: EventListener<in QuerySnapshot>
    ) : Listener() {
        private var last: List<Pair<String, Map<String, Any?>>>? = null

        override fun refreshLocked() {
            val result = try {
                query.evaluateLocked()
            } catch (e: IllegalArgumentException) {
                // The listener stays registered and posts this error again after later commits;
                // Firestore sends a listener at most one error and then stops it.
                val error = FirebaseFirestoreException(e.message ?: "Invalid query", FirebaseFirestoreException.Code.INVALID_ARGUMENT)
                post { listener.onEvent(null, error) }
                return
            }
            val previous = last
            if (previous != null && previous == result) return
            last = result
            val snapshot = QuerySnapshot.of(query, result, previous)
            post { listener.onEvent(snapshot, null) }
        }
    }
}
