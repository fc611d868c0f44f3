// Stand-in for Facebook's SDK (a sign-in service, not reachable here): remembers the application context.
package com.facebook

import android.content.Context

object FacebookSdk {
    var applicationContext: Context? = null
        private set

    fun sdkInitialize(context: Context) {
        applicationContext = context.applicationContext
    }
}
