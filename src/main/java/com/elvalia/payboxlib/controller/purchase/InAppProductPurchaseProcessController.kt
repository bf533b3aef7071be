/*
 * Turns the result of launching an in-app purchase flow into a PurchaseResult. Only a Purchased
 * launch does further work: it builds a VerifyRequest from the first purchase and sends it to the
 * repository. After a successful verification, it collects the in-app purchase history and asks
 * the repository to consume it. Every other launch outcome maps straight to a result, and the
 * whole chain runs on the IO dispatcher.
 */
package com.elvalia.payboxlib.controller.purchase

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.elvalia.payboxlib.PurchaseResult
import com.elvalia.payboxlib.api.inapp.repository.ConsumeRequest
import com.elvalia.payboxlib.api.inapp.repository.ConsumeResponse.ConsumeFailure
import com.elvalia.payboxlib.api.inapp.repository.ConsumeResponse.ConsumeSuccess
import com.elvalia.payboxlib.api.inapp.repository.InAppProductRepository
import com.elvalia.payboxlib.api.inapp.repository.VerifyRequest
import com.elvalia.payboxlib.api.inapp.repository.VerifyResponse.VerifyFailure
import com.elvalia.payboxlib.api.inapp.repository.VerifyResponse.VerifySuccess
import com.elvalia.payboxlib.client.BillingClientController
import com.elvalia.payboxlib.client.history.HistoryResult
import com.elvalia.payboxlib.client.product.ProductType
import com.elvalia.payboxlib.client.purchase.launcher.PurchaseLaunchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import userinfo.UserInfoProvider

internal class InAppProductPurchaseProcessController(
    private val billingClientController: BillingClientController,
    private val inAppProductRepository: InAppProductRepository,
    private val userInfoProvider: UserInfoProvider
) {

    /**
     * Only the first product id of the purchase is used; first() throws NoSuchElementException if
     * the purchase lists no products.
     */
    private suspend fun generateVerifyRequest(purchase: Purchase): VerifyRequest {
        return VerifyRequest(
            userId = userInfoProvider.getUserId(),
            packageName = purchase.packageName,
            productId = purchase.products.first(),
            purchaseToken = purchase.purchaseToken
        )
    }

    /**
     * A failed history fetch is treated as no history, so the later consume request is sent with
     * an empty list instead of stopping the flow.
     */
    private suspend fun getPurchaseHistoryList(): List<PurchaseHistoryRecord> {
        return when (val historyResult = billingClientController.fetchHistory(ProductType.IN_APP)) {
            is HistoryResult.Failure -> emptyList()
            is HistoryResult.Success -> historyResult.purchaseHistoryRecordList
        }
    }

    suspend fun process(
        purchaseResult: PurchaseLaunchResult
    ): PurchaseResult {
        // The whole branch, including the repository calls, runs on the IO dispatcher, so callers
        // need not switch threads themselves.
        return withContext(Dispatchers.IO) {
            // Each launch outcome maps to exactly one result. Only Purchased reaches the
            // repository, and when there are several purchases only the first one is verified.
            when (purchaseResult) {
                is PurchaseLaunchResult.Canceled -> {
                    PurchaseResult.Loading()
                }
                is PurchaseLaunchResult.Failed -> {
                    // The billing response code is put into the message so it can be read back
                    // from the throwable.
                    PurchaseResult.Error(throwable = Throwable("Billing Purchase Failed: ${purchaseResult.responseCode}"))
                }
                is PurchaseLaunchResult.Pending -> {
                    PurchaseResult.Canceled
                }
                is PurchaseLaunchResult.Purchased -> {

                    //Generate verify request
                    val verifyRequest = generateVerifyRequest(purchaseResult.purchases.first())

                    //Verify purchase
                    when (val verifyResponse = inAppProductRepository.verifyPurchase(verifyRequest)) {
                        is VerifyFailure -> PurchaseResult.Verified(verifyResponse.error)
                        is VerifySuccess -> {

                            //Get history of all in-app purchases
                            val skuIdList = getPurchaseHistoryList().map { it.b() }

                            //Consume purchases from history
                            val consumeRequest = ConsumeRequest(
                                oderIdList = skuIdList
                            )
                            // The consume request holds the value of b() for each history record,
                            // so an empty history still produces a request with an empty
                            // oderIdList. Both consume outcomes give Completed.Success with the
                            // verify data; they differ only in whether the second value is the
                            // consume error or the consume data.
                            when (val consumeResponse =
                                inAppProductRepository.consumePurchases(consumeRequest)) {
                                is ConsumeFailure -> {
                                    PurchaseResult.Completed.Success(
                                        verifyResponse.data,
                                        consumeResponse.error
                                    )
                                }
                                is ConsumeSuccess -> {
                                    PurchaseResult.Completed.Success(
                                        verifyResponse.data,
                                        consumeResponse.data
                                    )
                                }
                            }
                        }
                    }
                }
                is PurchaseLaunchResult.Unknown -> {
                    // An Unknown launch outcome ends here without any billing or repository call.
                    PurchaseResult.Dismissed
                }
            }
        }
    }
}
