package com.raltelio.eb.exception

/**
 * Thrown where the system withholds something that is always there, such as a system service.
 */
class WTFException : RuntimeException()
