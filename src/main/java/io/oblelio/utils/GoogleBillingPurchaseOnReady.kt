/*
 * When ready, queries and launches the purchase for the captured product id.
 */
package io.oblelio.utils

internal class GoogleBillingPurchaseOnReady(private val productId: String) : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.queryAndLaunch(productId)
    }
}
