package io.oblelio.utils

internal object GoogleBillingManagerInitClosure2 : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.queryAndRecoverPurchases()
    }
}
