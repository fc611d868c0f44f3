/*
 * Finds a browser package able to serve Custom Tabs: it lists activities that can view a plain
 * http URL, then lets CustomTabsClient pick one of them that supports the service.
 */
package io.oblelio.widget.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient

object BrowserHelper {

    /**
     * 已安装且支持 Custom Tabs 的浏览器包名，没有则返回 null
     */
    fun getPackageNameToUse(context: Context): String? {
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        val browsers = context.packageManager.queryIntentActivities(viewIntent, 0)
            .map { it.activityInfo.packageName }
        return CustomTabsClient.getPackageName(context, browsers)
    }
}
