package io.oblelio.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.log.Logger
import java.lang.ref.WeakReference
import kotlin.math.pow

/**
 * Google Play Billing 管理器 —— 支付单例
 *
 * 收据结果通过 callback.onSuccess(receiptJson) 回调。
 */
object GoogleBillingManager {

    interface BillingCallback {
        fun onPending(productId: String)
        fun onSuccess(receiptJson: String)
        fun onFail(productId: String, code: Int, message: String)
        fun onCancel(productId: String)
    }

    private var billingClient: BillingClient? = null
    @Volatile
    private var callback: BillingCallback? = null

    @Volatile
    private var activityRef: WeakReference<Activity>? = null
    @Volatile
    private var productId: String = ""
    @Volatile
    private var purchaseInFlight = false

    private val mainHandler = Handler(Looper.getMainLooper())

    private const val MAX_CONSUME_RETRY = 5
    internal var  connecting = false
    internal val lock = Object()
    internal val pendingActions = ArrayList<PendingAction>()
    internal class PendingAction(val onReady: () -> Unit, val onError: (BillingResult) -> Unit)

    // 已投递但尚未被 confirm 的收据，按 purchaseToken 索引，未确认前定时重投
    private val awaitingConfirm = HashMap<String, Pending>()
    private val confirmLock = Any()

    private const val REDELIVER_DEBOUNCE_MS = 5_000L

    private const val REDELIVER_INTERVAL_MS = 30_000L

    private const val MAX_REDELIVER = 5

    private class Pending(
        val receiptJson: String,
        var lastDeliverAt: Long,
        var timerScheduled: Boolean,
    )

    fun setCallback(cb: BillingCallback) {
        callback = cb
    }

