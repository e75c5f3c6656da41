/*
 * Registers this device for push notifications through a Pinpoint endpoint and links that endpoint
 * either to the signed-in customer or to a guest body. createPinpointManager builds a new manager
 * and hands it the Firebase token. registerPinpoint then calls syncEndpoint with the logged-in
 * flag, and syncEndpoint builds an associator body and sends it through the facade's
 * associateEndpointToCustomer. The class is also the AWS mobile client's initialization callback:
 * onResult creates notification channels and registers Pinpoint when no manager exists yet.
 * pinpointManager is the shared state every path reads the endpoint id from, and every network
 * chain logs and swallows its errors.
 */
package com.lanvetro.app.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.Customer
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import timber.log.Timber

/**
 * Passed as the callback to AWSMobileClient.initialize, so initialization results arrive in
 * onResult and onError.
 */
class LanvetroNotificationManager(val context: Context) : com.amazonaws.mobile.client.Callback<com.amazonaws.mobile.client.UserStateDetails>
{
    private val preferences by lazy { app.core.AppPrefs.fromContext(context) }
    /**
     * Replaced by each createPinpointManager call; syncEndpoint and onResult create or register
     * only while it is null.
     */
    private var pinpointManager: com.amazonaws.mobileconnectors.pinpoint.PinpointManager? = null
    private val awsConfig by lazy { com.amazonaws.mobile.config.AWSConfiguration(context) }

    @SuppressLint("CheckResult")
    fun resetEndpoint()
    {
        // The token is registered on the fresh manager before the guest body is sent for that
        // manager's endpoint.
        createPinpointManager().subscribe(Action {
            disassociateEndpoint()
        }, InitErrorLogger)
    }

    fun syncEndpoint(associate: Boolean)
    {
        if (pinpointManager == null)
        {
            pinpointManager = com.amazonaws.mobileconnectors.pinpoint.PinpointManager(
                    com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration(context,
                            com.amazonaws.mobile.client.AWSMobileClient.getInstance(),
                            awsConfig))
        }

        if (associate)
        {
            // If the manager has no current endpoint id, nothing is sent.
            val id = pinpointManager?.targetingClient?.currentEndpoint()?.endpointId
            id?.let {
                // Runs token, then customer (whose load also initializes AWS), then store info in
                // sequence; a store type of "existing" sets the associator flag, and a null
                // customer_id is queried as an empty string.
                firebaseToken.flatMap { token ->
                    customer.flatMap { customer ->
                        app.evtelor.EvtelorFacadeHolder.facadeFor(context).getCustomerStoreInfo(customer.customer_id ?: "").flatMap { customerType ->
                            EndpointBodyAssociator.createAssociatorSingle(context, customer, token, customerType == "existing")
                        }
                    }
                }.flatMapCompletable {
                    // Failures are logged by AssociateFailureLogger and then turned into
                    // completion, so the subscription never sees an error.
                    app.evtelor.EvtelorFacadeHolder.facadeFor(context).associateEndpointToCustomer(id, it)
                }.doOnError(AssociateFailureLogger).onErrorComplete().subscribe()
            }
        }
        else
        {
            // The manager was set just above, so the onResult callback from this call only creates
            // channels and does not register again.
            com.amazonaws.mobile.client.AWSMobileClient.getInstance().initialize(context, awsConfig, this)

            // The logged-out path sends a body with no customer and the flag set to false.
            pinpointManager?.targetingClient?.currentEndpoint()?.endpointId?.let { id ->
                firebaseToken.flatMap {
                    EndpointBodyAssociator.createAssociatorSingle(context, null, it, false)
                }.flatMapCompletable {
                    app.evtelor.EvtelorFacadeHolder.facadeFor(context).associateEndpointToCustomer(id, it)
                }.doOnError(EndpointFailureLogger).onErrorComplete().subscribe()
            }
        }
    }

    private fun disassociateEndpoint()
    {
        val id = pinpointManager?.targetingClient?.currentEndpoint()?.endpointId
        id?.let {
            firebaseToken.flatMap {
                // Unlike syncEndpoint, this builds the guest body from the token alone.
                EndpointBodyAssociator.createGuestAssociatorSingle(context, it)
            }.flatMapCompletable {associatorBody->
                app.evtelor.EvtelorFacadeHolder.facadeFor(context).associateEndpointToCustomer(id, associatorBody)
            }.doOnError(EndpointFailureLogger).onErrorComplete().subscribe()
        }
    }

