/*
 * Gives index-based access to the single modifiers property of SnackbarHostProps. It builds a
 * ClassDescriptor marked with PropsAnnotation whose one property carries no annotations and routes
 * through a shared accessor.
 */
package app.ui.bindings

import app.common.RetentionValues.RUNTIME
import app.flags.PropertyFlags
import app.props.PropsAnnotation
import app.reflect.ClassDescriptor
import app.reflect.EmptyAnnotations
import app.reflect.PropertyAccessor
import app.reflect.PropertyDescriptor
import app.reflect.TypeFactory
import app.reflect.Visibility
import expo.modules.ui.SnackbarHostProps
import io.sentry.internal.debugmeta.c_2

class SnackbarHostPropsDescriptor : PropertyAccessor {
  override fun `__pika$PropertyGet`(instance: Any?, index: Int): Any? = when (index) {
    // Only index 0 exists; any other index throws IndexOutOfBoundsException with the index as its
    // message.
    0 -> (instance as SnackbarHostProps).modifiers
    else -> throw IndexOutOfBoundsException(index.toString())
  }

  /**
   * The generic list cast is unchecked at run time, so a List with other element types is stored
   * here without error.
   */
  @Suppress("UNCHECKED_CAST")
  override fun `__pika$PropertySet`(instance: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (instance as SnackbarHostProps).apply { modifiers = value as List<Map<String, Any?>> }
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }

  companion object {
    @JvmField
    val descriptor: ClassDescriptor = run {
      val accessor = SnackbarHostPropsDescriptor()
      val c = SnackbarHostProps::class.java
      val cA = arrayOf(c_2(PropsAnnotation::class.java, 18, RUNTIME))
      val mapClass = Map::class.java
      val listClass = List::class.java
      // The type tree is a non-null List of non-null Maps keyed by String, with nullable Any
      // values and no delegate descriptor, which matches the setter's cast.
      val p1 = PropertyDescriptor("modifiers", Visibility.PUBLIC, EmptyAnnotations.EMPTY, TypeFactory.parameterizedType(type = listClass, nullable = false, nestedTypes = listOf(TypeFactory.parameterizedType(type = mapClass, nullable = false, nestedTypes = listOf(TypeFactory.STRING, TypeFactory.classType(type = Any::class.java, nullable = true, delegate = null))))), 0, accessor)
      val p = arrayOf(p1)
      val pF = arrayOf(PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16), PropertyFlags(16))
      ClassDescriptor(c, cA, p, pF)
    }
  }
}
