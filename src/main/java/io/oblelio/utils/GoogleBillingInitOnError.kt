/*
 * Logs the response code of the failed initial connection as a warning, and does nothing else.
 */
package io.oblelio.utils

import com.android.billingclient.api.BillingResult
import com.log.Logger

internal object GoogleBillingInitOnError : (BillingResult) -> Unit {
    override fun invoke(it: BillingResult) {
        Logger.w("GoogleBilling init connect fail: ${it.responseCode}")
    }
}
