/*
 * Only logs a warning that carries the captured purchase token; it does not retry.
 */
package io.oblelio.utils

import com.android.billingclient.api.BillingResult
import com.log.Logger

internal class GoogleBillingConfirmOnError(private val purchaseToken: String) :
    (BillingResult) -> Unit {
    override fun invoke(it: BillingResult) {
        Logger.w("GoogleBilling confirm 当前未连接，稍后由回收逻辑重投 token=$purchaseToken")
    }
}
