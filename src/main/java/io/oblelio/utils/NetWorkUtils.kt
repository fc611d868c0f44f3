/*
 * Looks up the system ConnectivityManager through the application context to inspect the currently
 * active network. isAnyNetworkActive reports only whether such a network exists, while
 * getNetworkType reduces its type to a one-letter code.
 */
package io.oblelio.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import io.oblelio.init.ObleLioApplication

class NetWorkUtils {

    companion object {

        val NETWORK_CLASS_UNKNOWN = 0
        val NETWORK_CLASS_NOT_CONNECTED = -2
        val NETWORK_CLASS_WIFI = -1
        val NETWORK_CLASS_2_G = 1
        val NETWORK_CLASS_3_G = 2
        val NETWORK_CLASS_4_G = 3
        
        /**
         * Get the {@link NetworkInfo} for the current active network, or null if no
         * network is active.
         */
        fun getActiveNetworkInfo(): NetworkInfo? {
            // activeNetworkInfo is null when no default network is connected.
            val connectivity = ObleLioApplication.mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return connectivity.activeNetworkInfo
        }
        /**
         * Check if there is any connectivity
         */
        fun isAnyNetworkActive(): Boolean {
            return getActiveNetworkInfo() != null
        }

        /**
         * Returns "A" for mobile, "W" for Wi-Fi, and "N" both when nothing is active and for any
         * other transport such as Ethernet.
         */
        fun getNetworkType(): String {
            val connectivity = ObleLioApplication.mApp.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var info = connectivity.activeNetworkInfo
            if (info == null) {
                return "N"
            }
            return  when(info.type){
                ConnectivityManager.TYPE_MOBILE -> "A"
                ConnectivityManager.TYPE_WIFI -> "W"
                else -> "N"
            }
        }

    }

}
