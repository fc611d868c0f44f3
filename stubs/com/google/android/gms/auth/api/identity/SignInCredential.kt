// Stand-in for Google's SignInCredential (a sign-in service, not reachable here): what a one-tap result
// intent carries under EXTRA_ID and EXTRA_ID_TOKEN.
package com.google.android.gms.auth.api.identity

class SignInCredential(val id: String, val googleIdToken: String?) {
    companion object {
        const val EXTRA_ID = "sign_in_credential_id"
        const val EXTRA_ID_TOKEN = "sign_in_credential_id_token"
    }
}
