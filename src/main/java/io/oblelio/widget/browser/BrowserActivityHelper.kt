package io.oblelio.widget.browser

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import io.oblelio.R
import io.oblelio.utils.StringUtil

/**
 * Receives Custom Tabs service connection events, keeps the connected client and forwards each
 * event to the optional ConnectionCallback.
 */
class BrowserActivityHelper : ServiceConnectionCallback {
    private var mConnectionCallback: ConnectionCallback? = null
    private var mCustomTabsSession: CustomTabsSession? = null
    private var mClient: CustomTabsClient? = null
    private var mConnection: CustomTabsServiceConnection? = null
    override fun onServiceConnected(client: CustomTabsClient) {
        mClient = client
        // Warms up the browser as soon as it connects so a later tab opens faster; 0 passes no
        // flags.
        client.warmup(0)
        mConnectionCallback?.onCustomTabsConnected()
    }

    override fun onServiceDisconnected() {
        mClient = null
        // The session belongs to the lost connection, so it is cleared along with the client and
        // never reused.
        mCustomTabsSession = null
        mConnectionCallback?.onCustomTabsDisconnected()
    }

    /**
     * A Callback for when the service is connected or disconnected. Use those callbacks to
     * handle UI changes when the service is connected or disconnected.
     */
    interface ConnectionCallback {
        /**
         * Called when the service is connected.
         */
        fun onCustomTabsConnected()

        /**
         * Called when the service is disconnected.
         */
        fun onCustomTabsDisconnected()
    }

    fun interface CustomTabFallback {
        /**
         * To be called when the Uri should be opened without Custom Tabs.
         * @param uri The Uri to be opened by the fallback.
         */
        fun openUri(uri: Uri?)
    }

    companion object {
        /**
         * Opens the URL on a Custom Tab if a Custom Tabs package is available. Otherwise hands it
         * to the fallback.
         *
         * @param context  The context used to launch the tab.
         * @param uri      the Uri to be opened.
         * @param fallback a CustomTabFallback to be used if Custom Tabs is not available.
         */
        fun openCustomTab(
            context: Context, uri: Uri?,
            fallback: CustomTabFallback?
        ) {
            val packageName = BrowserHelper.getPackageNameToUse(context)
            // An empty package name means no Custom Tabs provider. A null fallback means the Uri
            // is silently not opened.
            if (StringUtil.isEmpty(packageName)) {
                fallback?.openUri(uri)
            } else {
                val builder = CustomTabColorSchemeParams.Builder()
                // The same theme color is used for the toolbar and the secondary toolbar.
                val params = builder
                    .setToolbarColor(ContextCompat.getColor(context, R.color.G_theme))
                    .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.G_theme))
                    .build()
                val customTabsBuilder = CustomTabsIntent.Builder()
                customTabsBuilder.setShowTitle(false)
                customTabsBuilder.setDefaultColorSchemeParams(params)
                customTabsBuilder.setUrlBarHidingEnabled(true)
                customTabsBuilder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                val customTabIntent = customTabsBuilder.build()
                // Pins the intent to the chosen package so no other handler is picked for the Uri.
                customTabIntent.intent.setPackage(packageName)
                // On this branch uri must be non-null; a null throws NullPointerException, while
                // the fallback branch accepts null.
                customTabIntent.launchUrl(context, uri!!)
            }
        }
    }
}
