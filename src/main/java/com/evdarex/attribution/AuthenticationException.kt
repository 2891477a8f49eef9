/*
 * Exception carrying the HTTP status code of a request rejected for its API key.
 */
package com.evdarex.attribution

class AuthenticationException(val code: Int) :
    RuntimeException("Authentication failed - invalid API key (HTTP $code)")
