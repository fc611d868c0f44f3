// Stand-in for Google's BeginSignInResult (a sign-in service, not reachable here).
package com.google.android.gms.auth.api.identity

import android.app.PendingIntent

class BeginSignInResult(val pendingIntent: PendingIntent)
