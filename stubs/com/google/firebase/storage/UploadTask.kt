// Stand-in for Firebase Storage (not served on Maven Central): the Task of an upload to the local
// storage folder; it is already complete when returned.
package com.google.firebase.storage

import android.app.Activity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

/**
 * Unlike Firebase Storage's UploadTask, this one has no pause, resume, cancel or progress
 * listeners, and it is never canceled.
 */
class UploadTask internal constructor(private val inner: Task<TaskSnapshot>) : Task<UploadTask.TaskSnapshot>() {

    /**
     * A snapshot here carries only the error, which is always null on success; Firebase Storage's
     * snapshot also reports the bytes transferred, the total byte count, the metadata and the
     * storage reference.
     */
    class TaskSnapshot internal constructor(val error: Exception?)

    override fun isComplete(): Boolean = inner.isComplete

    override fun isSuccessful(): Boolean = inner.isSuccessful

    override fun isCanceled(): Boolean = inner.isCanceled

    override fun getResult(): TaskSnapshot? = inner.result

    override fun <X : Throwable?> getResult(exceptionType: Class<X>): TaskSnapshot? = inner.getResult(exceptionType)

    override fun getException(): Exception? = inner.exception

    override fun addOnSuccessListener(listener: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> =
        apply { inner.addOnSuccessListener(listener) }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> =
        apply { inner.addOnSuccessListener(executor, listener) }

    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in TaskSnapshot>): Task<TaskSnapshot> =
        apply { inner.addOnSuccessListener(activity, listener) }

    override fun addOnFailureListener(listener: OnFailureListener): Task<TaskSnapshot> =
        apply { inner.addOnFailureListener(listener) }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): Task<TaskSnapshot> =
        apply { inner.addOnFailureListener(executor, listener) }

    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): Task<TaskSnapshot> =
        apply { inner.addOnFailureListener(activity, listener) }

    override fun addOnCompleteListener(listener: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> =
        apply { inner.addOnCompleteListener { listener.onComplete(this) } }

    override fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> =
        apply { inner.addOnCompleteListener(executor) { listener.onComplete(this) } }

    override fun addOnCompleteListener(activity: Activity, listener: OnCompleteListener<TaskSnapshot>): Task<TaskSnapshot> =
        apply { inner.addOnCompleteListener(activity) { listener.onComplete(this) } }

    override fun addOnCanceledListener(listener: OnCanceledListener): Task<TaskSnapshot> =
        apply { inner.addOnCanceledListener(listener) }

    override fun addOnCanceledListener(executor: Executor, listener: OnCanceledListener): Task<TaskSnapshot> =
        apply { inner.addOnCanceledListener(executor, listener) }

    override fun addOnCanceledListener(activity: Activity, listener: OnCanceledListener): Task<TaskSnapshot> =
        apply { inner.addOnCanceledListener(activity, listener) }

    override fun <R> continueWith(continuation: Continuation<TaskSnapshot, R>): Task<R> =
        inner.continueWith { continuation.then(this) }

    override fun <R> continueWith(executor: Executor, continuation: Continuation<TaskSnapshot, R>): Task<R> =
        inner.continueWith(executor) { continuation.then(this) }

    override fun <R> continueWithTask(continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> =
        inner.continueWithTask { continuation.then(this) }

    override fun <R> continueWithTask(executor: Executor, continuation: Continuation<TaskSnapshot, Task<R>>): Task<R> =
        inner.continueWithTask(executor) { continuation.then(this) }

    override fun <R> onSuccessTask(successContinuation: SuccessContinuation<TaskSnapshot, R>): Task<R> =
        inner.onSuccessTask(successContinuation)

    override fun <R> onSuccessTask(executor: Executor, successContinuation: SuccessContinuation<TaskSnapshot, R>): Task<R> =
        inner.onSuccessTask(executor, successContinuation)
}
