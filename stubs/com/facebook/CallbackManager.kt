// Stand-in for Facebook's CallbackManager (a sign-in service, not reachable here): no login activity
// ever answers, so there is nothing to hand on.
package com.facebook

class CallbackManager private constructor() {
    object Factory {
        fun create(): CallbackManager = CallbackManager()
    }
}
