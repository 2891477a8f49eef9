/*
 * Holds a nullable name with a value, as buildRequest's request parameters.
 */
package app.replay2

internal class NameValuePair(val name: String?, val value: String)