    private val firebaseToken: io.reactivex.Single<String>
        get()
        {
            // Read once per getter access and used as the fallback: the stored token, or an empty
            // string if none is stored.
            val currentToken = with(preferences) { (getFirebaseToken() ?: "") }

            // Each access builds a new Single, and the token request starts only on subscription;
            // the isDisposed checks drop results that arrive after the subscriber has gone.
            return io.reactivex.Single.create<String> {emitter->
                FirebaseMessaging.getInstance().token
                        .addOnFailureListener {e->
                            if (emitter.isDisposed) return@addOnFailureListener
                            emitter.onError(e)
                        }.addOnCompleteListener { task->
                            if (emitter.isDisposed) return@addOnCompleteListener
                            if (!task.isSuccessful)
                            {
                                emitter.onError(Exception("Firebase task not successful, called on OnCompleteListener"))
                                return@addOnCompleteListener
                            }

                            // A non-null token is saved for later fallbacks; a null one falls back
                            // to the cached value, and onErrorReturnItem below turns any failure
                            // into that value too.
                            val newToken = task.getResult()
                            if (newToken != null)
                            {
                                preferences.setFirebaseToken(newToken)
                            }
                            emitter.onSuccess(newToken ?: currentToken)
                        }
            }
            .onErrorReturnItem(currentToken)

        }

    override fun onResult(details: com.amazonaws.mobile.client.UserStateDetails?)
    {
        // NotificationChannel exists only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            createNotificationChannels()
        }

        if (pinpointManager == null)
        {
            registerPinpoint()
        }
    }

    /**
     * Initialization failures are only logged; no retry is scheduled here.
     */
    override fun onError(e: Exception?)
    {
        Timber.d("AWS initialization exception: ${e?.localizedMessage}")
    }

    @SuppressLint("CheckResult")
    fun registerPinpoint()
    {
        // The work runs on an io thread and syncEndpoint runs on the main thread, reading
        // isLoggedIn at completion time rather than at call time.
        createPinpointManager()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { syncEndpoint(app.core.AppPrefs.fromContext(context).isLoggedIn) }, RefreshErrorLogger)

    }

    fun retryRegistration()
    {
        registerPinpoint()
    }

    private fun createPinpointManager(): io.reactivex.Completable
    {
        val pinpointConfig = com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration(
                context,
                com.amazonaws.mobile.client.AWSMobileClient.getInstance(),
                awsConfig)
        // Overwrites any existing manager, even one that syncEndpoint created.
        pinpointManager = com.amazonaws.mobileconnectors.pinpoint.PinpointManager(pinpointConfig)

        // Registers whatever the token Single emits, including the cached fallback.
        return firebaseToken.doOnSuccess { pinpointManager?.notificationClient?.registerDeviceToken(it) }.ignoreElement()
    }

    /**
     * @return customer model; the AWS mobile client is initialized once it is loaded
     */
    private val customer: io.reactivex.Single<Customer>
        get() = app.cache.customer.CustomerCache.getInstance().loadCustomer(app.core.AppPrefs.fromContext(context).customerId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Each successful load initializes AWS again, which calls back into onResult.
                    initializeAws()
                }

    private fun initializeAws()
    {
        com.amazonaws.mobile.client.AWSMobileClient.getInstance().initialize(context, awsConfig, this)
    }

    @SuppressLint("NewApi")
    private fun createNotificationChannels()
    {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (channel in PushChannelModel.CHANNELS)
        {
            // Each channel uses the model's id, its name resource and its importance level.
            manager.createNotificationChannel(NotificationChannel(channel.CHANNEL_ID,
                    context.getString(channel.nameStringRes),
                    channel.importance))
        }
    }

    data class PushChannelModel constructor( val CHANNEL_ID: String, val nameStringRes: Int, val descriptionStringRes: Int, val importance: Int)
    {
        companion object {
            val DEFAULT: PushChannelModel = PushChannelModel("Main_Channel_Urgent", R.string.Main_Notifications, R.string.Main_notifications_description, android.app.NotificationManager.IMPORTANCE_DEFAULT)
            /**
             * Holds only DEFAULT, so exactly one channel is created.
             */
            val CHANNELS = listOf(DEFAULT)
        }
    }

    private object EndpointFailureLogger: io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable?)
        {
            // Room throws EmptyResultSetException when a single-row query finds no rows; that case
            // is not logged.
            if (e !is androidx.room.EmptyResultSetException)
            {
                Timber.d("associateEndpointToCustomerId FAILED ${e?.localizedMessage}")
            }
        }
    }

    private object AssociateFailureLogger: io.reactivex.functions.Consumer<Throwable> {
        override fun accept(e: Throwable?)
        {
            if (e !is androidx.room.EmptyResultSetException)
            {
                Timber.d("associateEndpointToCustomerId FAILED ${e?.localizedMessage}")
            }
        }
    }

    /**
     * Logs the whole throwable, including its stack trace, at debug level.
     */
    private object InitErrorLogger: io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Timber.d(t)
        }
    }
    /**
     * Logs failures from registerPinpoint the same way InitErrorLogger does for resetEndpoint.
     */
    private object RefreshErrorLogger: io.reactivex.functions.Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Timber.d(t)
        }
    }
}
