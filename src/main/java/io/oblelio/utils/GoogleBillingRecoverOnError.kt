/*
 * Logs the response code of the failed recovery connection as a warning; nothing else happens.
 */
package io.oblelio.utils

import com.android.billingclient.api.BillingResult
import com.log.Logger

internal object GoogleBillingRecoverOnError : (BillingResult) -> Unit {
    override fun invoke(it: BillingResult) {
        Logger.w("GoogleBilling recover connect fail: ${it.responseCode}")
    }
}
