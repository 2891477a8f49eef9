/*
 * Exposes the six nullable Color properties of ListItemColors to a descriptor-driven accessor. The
 * descriptor lists each property by name with a numeric index, and the get and set methods
 * dispatch on that same index to read or write the matching property. Each index in a
 * PropertyDescriptor must match its branch in both when expressions, so adding or reordering a
 * property means changing all three places together. Any index outside 0..5 throws
 * IndexOutOfBoundsException with the index as its message.
 */
package app.ui.bindings

import Hc.PropertyAnnotation
import Oc.ClassAnnotation
import Td.ClassDescriptor
import Td.PropertyAccessor
import Td.PropertyDescriptor
import Td.TypeFactory
import Td.Visibility
import Zd.AnnotationRetention
import N8.PropertyFlags
import android.graphics.Color
import expo.modules.ui.ListItemColors
import io.sentry.internal.debugmeta.c_2

object ListItemColorsBinding : PropertyAccessor {
  /**
   * Passes this object as the accessor for every property, so users of the descriptor call back
   * into the get and set methods below with the index given here.
   */
  val descriptor: ClassDescriptor =
    ClassDescriptor(
      ListItemColors::class.java,
      arrayOf(c_2(ClassAnnotation::class.java, 18, AnnotationRetention)),
      arrayOf(
        PropertyDescriptor("containerColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.of(Color::class.java, true, null), 0, this),
        PropertyDescriptor("contentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.of(Color::class.java, true, null), 1, this),
        PropertyDescriptor("leadingContentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.of(Color::class.java, true, null), 2, this),
        PropertyDescriptor("trailingContentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.of(Color::class.java, true, null), 3, this),
        PropertyDescriptor("supportingContentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.of(Color::class.java, true, null), 4, this),
        PropertyDescriptor("overlineContentColor", Visibility.PUBLIC, arrayOf(c_2(PropertyAnnotation::class.java, 18, AnnotationRetention)), TypeFactory.of(Color::class.java, true, null), 5, this),
      ),
      arrayOf(
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
        PropertyFlags(16),
      ),
    )

  /**
   * Each branch casts the target, so a target that is not a ListItemColors throws
   * ClassCastException; for example, index 3 returns trailingContentColor, which may be null.
   */
  override fun `__pika$PropertyGet`(objectCtx: Any?, index: Int): Any? {
    return when (index) {
      0 -> (objectCtx as ListItemColors).containerColor
      1 -> (objectCtx as ListItemColors).contentColor
      2 -> (objectCtx as ListItemColors).leadingContentColor
      3 -> (objectCtx as ListItemColors).trailingContentColor
      4 -> (objectCtx as ListItemColors).supportingContentColor
      5 -> (objectCtx as ListItemColors).overlineContentColor
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
  /**
   * The value is cast to Color?, so null clears the property, and a value of another type throws
   * ClassCastException before anything is written.
   */
  override fun `__pika$PropertySet`(objectCtx: Any?, index: Int, value: Any?) {
    when (index) {
      0 -> (objectCtx as ListItemColors).containerColor = value as Color?
      1 -> (objectCtx as ListItemColors).contentColor = value as Color?
      2 -> (objectCtx as ListItemColors).leadingContentColor = value as Color?
      3 -> (objectCtx as ListItemColors).trailingContentColor = value as Color?
      4 -> (objectCtx as ListItemColors).supportingContentColor = value as Color?
      5 -> (objectCtx as ListItemColors).overlineContentColor = value as Color?
      else -> throw IndexOutOfBoundsException(index.toString())
    }
  }
}
