// Stand-in for Firebase Firestore (not served on Maven Central): marks a property or method that
// the in-memory database's class mapper leaves out when writing and reading model objects.
package com.google.firebase.firestore

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class Exclude
