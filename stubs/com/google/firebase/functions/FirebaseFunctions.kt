// Stand-in for Firebase Cloud Functions (not served on Maven Central): callable functions answered
// on this machine by LocalCallables, from the Firestore and Auth stand-ins' data. A name given as a
// full URL is reduced to its last path segment. An unknown name fails with NOT_FOUND.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.net.URL

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String): HttpsCallableReference =
        HttpsCallableReference(name.trimEnd('/').substringAfterLast('/'))

    fun getHttpsCallableFromUrl(url: URL): HttpsCallableReference = getHttpsCallable(url.path)

    companion object {
        private val sharedInstance by lazy { FirebaseFunctions() }

        @JvmStatic
        fun getInstance(): FirebaseFunctions = sharedInstance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {

    /**
     * The callable runs on the caller's thread and the Task comes back already complete, unlike
     * the real client, which sends an HTTPS request and completes the Task later.
     */
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        Tasks.forResult(HttpsCallableResult(LocalCallables.call(name, data)))
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND, INVALID_ARGUMENT, UNAUTHENTICATED, INTERNAL }
}
