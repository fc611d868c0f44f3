// Stand-in for Google Play Billing's BillingClient (a billing service, not served in a form that runs
// without Google Play). It answers unpaid: it connects, but the store has no products and no purchases,
// so a purchase fails. Only a test's own call adds a product or an owned purchase, or chooses what the
// purchase flow and consume answer. Answers come back on the main looper, as from the real service.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
        const val NETWORK_ERROR = 12
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /**
         * The params are ignored here. The real builder keeps them, and its build throws unless
         * pending purchases were enabled.
         */
        fun enablePendingPurchases(params: PendingPurchasesParams) = this

        fun build() = BillingClient(listener!!)
    }

    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) = answer {
        isReady = true
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, l: ProductDetailsResponseListener) = answer {
        val found = products.filter { p ->
            params.productList.any { it.productId == p.productId && it.productType == p.productType }
        }
        l.onProductDetailsResponse(result(BillingResponseCode.OK), QueryProductDetailsResult(found))
    }

    /**
     * Unlike the real client, this never checks isReady and answers OK even before startConnection
     * has finished.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val productId = params.productDetailsParamsList.first().productDetails.productId
        if (owned.any { it.products.contains(productId) }) {
            answer { listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null) }
        } else if (flowAnswer == BillingResponseCode.OK) {
            val purchase = Purchase(productId, flowPurchaseState)
            if (flowPurchaseState == Purchase.PurchaseState.PURCHASED) owned.add(purchase)
            answer { listener.onPurchasesUpdated(result(BillingResponseCode.OK), listOf(purchase)) }
        } else {
            answer { listener.onPurchasesUpdated(result(flowAnswer), null) }
        }
        return result(BillingResponseCode.OK)
    }

    fun consumeAsync(params: ConsumeParams, l: ConsumeResponseListener) = answer {
        val token = params.purchaseToken
        val code = consumeAnswers.removeFirstOrNull()
            ?: if (owned.any { it.purchaseToken == token }) BillingResponseCode.OK else BillingResponseCode.ITEM_NOT_OWNED
        if (code == BillingResponseCode.OK) owned.removeAll { it.purchaseToken == token }
        l.onConsumeResponse(result(code), token)
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, l: PurchasesResponseListener) = answer {
        l.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned.toList())
    }

    private fun answer(block: () -> Unit) {
        handler.post(block)
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code)
        .setDebugMessage(if (code == BillingResponseCode.OK) "" else "store answered $code").build()

    companion object {
        private val handler = Handler(Looper.getMainLooper())
        private val products = ArrayList<ProductDetails>()
        private val owned = ArrayList<Purchase>()
        private val consumeAnswers = ArrayDeque<Int>()
        private var flowAnswer = BillingResponseCode.BILLING_UNAVAILABLE
        private var flowPurchaseState = Purchase.PurchaseState.PURCHASED

        fun newBuilder(context: Context) = Builder()

        /** For a test's own call: the store offers this product. */
        fun addProduct(productId: String) {
            products.add(ProductDetails(productId, ProductType.INAPP, productId, productId))
        }

        /** For a test's own call: a purchase paid earlier and not yet consumed. */
        fun addOwnedPurchase(productId: String): Purchase =
            Purchase(productId, Purchase.PurchaseState.PURCHASED).also { owned.add(it) }

        /** For a test's own call: what the purchase flow reports (OK with a purchase state, or a response code). */
        fun setPurchaseFlowAnswer(code: Int, purchaseState: Int = Purchase.PurchaseState.PURCHASED) {
            flowAnswer = code
            flowPurchaseState = purchaseState
        }

        /** For a test's own call: what the next consumes answer, in turn. */
        fun setConsumeAnswers(vararg codes: Int) {
            consumeAnswers.clear()
            consumeAnswers.addAll(codes.toList())
        }

        fun ownedPurchases(): List<Purchase> = owned.toList()

        /** Back to the store as shipped: nothing to buy, nothing owned. */
        fun reset() {
            products.clear()
            owned.clear()
            consumeAnswers.clear()
            flowAnswer = BillingResponseCode.BILLING_UNAVAILABLE
            flowPurchaseState = Purchase.PurchaseState.PURCHASED
        }
    }
}
