/*
 * Builds Google Pay API JSON requests from the request model classes with Gson and hands them to a
 * PaymentsClient. isReadyToPay first checks the app config's googlepayOverride flag, then
 * serializes a PaymentRequest carrying the merchant's tokenization parameters. loadPaymentData
 * builds a GooglePayDataRequest from the basket total, the locale's country and the basket
 * currency, serializes it the same way, and opens the payment sheet through AutoResolveHelper.
 * Callers get the client from createPaymentsClient, which targets the production wallet
 * environment.
 */
package app.payments.googlepay

import android.app.Activity
import android.content.Context
import app.core.AppCache
import app.payments.googlepay.request.GooglePayDataRequest
import app.payments.googlepay.request.MerchantInfo
import app.payments.googlepay.request.PaymentRequest
import app.payments.googlepay.request.TransactionInfo
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.coast.R
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.gson.Gson

object GooglePayHelper {

    // Returns null when Google Pay is disabled in the app config or the request can't be built.
    fun isReadyToPay(paymentsClient: PaymentsClient, context: Context): Task<Boolean>? {
        // run is inline, so the return null inside the block exits isReadyToPay itself rather than
        // just the lambda.
        return AppCache.run {
            val paymentOption = this.getAppConfig(context).googlepayOverride
            if (paymentOption == null || paymentOption.enabled.not()) {
                return null
            }
            // If googlePayMerchantInfo is null, no method is added and allowedPaymentMethods stays
            // empty in the serialized request.
            val request = PaymentRequest().apply {
                addTokenizationSpecification(
                    this@run.getAppConfig(context).googlePayMerchantInfo
                )
            }

            val isReadyToPayJson: String = Gson().toJson(request, PaymentRequest::class.java)
            val isReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson) ?: return null
            paymentsClient.isReadyToPay(isReadyToPayRequest)
        }
    }

    fun createPaymentsClient(activity: Activity): PaymentsClient {
        val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        return Wallet.getPaymentsClient(activity, walletOptions)
    }

    fun loadPaymentData(activity: Activity, basket: Basket, paymentsClient: PaymentsClient) {
        val transactionInfo = with(basket) {
            val price = getOrderTotalMinusGiftCertificates().toDouble().toString()
            TransactionInfo(
                price,
                "FINAL",
                SettingsRepo(activity).getLocale().country,
                currency.orEmpty()
            )
        }
        val merchantInfo = MerchantInfo(activity.getString(R.string.app_name))
        val request = GooglePayDataRequest(
            transactionInfo = transactionInfo,
            merchantInfo = merchantInfo,
            emailRequired = false
        ).apply {
            addTokenizationSpecification(AppCache.getAppConfig(activity).googlePayMerchantInfo)
        }
        val paymentDataJson: String = Gson().toJson(request, GooglePayDataRequest::class.java)
        // If the JSON can't be parsed, fromJson yields null and no payment sheet is shown, so the
        // activity gets no result.
        PaymentDataRequest.fromJson(paymentDataJson)?.let {
            val paymentDataTask = paymentsClient.loadPaymentData(it)
            // The result is delivered to the activity's onActivityResult with request code 9013.
            AutoResolveHelper.resolveTask(paymentDataTask, activity, 9013)
        }
    }
}
