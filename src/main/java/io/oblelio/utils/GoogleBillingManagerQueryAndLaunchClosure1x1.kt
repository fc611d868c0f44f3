package io.oblelio.utils

import com.android.billingclient.api.ProductDetails

internal object GoogleBillingManagerQueryAndLaunchClosure1x1 : (ProductDetails) -> CharSequence {
    override fun invoke(details: ProductDetails): CharSequence = details.productId
}
