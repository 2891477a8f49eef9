/*
 * Exception carrying the HTTP status code of a failed backend response.
 */
package com.evdarex.attribution

class HttpException(val code: Int) : RuntimeException("HTTP $code error from backend")
