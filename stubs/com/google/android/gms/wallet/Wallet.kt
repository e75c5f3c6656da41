// Stands in for the Google Pay API (com.google.android.gms.wallet, play-services-wallet), which Maven Central
// does not serve. The wallet is a billing service, so it never pays: it says it is ready, and every payment
// sheet comes back declined (AutoResolveHelper.RESULT_ERROR with an error status) to the caller's
// onActivityResult, from the payment sheet activity (PaymentSheetActivity) as on a device.
package com.google.android.gms.wallet

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic fun fromJson(json: String): IsReadyToPayRequest? = IsReadyToPayRequest(JSONObject(json).toString())
    }
}

class PaymentDataRequest private constructor(val json: String) {
    companion object {
        @JvmStatic fun fromJson(json: String): PaymentDataRequest? = PaymentDataRequest(JSONObject(json).toString())
    }
}

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        const val EXTRA = "com.google.android.gms.wallet.PaymentData"
        @JvmStatic fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA)?.let { PaymentData(it) }
    }
}

class PaymentsClient internal constructor(val environment: Int) {
    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(true)

    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "payment declined")))
}

object Wallet {
    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_TEST
            fun setEnvironment(value: Int) = apply { environment = value }
            fun build() = WalletOptions(environment)
        }
    }

    @JvmStatic fun getPaymentsClient(activity: Activity, options: WalletOptions) = PaymentsClient(options.environment)
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    private const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    /** Delivers the task's answer to the activity's onActivityResult under requestCode. */
    @JvmStatic fun <T> resolveTask(task: Task<T>, activity: Activity, requestCode: Int) {
        task.addOnCompleteListener { done ->
            val data = Intent()
            val resultCode = if (done.isSuccessful) {
                (done.result as? PaymentData)?.let { data.putExtra(PaymentData.EXTRA, it.toJson()) }
                Activity.RESULT_OK
            } else {
                val status = (done.exception as? ApiException)?.status
                data.putExtra(EXTRA_STATUS, status?.statusMessage)
                if (status?.statusCode == CommonStatusCodes.CANCELED) Activity.RESULT_CANCELED else RESULT_ERROR
            }
            if (resultCode == Activity.RESULT_OK) activity.createPendingResult(requestCode, Intent(), PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE)
                .send(activity, resultCode, data)
            else activity.startActivityForResult(Intent(activity, PaymentSheetActivity::class.java).putExtras(data)
                .putExtra(PaymentSheetActivity.EXTRA_RESULT_CODE, resultCode), requestCode)
        }
    }
}

/** The wallet's payment sheet: it shows the declined payment and returns the answer to the caller. */
class PaymentSheetActivity : Activity() {
    companion object {
        const val EXTRA_RESULT_CODE = "com.google.android.gms.wallet.PaymentSheetActivity.resultCode"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED), Intent().putExtras(intent))
        finish()
    }
}
