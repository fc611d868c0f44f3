package io.oblelio.utils

internal object GoogleBillingManagerRecoverClosure : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.queryAndRecoverPurchases()
    }
}
