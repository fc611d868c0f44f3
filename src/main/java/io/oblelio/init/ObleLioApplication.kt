/*
 * At startup, stores the application in a static field, configures the logger with output turned
 * off, starts the Facebook SDK and app event logging, and initialises the WebView cache holder.
 */
package io.oblelio.init

import androidx.multidex.MultiDexApplication
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.log.LogLevel
import com.log.Logger
import io.oblelio.widget.browser.WebViewCacheHolder

class ObleLioApplication : MultiDexApplication() {

    companion object {
        /**
         * This is assigned in onCreate, so reading it before that throws because the lateinit
         * property is unset.
         */
        lateinit var mApp: ObleLioApplication
    }

    override fun onCreate() {
        super.onCreate()
        mApp = this

        //初始化Logger.
        Logger.init(applicationContext.packageName)
            .methodCount(3)
            .hideThreadInfo()
            .logLevel(LogLevel.NONE)

        //FackBook
        FacebookSdk.sdkInitialize(mApp)
        AppEventsLogger.activateApp(mApp)

        //WebView cache
        WebViewCacheHolder.init(mApp)
    }

}
