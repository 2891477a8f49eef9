// Stand-in for Firebase Firestore (not served on Maven Central): the contents of one document of
// the in-memory database at the time it was read; `data` is null and exists() false when the
// document does not exist. Values come back as stored: integers as Long, other numbers as Double,
// dates as com.google.firebase.Timestamp, maps and lists as copies.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(
    private val firestore: FirebaseFirestore,
    val reference: DocumentReference,
    internal val storedData: Map<String, Any?>?
) {
    val id: String get() = reference.id

    fun exists(): Boolean = storedData != null

    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any>?
        get() = storedData?.let { Values.deepCopy(it) as Map<String, Any> }

    fun get(field: String): Any? = Values.deepCopy(Values.getField(storedData, field))

    fun getString(field: String): String? = typed(field, String::class.java)

    fun getLong(field: String): Long? = typed(field, Number::class.java)?.toLong()

    fun getBoolean(field: String): Boolean? = typed(field, java.lang.Boolean::class.java) as Boolean?

    private fun <T> typed(field: String, type: Class<T>): T? {
        val value = Values.getField(storedData, field) ?: return null
        if (!type.isInstance(value)) throw RuntimeException("Field '$field' is not a ${type.name}")
        return type.cast(value)
    }

    open fun <T> toObject(valueType: Class<T>): T? =
        storedData?.let { CustomClassMapper.convertToCustomClass(it, valueType, "") }

    override fun equals(other: Any?): Boolean =
        other is DocumentSnapshot && other.firestore == firestore && other.reference == reference && other.storedData == storedData

    override fun hashCode(): Int = 31 * reference.hashCode() + (storedData?.hashCode() ?: 0)

    override fun toString(): String = "DocumentSnapshot{key=${reference.path}, data=$storedData}"
}

/** A document that a query returned; it always exists. */
class QueryDocumentSnapshot internal constructor(
    firestore: FirebaseFirestore,
    reference: DocumentReference,
    storedData: Map<String, Any?>
) : DocumentSnapshot(firestore, reference, storedData) {

    override val data: Map<String, Any>
        get() = super.data!!

    override fun <T> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}
