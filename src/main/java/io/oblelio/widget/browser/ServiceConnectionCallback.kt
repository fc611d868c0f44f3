package io.oblelio.widget.browser

import androidx.browser.customtabs.CustomTabsClient

/**
 * Service connection events for Custom Tabs, implemented by BrowserActivityHelper.
 */
interface ServiceConnectionCallback {
    /**
     * Called when the service is connected.
     * @param client a CustomTabsClient
     */
    fun onServiceConnected(client: CustomTabsClient)

    /**
     * Called when the service is disconnected.
     */
    fun onServiceDisconnected()
}
