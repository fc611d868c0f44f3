/*
 * Reports a failed launch for the captured product id, with the result's response code and debug
 * message.
 */
package io.oblelio.utils

import com.android.billingclient.api.BillingResult

internal class GoogleBillingPurchaseOnError(private val productId: String) :
    (BillingResult) -> Unit {
    override fun invoke(result: BillingResult) {
        GoogleBillingManager.failLaunch(productId, result.responseCode, result.debugMessage)
    }
}
