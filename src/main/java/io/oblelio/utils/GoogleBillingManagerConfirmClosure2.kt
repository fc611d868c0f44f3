package io.oblelio.utils

internal class GoogleBillingManagerConfirmClosure2(private val purchaseToken: String) : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.consume(purchaseToken, 0)
    }
}
