/*
 * When ready, asks GoogleBillingManager to query and recover purchases.
 */
package io.oblelio.utils

internal object GoogleBillingInitOnReady : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.queryAndRecoverPurchases()
    }
}
