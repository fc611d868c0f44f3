// Stand-in for Facebook's AppEventsLogger (an analytics service, not reachable here): sends nothing.
package com.facebook.appevents

import android.app.Application

object AppEventsLogger {
    fun activateApp(application: Application) {}
}
