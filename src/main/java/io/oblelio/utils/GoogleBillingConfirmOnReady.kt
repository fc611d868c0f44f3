/*
 * Calls GoogleBillingManager.consume with the captured purchase token and 0.
 */
package io.oblelio.utils

internal class GoogleBillingConfirmOnReady(private val purchaseToken: String) : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.consume(purchaseToken, 0)
    }
}
