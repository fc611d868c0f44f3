/*
 * Clears GoogleBillingManager.connecting under its lock whenever a connection attempt ends. When
 * setup finishes, it runs each queued action once, on either the success path or the failure path.
 */
package io.oblelio.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.log.Logger

/** 共享 BillingClient 连接监听器：触发 pendingActions 排空。*/
internal class GoogleBillingConnectionListener : BillingClientStateListener {
    /**
     * A disconnect only clears the flag; queued actions wait for the next completed setup.
     */
    override fun onBillingServiceDisconnected() {
        Logger.w("GoogleBilling onBillingServiceDisconnected")
        synchronized(GoogleBillingManager.lock) { GoogleBillingManager.connecting = false }
    }
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        Logger.d("GoogleBilling onBillingSetupFinished: ${GoogleBillingManager.responseDesc(billingResult.responseCode)} debug=${billingResult.debugMessage}")
        // The queue is copied and cleared under the lock, and the actions run only after the lock
        // is released. New work queued by an action goes into the emptied list, not into the copy
        // being walked.
        val drained = synchronized(GoogleBillingManager.lock) {
            GoogleBillingManager.connecting = false
            ArrayList(GoogleBillingManager.pendingActions).also { GoogleBillingManager.pendingActions.clear() }
        }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            drained.forEach { it.onReady() }
        } else {
            // Any response other than OK hands the same result to every drained action's onError.
            drained.forEach { it.onError(billingResult) }
        }
    }
}
