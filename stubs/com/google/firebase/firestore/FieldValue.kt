// Stand-in for Firebase Firestore (not served on Maven Central): the special values of set() and
// update(), applied by the in-memory database when the write commits: delete() removes the field,
// serverTimestamp() stores the commit time, arrayUnion()/arrayRemove() add missing / remove equal
// elements (a field that is not an array becomes one), increment() adds to a number (a field that
// is not a number becomes the operand).
package com.google.firebase.firestore

abstract class FieldValue internal constructor() {

    internal object Delete : FieldValue()

    internal object ServerTimestamp : FieldValue()

    internal class ArrayUnion(val elements: List<Any?>) : FieldValue()

    internal class ArrayRemove(val elements: List<Any?>) : FieldValue()

    internal class Increment(val operand: Number) : FieldValue()

    companion object {
        @JvmStatic
        fun delete(): FieldValue = Delete

        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp

        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.map { CustomClassMapper.serialize(it) })

        @JvmStatic
        fun arrayRemove(vararg elements: Any?): FieldValue = ArrayRemove(elements.map { CustomClassMapper.serialize(it) })

        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)

        @JvmStatic
        fun increment(l: Double): FieldValue = Increment(l)
    }
}
