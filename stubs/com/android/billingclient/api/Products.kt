// Stand-ins for Google Play Billing's ProductDetails, Purchase and QueryProductDetailsResult (a billing
// service, not served in a form that runs without Google Play).
package com.android.billingclient.api

import org.json.JSONObject
import java.util.UUID

class ProductDetails(val productId: String, val productType: String, val title: String, val name: String)

class QueryProductDetailsResult(val productDetailsList: List<ProductDetails>)

class Purchase(productId: String, val purchaseState: Int) {
    val products: List<String> = listOf(productId)
    val orderId: String? = "GPA." + UUID.randomUUID().toString().take(18)
    val purchaseToken: String = UUID.randomUUID().toString()
    /**
     * Always empty here, unlike Play Billing, where a purchase carries a signature.
     */
    val signature = ""
    val originalJson: String = JSONObject()
        .put("orderId", orderId)
        .put("productId", productId)
        .put("purchaseState", purchaseState)
        .put("purchaseToken", purchaseToken)
        .toString()

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
