/*
 * Pairs a nullable f3.t resource with a string id.
 */
package app.replay2

class KeyedResource(val resource: f3.t?, val id: String)
