// Stand-in for Google's BeginSignInRequest and its option builders (a sign-in service, not reachable here).
package com.google.android.gms.auth.api.identity

/**
 * Option sets left unset on the builder stay null in this stub, whereas Google's builder starts
 * both as unsupported defaults, so its getters give non-null options.
 */
class BeginSignInRequest private constructor(
    val passwordRequestOptions: PasswordRequestOptions?,
    val googleIdTokenRequestOptions: GoogleIdTokenRequestOptions?,
    val isAutoSelectEnabled: Boolean
) {
    class Builder {
        private var password: PasswordRequestOptions? = null
        private var idToken: GoogleIdTokenRequestOptions? = null
        private var autoSelect = false

        fun setPasswordRequestOptions(options: PasswordRequestOptions) = apply { password = options }

        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions) = apply { idToken = options }

        fun setAutoSelectEnabled(enabled: Boolean) = apply { autoSelect = enabled }

        fun build() = BeginSignInRequest(password, idToken, autoSelect)
    }

    class PasswordRequestOptions private constructor(val isSupported: Boolean) {
        class Builder {
            private var supported = false

            fun setSupported(supported: Boolean) = apply { this.supported = supported }

            fun build() = PasswordRequestOptions(supported)
        }

        companion object {
            fun builder() = Builder()
        }
    }

    class GoogleIdTokenRequestOptions private constructor(
        val isSupported: Boolean,
        val serverClientId: String?,
        val filterByAuthorizedAccounts: Boolean
    ) {
        class Builder {
            private var supported = false
            private var serverClientId: String? = null
            private var filter = true

            fun setSupported(supported: Boolean) = apply { this.supported = supported }

            fun setServerClientId(id: String) = apply { serverClientId = id }

            fun setFilterByAuthorizedAccounts(filter: Boolean) = apply { this.filter = filter }

            fun build() = GoogleIdTokenRequestOptions(supported, serverClientId, filter)
        }

        companion object {
            fun builder() = Builder()
        }
    }

    companion object {
        fun builder() = Builder()
    }
}
