/*
 * Maps product details to their product id, in the shape joinToString expects for a transform.
 */
package io.oblelio.utils

import com.android.billingclient.api.ProductDetails

internal object GoogleBillingProductIdTransform : (ProductDetails) -> CharSequence {
    override fun invoke(details: ProductDetails): CharSequence = details.productId
}
