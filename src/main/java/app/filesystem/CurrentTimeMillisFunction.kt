/*
 * Holds a function value that returns System.currentTimeMillis() on each call.
 */
package app.filesystem

val CurrentTimeMillisFunction: () -> Long = System::currentTimeMillis
