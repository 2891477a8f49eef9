// Stand-in for Firebase Firestore (not served on Maven Central): a query on one collection of the
// in-memory database, evaluated like Firestore does it:
// - filters compare values in Firestore's type order; a range filter only matches values of the
//   filter value's type, and a missing field matches no filter;
// - orderBy leaves out documents that lack the field; an inequality filter without orderBy orders
//   by its field; ties are broken by the document path, in the direction of the last orderBy;
// - startAt/startAfter/endAt take values for the orderBy fields (a prefix of them), or a document
//   snapshot, whose orderBy values and path are used;
// - limit keeps the first documents after the cursors.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val spec: Spec = Spec()
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal enum class Operator { EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL }

    internal class Filter(val field: String, val op: Operator, val value: Any?)

    internal class OrderBy(val field: String, val direction: Direction)

    internal class Bound(val values: List<Any?>?, val snapshot: DocumentSnapshot?, val inclusive: Boolean)

    internal data class Spec(
        val filters: List<Filter> = emptyList(),
        val orderBys: List<OrderBy> = emptyList(),
        val limit: Long? = null,
        val start: Bound? = null,
        val end: Bound? = null
    )

    private fun with(newSpec: Spec) = Query(firestore, collectionPath, newSpec)

    private fun where(field: String, op: Operator, value: Any?) =
        with(spec.copy(filters = spec.filters + Filter(field, op, CustomClassMapper.serialize(value))))

    fun whereEqualTo(field: String, value: Any?): Query = where(field, Operator.EQUAL, value)

    fun whereLessThan(field: String, value: Any): Query = where(field, Operator.LESS_THAN, value)

    fun whereGreaterThan(field: String, value: Any): Query = where(field, Operator.GREATER_THAN, value)

    fun whereGreaterThanOrEqualTo(field: String, value: Any): Query = where(field, Operator.GREATER_THAN_OR_EQUAL, value)

    fun orderBy(field: String): Query = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction): Query =
        with(spec.copy(orderBys = spec.orderBys + OrderBy(field, direction)))

    /**
     * No check here, unlike Firestore, which throws IllegalArgumentException for a limit of zero
     * or less; in this stub a limit of zero yields no documents.
     */
    fun limit(limit: Long): Query = with(spec.copy(limit = limit))

    fun startAt(vararg fieldValues: Any?): Query = with(spec.copy(start = valuesBound(fieldValues, true)))

    fun startAfter(vararg fieldValues: Any?): Query = with(spec.copy(start = valuesBound(fieldValues, false)))

    fun startAfter(snapshot: DocumentSnapshot): Query = with(spec.copy(start = Bound(null, snapshot, false)))

    fun endAt(vararg fieldValues: Any?): Query = with(spec.copy(end = valuesBound(fieldValues, true)))

    fun endBefore(snapshot: DocumentSnapshot): Query = with(spec.copy(end = Bound(null, snapshot, false)))

    private fun valuesBound(values: Array<out Any?>, inclusive: Boolean) =
        Bound(values.map { CustomClassMapper.serialize(it) }, null, inclusive)

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)

    fun get(source: Source): Task<QuerySnapshot> {
        val result = try {
            synchronized(LocalStore.lock) { evaluateLocked() }
        } catch (e: Exception) {
            return Tasks.forException(e)
        }
        return Tasks.forResult(QuerySnapshot.of(this, result, null))
    }

    fun addSnapshotListener(listener: EventListener<in QuerySnapshot>): ListenerRegistration =
        LocalStore.register(LocalStore.QueryListener(this, listener))

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<in QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(listener)

    // ---- evaluation

    private fun effectiveOrderBys(): List<OrderBy> {
        val orders = ArrayList(spec.orderBys)
        if (orders.isEmpty()) {
            spec.filters.firstOrNull { it.op != Operator.EQUAL }?.let { orders.add(OrderBy(it.field, Direction.ASCENDING)) }
        }
        if (orders.none { it.field == KEY }) {
            orders.add(OrderBy(KEY, orders.lastOrNull()?.direction ?: Direction.ASCENDING))
        }
        return orders
    }

    private fun Filter.matches(data: Map<String, Any?>): Boolean {
        if (!Values.hasField(data, field)) return false
        val actual = Values.getField(data, field)
        if (!Values.sameTypeClass(actual, value)) return false
        val c = Values.compare(actual, value)
        return when (op) {
            Operator.EQUAL -> c == 0
            Operator.LESS_THAN -> c < 0
            Operator.LESS_THAN_OR_EQUAL -> c <= 0
            Operator.GREATER_THAN -> c > 0
            Operator.GREATER_THAN_OR_EQUAL -> c >= 0
        }
    }

    private fun compareField(order: OrderBy, a: Pair<String, Map<String, Any?>>, b: Any?, bIsValue: Boolean, bPath: String?): Int {
        val c = if (order.field == KEY) {
            // A String cursor value for the path order is compared as a full path here; Firestore
            // takes it as a document ID inside the queried collection.
            val other = if (bIsValue) (b as? DocumentReference)?.path ?: b.toString() else bPath!!
            Values.comparePaths(a.first, other)
        } else {
            Values.compare(Values.getField(a.second, order.field), b)
        }
        return if (order.direction == Direction.DESCENDING) -c else c
    }

    private fun boundValues(bound: Bound, orders: List<OrderBy>): List<Any?> {
        val snapshot = bound.snapshot ?: return bound.values!!
        val data = snapshot.storedData
        return orders.map { order ->
            if (order.field == KEY) snapshot.reference
            else {
                // This runs when the query is evaluated, failing the get() Task or reaching a
                // listener as an error; Firestore throws it from the cursor call itself.
                require(Values.hasField(data, order.field)) {
                    "Invalid query. You are trying to start or end a query using a document for which the field '${order.field}' (used as the orderBy) does not exist."
                }
                Values.getField(data, order.field)
            }
        }
    }

    private fun compareToBound(doc: Pair<String, Map<String, Any?>>, values: List<Any?>, orders: List<OrderBy>): Int {
        for (i in values.indices) {
            // Extra cursor values are ignored here; Firestore throws IllegalArgumentException when
            // a cursor has more values than explicit orderBy clauses.
            if (i >= orders.size) break
            val c = compareField(orders[i], doc, values[i], true, null)
            if (c != 0) return c
        }
        return 0
    }

    /** The order of this query's results. */
    internal fun comparator(orders: List<OrderBy> = effectiveOrderBys()) =
        Comparator<Pair<String, Map<String, Any?>>> { a, b ->
            var result = 0
            for (order in orders) {
                result = compareField(order, a, Values.getField(b.second, order.field), false, b.first)
                if (result != 0) break
            }
            result
        }

    internal fun evaluateLocked(): List<Pair<String, Map<String, Any?>>> {
        val orders = effectiveOrderBys()
        var docs = LocalStore.collectionLocked(collectionPath)
            .filter { doc -> spec.filters.all { it.matches(doc.second) } }
            .filter { doc -> orders.all { it.field == KEY || Values.hasField(doc.second, it.field) } }
            .sortedWith(comparator(orders))
        spec.start?.let { bound ->
            val values = boundValues(bound, orders)
            docs = docs.filter { val c = compareToBound(it, values, orders); c > 0 || (c == 0 && bound.inclusive) }
        }
        spec.end?.let { bound ->
            val values = boundValues(bound, orders)
            docs = docs.filter { val c = compareToBound(it, values, orders); c < 0 || (c == 0 && bound.inclusive) }
        }
        spec.limit?.let { docs = docs.take(it.toInt()) }
        return docs
    }

    private companion object {
        const val KEY = "__name__"
    }
}
