/*
 * Annotation set whose list is produced by the supplied Provider2 only when first read, with the
 * result held through the storage manager. Emptiness checks and iteration both read that same
 * cached list.
 */
package app.deserialized

import annotations.AnnotationDescriptor
import annotations.Annotations
import delegates.getValue
import functions.Provider2
import names.FqName
import storage.LazyValue
import storage.LockingStorageManager
import storage.StorageManager

open class LazyAnnotations(
  storageManager: StorageManager,
  compute: Provider2
) : Annotations {

  /**
   * A StorageManager that is not a LockingStorageManager makes this cast throw when the instance
   * is created.
   */
  private val annotations: List<AnnotationDescriptor> by LazyValue(storageManager as LockingStorageManager, compute)
  final override fun findAnnotation(fqName: FqName): AnnotationDescriptor? = com.bumptech.glide.d_2.z(this, fqName)
  final override fun hasAnnotation(fqName: FqName): Boolean =
    com.bumptech.glide.d_2.L(this, fqName)
  /**
   * Calling isEmpty or iterator is what triggers the first compute call.
   */
  override fun isEmpty(): Boolean = annotations.isEmpty()
  final override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()
}
