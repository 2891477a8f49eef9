package com.evdarex.attribution

/**
 * Controls the minimum severity of SDK log output.
 */
enum class LogLevel { DEBUG, INFO, WARN, ERROR, NONE }
