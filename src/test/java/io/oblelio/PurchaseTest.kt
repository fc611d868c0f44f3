/*
 * Drives in-app purchases through the page's JavaScript interface against the stub Play store and
 * checks which javascript: callback the main page gets: fail, success with the receipt JSON,
 * cancel or pending. Each test first primes the stub store, then launches MainActivity and idles
 * the main looper, because every stub answer is posted there and nothing arrives until it runs.
 */
package io.oblelio

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import io.oblelio.utils.GoogleBillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {

    @Before
    fun storeAsShipped() {
        // The stub store keeps its products, owned purchases and queued answers in a companion
        // object that outlives a test, so reset returns it to no products, nothing owned and a
        // BILLING_UNAVAILABLE flow answer.
        GoogleBillingManager.release()
        BillingClient.reset()
    }

    /**
     * Idling after launch lets the stub's posted connection and startup answers run before the
     * test calls the page.
     */
    private fun started() = launchMain().also { idle() }

    @Test
    fun purchaseWithTheStoreAsShippedFails() {
        val main = started()
        main.page.googlePay("coins_100")
        idle()
        // With no product offered and the flow answering BILLING_UNAVAILABLE, the fail call starts
        // with the product id; the code and message after it are not pinned here.
        assertTrue(main.lastLoaded!!.startsWith("javascript:googlePayFail('coins_100', "))
    }

    @Test
    fun paidPurchaseIsDeliveredUntilConfirmed() {
        BillingClient.addProduct("coins_100")
        BillingClient.setPurchaseFlowAnswer(BillingResponseCode.OK)
        val main = started()
        main.page.googlePay("coins_100")
        idle()
        val purchase = BillingClient.ownedPurchases().single()
        val receipt = main.lastLoaded!!
        assertTrue(receipt.startsWith("javascript:googlePaySuccess('{"))
        for (field in listOf("productId\":\"coins_100", "orderId\":\"${purchase.orderId}", "purchaseToken\":\"${purchase.purchaseToken}")) {
            assertTrue(field, receipt.contains(field))
        }

        // Blanking the page and waiting 31 seconds shows that the unconfirmed receipt is loaded
        // again on its own.
        main.mContent.loadUrl("about:blank")
        idle(31)
        assertEquals(receipt, main.lastLoaded)

        // Once confirmed, the stub consumes the purchase, and the same wait leaves the blank page
        // in place.
        main.page.confirmGooglePay(purchase.purchaseToken)
        idle()
        assertTrue(BillingClient.ownedPurchases().isEmpty())
        main.mContent.loadUrl("about:blank")
        idle(31)
        assertEquals("about:blank", main.lastLoaded)
    }

    @Test
    fun emptyProductIdFailsAsADeveloperError() {
        val main = started()
        main.page.googlePay("")
        // No idle is needed here: an empty id is refused at once, with DEVELOPER_ERROR and a fixed
        // message.
        assertEquals("javascript:googlePayFail('', ${BillingResponseCode.DEVELOPER_ERROR}, 'empty productId')", main.lastLoaded)
    }

    @Test
    fun secondPurchaseInFlightIsIgnoredAndACancelReachesThePage() {
        BillingClient.addProduct("coins_100")
        BillingClient.setPurchaseFlowAnswer(BillingResponseCode.USER_CANCELED)
        val main = started()
        main.page.googlePay("coins_100")
        // This call is sent while the first flow is still unanswered and leaves no trace; only the
        // cancel for coins_100 reaches the page.
        main.page.googlePay("coins_500")
        idle()
        assertEquals("javascript:googlePayCancel('coins_100')", main.lastLoaded)
    }

    @Test
    fun pendingPurchaseReachesThePage() {
        BillingClient.addProduct("coins_100")
        BillingClient.setPurchaseFlowAnswer(BillingResponseCode.OK, Purchase.PurchaseState.PENDING)
        val main = started()
        main.page.googlePay("coins_100")
        idle()
        assertEquals("javascript:googlePayPending('coins_100')", main.lastLoaded)
    }

    @Test
    fun alreadyOwnedDeliversTheOwnedPurchase() {
        BillingClient.addProduct("coins_100")
        val main = started()
        // It is added after launch, so the startup recovery misses it. Buying it then makes the
        // stub answer ITEM_ALREADY_OWNED, and the page still gets this purchase's token.
        val owned = BillingClient.addOwnedPurchase("coins_100")
        main.page.googlePay("coins_100")
        idle()
        assertTrue(main.lastLoaded!!.contains("purchaseToken\":\"${owned.purchaseToken}"))
    }

    @Test
    fun unavailableConsumeIsRetriedUntilItsLastTry() {
        val main = started()
        val token = BillingClient.addOwnedPurchase("coins_100").purchaseToken
        // Six unavailable answers leave the purchase owned after two minutes. With five, the next
        // consume falls through to the stub's default OK for an owned token. So one confirm tries
        // consuming exactly six times in that span.
        BillingClient.setConsumeAnswers(*IntArray(6) { BillingResponseCode.SERVICE_UNAVAILABLE })
        main.page.confirmGooglePay(token)
        idle(120)
        assertEquals(1, BillingClient.ownedPurchases().size)

        BillingClient.setConsumeAnswers(*IntArray(5) { BillingResponseCode.SERVICE_UNAVAILABLE })
        main.page.confirmGooglePay(token)
        idle(120)
        assertTrue(BillingClient.ownedPurchases().isEmpty())
    }

    @Test
    fun recoverAtStartDeliversAnUnconfirmedPurchase() {
        // It is owned before launch, so the startup query alone delivers it, with no googlePay
        // call.
        val owned = BillingClient.addOwnedPurchase("coins_100")
        val main = started()
        assertTrue(main.lastLoaded!!.contains("purchaseToken\":\"${owned.purchaseToken}"))
    }
}
