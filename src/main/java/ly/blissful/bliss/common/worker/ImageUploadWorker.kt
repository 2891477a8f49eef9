/*
 * Uploads a local image file to a Firebase Storage path in the background, then calls
 * updateModifier. The storage path and the local file path come from the input data keys in the
 * companion object. If either is missing, or any step throws, the work returns failure, which
 * WorkManager does not retry.
 */
package ly.blissful.bliss.common.worker

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage

import java.io.FileInputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ly.blissful.bliss.api.updateModifier

class ImageUploadWorker(context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    override suspend fun doWork(): Result {
        val storagePath = inputData.getString(STORAGE_PATH) ?: return Result.failure()
        val imagePath = inputData.getString(IMAGE_PATH) ?: return Result.failure()
        val firebaseStorage = FirebaseStorage.getInstance()
        val storageReference = firebaseStorage.reference.child(storagePath)
        return try {
            // Tasks.await blocks, so the upload runs on the IO dispatcher; updateModifier is
            // reached only when the upload snapshot reports no error.
            withContext(Dispatchers.IO) {
                FileInputStream(imagePath).apply {
                    // Block this IO thread until the upload has finished
                    val uploadTask = Tasks.await(storageReference.putStream(this))
                    if (uploadTask.error != null) {
                        return@withContext Result.failure()
                    }
                    updateModifier()
                }
                Result.success()
            }

        } catch (exception: Exception) {
            Result.failure()
        }
    }

    companion object {
        const val STORAGE_PATH = "storage_path"
        const val IMAGE_PATH = "image_path"
    }
}
