/*
 * Maps an integer index to one of three fixed https base URLs, keeps the chosen index in a
 * process-wide companion field and saves it to private SharedPreferences so getPreferredIndex can
 * restore it on a later run. getCurrentHost reads only the in-memory index, so a saved choice
 * applies only after getPreferredIndex or setHostIndex has run; until then index 1 is used.
 * isOblelioUrl checks a URL against the same three hosts.
 */
package io.oblelio.utils

import android.content.Context
import android.net.Uri
import io.oblelio.init.ObleLioApplication

class HostUtil {
    companion object {
        private const val KEY_INDEX = "preferred_host_index"
        private const val SP_NAME = "_host_pref"

        private var hostIndex = 1

        /**
         * Any index other than 2 or 3, including 0, 1 and negatives, falls back to the first host.
         */
        fun getHost(index: Int): String = when (index) {
            2 -> "https://app.second-host.example"
            3 -> "https://app.third-host.example"
            else -> "https://app.first-host.example"
        }

        fun getCurrentHost(): String = getHost(hostIndex)

        /**
         * The in-memory index changes before the write, so it is updated even if saving throws;
         * commit writes synchronously on the calling thread.
         */
        fun setHostIndex(index: Int) {
            hostIndex = index
            try {
                ObleLioApplication.mApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .edit().putInt(KEY_INDEX, index).commit()
            } catch (_: Exception) {
            }
        }

        fun getHostIndex(): Int = hostIndex

        /**
         * Also overwrites the in-memory index with the saved value, returning 1 when nothing is
         * saved or reading throws.
         */
        fun getPreferredIndex(): Int {
            return try {
                val saved = ObleLioApplication.mApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                    .getInt(KEY_INDEX, 1)
                hostIndex = saved
                saved
            } catch (_: Exception) {
                1
            }
        }

        /**
         * Needs the exact scheme "https" and an exact host match, so "http" URLs and subdomains of
         * these hosts return false.
         */
        fun isOblelioUrl(url: String): Boolean {
            val uri = Uri.parse(url)
            return uri.scheme == "https" && (uri.host == "app.first-host.example"
                || uri.host == "app.second-host.example"
                || uri.host == "app.third-host.example")
        }
    }
}
