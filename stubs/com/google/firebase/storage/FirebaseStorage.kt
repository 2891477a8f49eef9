// Stand-in for Firebase Storage (not served on Maven Central): files kept in a local folder, named
// by the system property `storage.dir` (env STORAGE_DIR; default "firebase-storage" in the
// temporary folder). An object's path in the bucket is its path under that folder.
package com.google.firebase.storage

import java.io.File

class FirebaseStorage private constructor() {

    internal val root: File
        get() = File(
            System.getProperty("storage.dir")?.takeIf { it.isNotBlank() }
                ?: System.getenv("STORAGE_DIR")?.takeIf { it.isNotBlank() }
                ?: File(System.getProperty("java.io.tmpdir"), "firebase-storage").path
        )

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val sharedInstance by lazy { FirebaseStorage() }

        @JvmStatic
        fun getInstance(): FirebaseStorage = sharedInstance
    }
}
