// Stand-in for Facebook's AccessToken (a sign-in service, not reachable here): there is no current
// token until a test's own call sets one.
package com.facebook

import java.util.Date

class AccessToken(val token: String, val expires: Date) {
    val isExpired: Boolean
        get() = Date().after(expires)

    companion object {
        private var current: AccessToken? = null

        fun getCurrentAccessToken(): AccessToken? = current

        fun setCurrentAccessToken(accessToken: AccessToken?) {
            current = accessToken
        }
    }
}
