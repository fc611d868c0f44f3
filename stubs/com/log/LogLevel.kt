// Stand-in for the in-house com.log logger (not served anywhere): the levels Logger.init's settings take.
package com.log

enum class LogLevel {
    FULL,
    NONE
}
