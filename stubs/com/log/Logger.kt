// Stand-in for the in-house com.log logger (not served anywhere): formats each message and writes it
// through android.util.Log under the tag given to init, and writes nothing at LogLevel.NONE.
package com.log

import android.util.Log

object Logger {
    private var tag = "Logger"
    private val settings = Settings()

    class Settings {
        var methodCount = 2
            private set
        var showThreadInfo = true
            private set
        var logLevel = LogLevel.FULL
            private set

        fun methodCount(count: Int): Settings = apply { methodCount = count }

        fun hideThreadInfo(): Settings = apply { showThreadInfo = false }

        fun logLevel(level: LogLevel): Settings = apply { logLevel = level }
    }

    fun init(tag: String): Settings {
        this.tag = tag
        return settings
    }

    fun d(message: String?, vararg args: Any?) = log(Log.DEBUG, message, args)

    fun i(message: String?, vararg args: Any?) = log(Log.INFO, message, args)

    fun w(message: String?, vararg args: Any?) = log(Log.WARN, message, args)

    fun e(message: String?, vararg args: Any?) = log(Log.ERROR, message, args)

    fun e(throwable: Throwable) {
        if (settings.logLevel != LogLevel.NONE) Log.e(tag, throwable.message, throwable)
    }

    private fun log(priority: Int, message: String?, args: Array<out Any?>) {
        if (settings.logLevel == LogLevel.NONE) return
        var text = message ?: "null"
        if (args.isNotEmpty()) text = try {
            String.format(text, *args)
        } catch (e: Exception) {
            text + " " + args.joinToString(" ")
        }
        if (settings.showThreadInfo) text = "[" + Thread.currentThread().name + "] " + text
        Log.println(priority, tag, text)
    }
}
