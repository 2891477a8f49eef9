// Stand-in for Firebase Firestore (not served on Maven Central): the error a failed read or write
// of the in-memory database reports, with its code.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    /**
     * Only two codes exist here, while Firestore's Code has many more, such as PERMISSION_DENIED
     * and UNAVAILABLE.
     */
    enum class Code { INVALID_ARGUMENT, NOT_FOUND }
}
