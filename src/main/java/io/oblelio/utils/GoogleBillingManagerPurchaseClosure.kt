package io.oblelio.utils

internal class GoogleBillingManagerPurchaseClosure(private val productId: String) : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.queryAndLaunch(productId)
    }
}
