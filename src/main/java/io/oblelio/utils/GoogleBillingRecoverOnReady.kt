/*
 * When ready, runs the same purchase query and recovery as the init action.
 */
package io.oblelio.utils

internal object GoogleBillingRecoverOnReady : () -> Unit {
    override fun invoke() {
        GoogleBillingManager.queryAndRecoverPurchases()
    }
}
