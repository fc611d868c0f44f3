// Stand-in for Google's Identity API (a sign-in service, not reachable here).
package com.google.android.gms.auth.api.identity

import android.app.Activity

object Identity {
    fun getSignInClient(activity: Activity): SignInClient = SignInClient()
}
