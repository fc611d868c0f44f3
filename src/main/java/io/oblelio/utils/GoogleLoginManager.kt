/*
 * Starts Google One Tap sign-in from an activity through a single shared instance. The client and
 * the request are built once, from the first activity given to getInstance. A successful begin
 * launches the returned intent sender, so the result returns to the activity under REQ_ONE_TAP.
 * Only failures go to OnLoginListener; the caller reads the credential, for example through
 * signInClient.
 */
package io.oblelio.utils

import android.app.Activity
import android.content.IntentSender
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.log.Logger

/**
 * 谷歌登录
 */
class GoogleLoginManager private constructor(activity: Activity) {
    companion object {
        @Volatile
        private var instance: GoogleLoginManager? = null
        /**
         * This request code goes to startIntentSenderForResult, and the activity must match it
         * when the result arrives.
         */
        const val REQ_ONE_TAP = 0xFF12
        fun getInstance(activity: Activity): GoogleLoginManager {
            return instance ?: synchronized(this) {
                // Later calls return the first instance and ignore their activity argument.
                instance ?: GoogleLoginManager(activity).also { instance = it }
            }
        }
    }


    private val mOneTapClient: SignInClient = Identity.getSignInClient(activity)
    /**
     * Saved passwords are offered along with ID tokens, and disabling the authorized-account
     * filter lets any account on the device be offered, not only ones that used this app before.
     */
    private val mSignInRequest = BeginSignInRequest.builder()
        .setPasswordRequestOptions(
            BeginSignInRequest.PasswordRequestOptions.builder()
                .setSupported(true)
                .build()
        )
        .setGoogleIdTokenRequestOptions(
            BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                // Your server's client ID, not your Android client ID.
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .setFilterByAuthorizedAccounts(false)
                .build()
        )
        // Automatically sign in when exactly one credential is retrieved.
        .setAutoSelectEnabled(true)
        .build()

    val signInClient: SignInClient
        get() {
            return mOneTapClient
        }

    /**
     * The listeners are tied to the activity, so they are dropped if it stops first. A failed
     * begin and a failed launch both end in onFail.
     */
    fun startGoogleLogin(activity: Activity, l: OnLoginListener) {
        mOneTapClient.beginSignIn(mSignInRequest)
            .addOnSuccessListener(activity) {
                try {
                    activity.startIntentSenderForResult(
                        it.pendingIntent.intentSender, REQ_ONE_TAP,
                        null, 0, 0, 0,
                        null
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Logger.e("Couldn't start One Tap UI: ${e.localizedMessage}")
                    l.onFail()
                }
            }
            .addOnFailureListener(activity) { e ->
                Logger.e(e)
                l.onFail()
            }
    }

    interface OnLoginListener {
        fun onFail()
    }
}
