// Stand-in for Google's One Tap SignInClient (a sign-in service, not reachable here): sign-in can't
// begin, and a credential is read only from what a result intent carries.
package com.google.android.gms.auth.api.identity

import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class SignInClient internal constructor() {
    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> =
        Task.forException(ApiException(SIGN_IN_UNAVAILABLE, "no Google sign-in service reachable"))

    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val id = data?.getStringExtra(SignInCredential.EXTRA_ID)
            ?: throw ApiException(SIGN_IN_UNAVAILABLE, "the result carries no credential")
        return SignInCredential(id, data.getStringExtra(SignInCredential.EXTRA_ID_TOKEN))
    }

    companion object {
        const val SIGN_IN_UNAVAILABLE = 16
    }
}
