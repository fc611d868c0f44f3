// Stand-in for Facebook's CallbackManager (a sign-in service, not reachable here): holds the callbacks
// registered through it.
package com.facebook

class CallbackManager private constructor() {
    internal val callbacks = ArrayList<FacebookCallback<*>>()

    object Factory {
        fun create(): CallbackManager = CallbackManager()
    }
}
