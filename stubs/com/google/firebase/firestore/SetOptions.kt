// Stand-in for Firebase Firestore (not served on Maven Central): options for set(); merge() keeps
// the fields of the existing document that the written data does not name, nested maps included.
package com.google.firebase.firestore

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)

        internal val OVERWRITE = SetOptions(false)
    }
}
