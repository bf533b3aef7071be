/*
 * Wraps the Play Billing purchase history query for one product type in a suspend call. It turns
 * the outcome into a HistoryResult, which is a success only when the response code is OK.
 */
package com.elvalia.payboxlib.client.history

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.queryPurchaseHistory
import com.elvalia.payboxlib.client.product.ProductType
import com.elvalia.payboxlib.client.product.toBillingProductType

internal class ClientHistoryFetcher(private val billingClient: BillingClient) {

    suspend fun fetchHistory(type: ProductType): HistoryResult {
        val queryPurchaseHistoryParams =
            QueryPurchaseHistoryParams.newBuilder().setProductType(type.toBillingProductType()).build()
        val purchaseHistoryRecordList = billingClient.queryPurchaseHistory(queryPurchaseHistoryParams)
        // Any response code other than OK becomes a Failure whose message carries the code. On OK,
        // a null record list is turned into an empty list.
        return if (purchaseHistoryRecordList.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            HistoryResult.Success(
                purchaseHistoryRecordList = purchaseHistoryRecordList.purchaseHistoryRecordList.orEmpty()
            )
        } else {
            HistoryResult.Failure(
                throwable = Throwable(
                    "Can not fetch history: ${
                        purchaseHistoryRecordList.billingResult.responseCode
                    }"
                )
            )
        }
    }
}
