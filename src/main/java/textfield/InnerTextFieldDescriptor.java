/*
 * Holds a static class descriptor for InnerTextFieldProps. Its one array entry is built from
 * ComposableScope, 18 and AnnotationRetention.INSTANCE, and it has no property descriptors and
 * empty annotations.
 */
package textfield;

import scopes.ComposableScope;

import descriptors.ClassDescriptor;
import descriptors.EmptyAnnotations;
import descriptors.PropertyAccessor;
import descriptors.PropertyDescriptor;

import expo.modules.ui.textfield.InnerTextFieldProps;

import retention.AnnotationRetention;

public abstract class InnerTextFieldDescriptor implements PropertyAccessor {
    public static final ClassDescriptor DESCRIPTOR = new ClassDescriptor(
            InnerTextFieldProps.class,
            new io.sentry.internal.debugmeta.c_2[]{
                    new io.sentry.internal.debugmeta.c_2(ComposableScope.class, 18, AnnotationRetention.INSTANCE)
            },
            new PropertyDescriptor[0],
            EmptyAnnotations.EMPTY
    );
}