    fun init(context: Context) {
        if (billingClient == null) {
            // The application context keeps the client from holding an Activity. The client is
            // built only once per release cycle.
            billingClient = BillingClient.newBuilder(context.applicationContext)
                .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder()
                        .enableOneTimeProducts()
                        .build()
                )
                .build()
        }
        ensureConnected(
            onReady = GoogleBillingInitOnReady,
            onError = GoogleBillingInitOnError
        )
    }

    fun purchase(activity: Activity, productId: String) {
        Logger.d("GoogleBilling purchase: $productId")
        if (productId.isEmpty()) {
            callback?.onFail(productId, BillingClient.BillingResponseCode.DEVELOPER_ERROR, "empty productId")
            return
        }
        if (billingClient == null) {
            callback?.onFail(productId, -1, "billing not init")
            return
        }
        // Only one billing flow at a time. A second call is dropped without any callback. The flag
        // is cleared in onPurchasesUpdated or failLaunch.
        if (purchaseInFlight) {
            Logger.w("GoogleBilling purchase ignored: another purchase in flight")
            return
        }
        this.productId = productId
        // A weak reference lets the singleton hold the Activity without keeping it alive after it
        // finishes.
        activityRef = WeakReference(activity)
        purchaseInFlight = true
        ensureConnected(
            onReady = GoogleBillingPurchaseOnReady(productId),
            onError = GoogleBillingPurchaseOnError(productId)
        )
    }

    fun confirm(purchaseToken: String) {
        if (purchaseToken.isEmpty()) {
            Logger.w("GoogleBilling confirm 收到【空 token】，忽略——前端没把 purchaseToken 传对")
            return
        }
        Logger.d("GoogleBilling confirm 已收到 token=$purchaseToken → 准备 consume")
        // The token is dropped from awaitingConfirm before consuming, so pending re-deliveries
        // stop even if consume later fails.
        synchronized(confirmLock) { awaitingConfirm.remove(purchaseToken) }
        ensureConnected(
            onReady = GoogleBillingConfirmOnReady(purchaseToken),
            onError = GoogleBillingConfirmOnError(purchaseToken)
        )
    }

    fun recover() {
        if (billingClient == null) return
        ensureConnected(
            onReady = GoogleBillingRecoverOnReady,
            onError = GoogleBillingRecoverOnError
        )
    }

    fun release() {
        billingClient?.endConnection()
        billingClient = null
        callback = null
        activityRef = null
        purchaseInFlight = false
        // connecting is reset so that the next init starts a fresh connection instead of waiting
        // on this one.
        synchronized(lock) {
            connecting = false
            pendingActions.clear()
        }
        synchronized(confirmLock) { awaitingConfirm.clear() }
        // This cancels queued re-deliveries and consume retries. Without it they would run after
        // release and find billingClient null.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun ensureConnected(onReady: () -> Unit, onError: (BillingResult) -> Unit) {
        val client = billingClient
        if (client == null) {
            onError(resultOf(-1, "billing not init"))
            return
        }
        // When the client is already ready, onReady runs on the caller's thread before this
        // returns.
        if (client.isReady) {
            onReady()
            return
        }
        // Every caller queues its action, but only the first caller while not connecting starts a
        // connection. Later callers are served by that same setup result.
        val shouldConnect = synchronized(lock) {
            pendingActions.add(PendingAction(onReady, onError))
            if (connecting) false else { connecting = true; true }
        }
        if (!shouldConnect) return
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Take a snapshot of the queue and clear it under the lock, then run the actions
                // outside the lock. An action may call ensureConnected again and queue for a new
                // connection without deadlocking.
                val actions = synchronized(lock) { connecting = false; ArrayList(pendingActions).also { pendingActions.clear() } }
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    for (a in actions) a.onReady()
                } else {
                    Logger.e("GoogleBilling startConnection fail: ${responseDesc(billingResult.responseCode)} ${billingResult.debugMessage}")
                    for (a in actions) a.onError(billingResult)
                }
            }
            override fun onBillingServiceDisconnected() {
                val actions = synchronized(lock) { connecting = false; ArrayList(pendingActions).also { pendingActions.clear() } }
                Logger.w("GoogleBilling billing disconnected")
                for (a in actions) a.onError(
                    BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                        .setDebugMessage("disconnected")
                        .build()
                )
            }
        })
    }

    internal fun queryAndLaunch(productId: String) {
        val client = billingClient
        if (client == null) {
            failLaunch(productId, -1, "billing not init")
            return
        }
        val productList = listOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        Logger.d("GoogleBilling queryProductDetails start: productId=$productId")
        client.queryProductDetailsAsync(params) { result, dataResult ->
            val list = dataResult.productDetailsList
            val rcDesc = responseDesc(result.responseCode)
            val debug = result.debugMessage
            val returnedIds = list.joinToString { pd -> "${pd.productId}(${pd.productType})" }
            Logger.d("GoogleBilling queryProductDetails result: $rcDesc debug=$debug returnedCount=${list.size} returnedIds=$returnedIds")
            if (result.responseCode == BillingClient.BillingResponseCode.OK && list.isNotEmpty()) {
                // The returned list may hold other products, so only an exact productId match is
                // launched.
                val productDetails = list.firstOrNull { pd -> pd.productId == productId }
                if (productDetails == null) {
                    Logger.e("GoogleBilling productId=$productId 不在返回列表里，检查商品ID是否一致/是否Active")
                    failLaunch(productId, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "productDetails not found")
                    return@queryProductDetailsAsync
                }
                Logger.d("GoogleBilling productDetails OK: title=${productDetails.title} name=${productDetails.name}")
                // launchBillingFlow needs an Activity and is called on the main thread. This
                // callback may arrive on another thread.
                mainHandler.post { launchBillingFlow(productDetails) }
            } else {
                Logger.e("GoogleBilling queryProductDetails fail: ${responseDesc(result.responseCode)} ${result.debugMessage}")
                failLaunch(productId, result.responseCode, result.debugMessage)
            }
        }
    }

    private fun launchBillingFlow(productDetails: ProductDetails) {
        val client = billingClient
        if (client == null) {
            failLaunch(productDetails.productId, -1, "billing not init")
            return
        }
        val activity = activityRef?.get()
        // The Activity may have been collected or may be finishing between purchase() and this
        // point.
        if (activity == null || activity.isFinishing) {
            failLaunch(productDetails.productId, BillingClient.BillingResponseCode.DEVELOPER_ERROR, "activity unavailable")
            return
        }
        val paramsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
        )
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build()
        val result = client.launchBillingFlow(activity, flowParams)
        Logger.d("GoogleBilling launchBillingFlow result: ${responseDesc(result.responseCode)} debug=${result.debugMessage}")
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            failLaunch(productDetails.productId, result.responseCode, result.debugMessage)
        }
    }

    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // This is cleared first, so every outcome, including the fall-through cases, lets the next
        // purchase() start.
        purchaseInFlight = false
        val code = billingResult.responseCode
        Logger.d("GoogleBilling onPurchasesUpdated: ${responseDesc(code)} debug=${billingResult.debugMessage} purchases=${purchases?.size ?: 0}")
        when {
            // An OK code with a null or empty list does not match here. It reaches the else branch
            // and is reported as onFail with code OK.
            code == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty() -> {
                for (purchase in purchases) {
                    deliverPurchase(purchase)
                }
            }
            code == BillingClient.BillingResponseCode.USER_CANCELED -> callback?.onCancel(productId)
            // An unconsumed purchase blocks buying the same item again, so owned purchases are
            // queried and delivered again instead of failing.
            code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryAndRecoverPurchases()
            else -> callback?.onFail(productId, code, billingResult.debugMessage)
        }
    }

    private fun deliverPurchase(purchase: Purchase) {
        // This falls back to the productId of the last purchase() call when the purchase lists no
        // products.
        val orderProductId = purchase.products.firstOrNull() ?: productId
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                val token = purchase.purchaseToken
                deliverReceipt(token, buildReceiptJson(purchase, orderProductId))
            }
            Purchase.PurchaseState.PENDING -> callback?.onPending(orderProductId)
            else -> Logger.d("GoogleBilling unspecified purchase state: ${purchase.purchaseState}")
        }
    }

    private fun deliverReceipt(token: String, receiptJson: String) {
        val now = SystemClock.elapsedRealtime()
        val isNew = synchronized(confirmLock) {
            val p = awaitingConfirm[token]
            if (p == null) {
                awaitingConfirm[token] = Pending(receiptJson, now, true)
                true
            } else {
                // This return exits deliverReceipt, because synchronized is inline. A token
                // already waiting that was delivered less than 5 s ago is skipped, so a repeat
                // from onPurchasesUpdated and recovery close together reaches onSuccess only once.
                if (now - p.lastDeliverAt < REDELIVER_DEBOUNCE_MS) return
                p.lastDeliverAt = now
                false
            }
        }
        Logger.d("GoogleBilling deliver onSuccess token=$token")
        callback?.onSuccess(receiptJson)
        // Only the first delivery of a token starts the re-delivery chain. Later deliveries only
        // refresh lastDeliverAt, so one token never gets two timers.
        if (isNew) scheduleRedeliver(token, 1)
    }

    private fun scheduleRedeliver(token: String, attempt: Int) {
        // A token gets at most 1 + MAX_REDELIVER onSuccess calls from this chain: the first at 0
        // s, then at 30, 60, 90, 120 and 150 s.
        if (attempt > MAX_REDELIVER) return
        mainHandler.postDelayed({
            // The chain stops once confirm() has removed the token. The lookup and the timestamp
            // update take the lock separately, so confirm can land between them and still get one
            // more delivery.
            val p = synchronized(confirmLock) { awaitingConfirm[token] } ?: return@postDelayed
            Logger.d("GoogleBilling re-deliver attempt=$attempt token=$token")
            synchronized(confirmLock) { p.lastDeliverAt = SystemClock.elapsedRealtime() }
            callback?.onSuccess(p.receiptJson)
            scheduleRedeliver(token, attempt + 1)
        }, REDELIVER_INTERVAL_MS)
    }

    internal fun consume(purchaseToken: String, tryCount: Int) {
        val client = billingClient
        if (client == null) {
            Logger.w("GoogleBilling consume 跳过：billingClient 为空 token=$purchaseToken")
            return
        }
        Logger.d("GoogleBilling consume 开始 token=$purchaseToken try=$tryCount")
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        client.consumeAsync(params) { result, _ ->
            val code = result.responseCode
            Logger.d("GoogleBilling consume 结果: ${responseDesc(code)} debug=${result.debugMessage} try=$tryCount")
            when (code) {
                BillingClient.BillingResponseCode.OK,
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                    Logger.d("GoogleBilling ✅ 消耗成功，商品已可再次购买 token=$purchaseToken")
                }
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                BillingClient.BillingResponseCode.DEVELOPER_ERROR,
                BillingClient.BillingResponseCode.ERROR -> {
                    if (tryCount < MAX_CONSUME_RETRY) {
                        val nextTry = tryCount + 1
                        // With tryCount t, the next wait is 2^(t+1) seconds. For example, t=0
                        // waits 2 s and t=4 waits 32 s. When t reaches MAX_CONSUME_RETRY the
                        // retries stop.
                        val delayMs = (2.0.pow(nextTry) * 1000).toLong()
                        Logger.w("GoogleBilling consume 失败(${responseDesc(code)})，${delayMs}ms 后重试第 $nextTry 次")
                        mainHandler.postDelayed({ consume(purchaseToken, tryCount + 1) }, delayMs)
                    } else {
                        // After giving up, the purchase stays unconsumed on the account. recover()
                        // or an ITEM_ALREADY_OWNED result queries it and delivers it again.
                        Logger.w("GoogleBilling consume 重试 $tryCount 次仍失败，放弃，等下次回收重投")
                    }
                }
                else -> Logger.w("GoogleBilling consume 失败: ${responseDesc(code)} debug=${result.debugMessage}")
            }
        }
    }

    internal fun queryAndRecoverPurchases() {
        val client = billingClient ?: return
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        // The response code is not checked. Only PURCHASED entries are delivered, through the same
        // debounce and awaitingConfirm tracking as new purchases.
        client.queryPurchasesAsync(params) { _, purchases ->
            Logger.d("GoogleBilling recover purchases size: ${purchases.size}")
            for (purchase in purchases) {
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    deliverPurchase(purchase)
                }
            }
        }
    }

    private fun buildReceiptJson(purchase: Purchase, productId: String): String {
        val obj = JSONObject().apply {
            put("productId", productId)
            // A missing orderId is sent as an empty string.
            put("orderId", purchase.orderId ?: "")
            put("purchaseToken", purchase.purchaseToken)
            put("originalJson", purchase.originalJson)
            put("signature", purchase.signature)
        }
        return obj.toJSONString()
    }

    private fun resultOf(code: Int, msg: String): BillingResult {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(msg).build()
    }

    // —— 状态码中文说明 ——
    internal fun responseDesc(code: Int): String = when (code) {
        BillingClient.BillingResponseCode.OK -> "OK"
        BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE(网络/服务不可用)"
        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE(结算不可用:包未上架/签名不匹配/账号未配置/国内无代理)"
        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE(商品不存在或未Active)"
        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR(参数/签名/配置错误)"
        BillingClient.BillingResponseCode.ERROR -> "ERROR(通用错误)"
        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED(已拥有未消耗)"
        BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
        BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
        BillingClient.BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
        else -> "UNKNOWN($code)"
    }

    internal fun failLaunch(productId: String, code: Int, message: String) {
        purchaseInFlight = false
        callback?.onFail(productId, code, message)
    }

    fun escapeJs(s: String): String {
        // The backslash is escaped first, so backslashes added by the later replacements are not
        // doubled. For example, a'b becomes a\'b, safe inside a single-quoted JS string.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }
}
