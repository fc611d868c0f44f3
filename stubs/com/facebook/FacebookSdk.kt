// Stand-in for Facebook's SDK (a sign-in service, not reachable here): there is nothing to set up.
package com.facebook

import android.content.Context

object FacebookSdk {
    fun sdkInitialize(context: Context) {}
}
