// Stand-in for Firebase Storage (not served on Maven Central): a path in the local storage
// folder. putStream() writes the file; downloadUrl is the file:// Uri of the stored file, or fails
// with StorageException.ERROR_OBJECT_NOT_FOUND when there is none.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import com.google.firebase.FirebaseException
import java.io.InputStream

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {

    private val file: File get() = File(storage.root, path)

    fun child(pathString: String): StorageReference {
        val child = pathString.split('/').filter { it.isNotEmpty() }.joinToString("/")
        return StorageReference(storage, listOf(path, child).filter { it.isNotEmpty() }.joinToString("/"))
    }

    val downloadUrl: Task<Uri>
        get() = if (path.isNotEmpty() && file.isFile) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location."))

    /**
     * The file is written on the caller's thread before this returns, unlike Firebase Storage,
     * whose upload runs in the background.
     */
    fun putStream(stream: InputStream): UploadTask = UploadTask(
        try {
            require(path.isNotEmpty()) { "Cannot upload to the root of the bucket." }
            file.parentFile?.mkdirs()
            file.outputStream().use { stream.copyTo(it) }
            Tasks.forResult(UploadTask.TaskSnapshot(null))
        } catch (e: Exception) {
            Tasks.forException(StorageException(StorageException.ERROR_UNKNOWN, e.message ?: "Upload failed", e))
        }
    )

    override fun equals(other: Any?): Boolean = other is StorageReference && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "gs://local/$path"
}

class StorageException : FirebaseException {
    val errorCode: Int

    internal constructor(errorCode: Int, message: String) : super(message) {
        this.errorCode = errorCode
    }

    internal constructor(errorCode: Int, message: String, cause: Throwable) : super(message, cause) {
        this.errorCode = errorCode
    }

    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
