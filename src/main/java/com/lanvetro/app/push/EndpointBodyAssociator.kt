/*
 * Builds the Gson-serialized body that describes this device for push messaging: its token, user,
 * region, consent flags and membership dates. The companion factories create an instance, fill it
 * inside a Single, run that work on the io scheduler and deliver the result on the Android main
 * thread. Three factory paths exist: a signed-in customer, a null customer, and a guest. They
 * differ in which fields they set and how they read the stored sign-in time.
 */
package com.lanvetro.app.push

import android.content.Context
import app.core.AppPrefs
import app.common.DateUtils
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.utils.shouldRequestLocationPermission
import com.lanvetro.mobile.service.retro.model.Customer
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.text.SimpleDateFormat

class EndpointBodyAssociator : Serializable {

    @SerializedName("device_token")
    lateinit var deviceToken: String

    @SerializedName("has_accepted_notifications")
    var acceptsNotifications: Boolean = false

    @SerializedName("is_first_time_opened")
    var isFirstTimeAppOpened: Boolean? = false

    @SerializedName("is_premier")
    var isPremier: Boolean = false

    @SerializedName("last_visit_date")
    var lastVisitDate: String? = null

    @SerializedName("student_premier_expiration_date")
    var studentPremierExpirationDate: String? = null

    @SerializedName("device_token_type")
    private val deviceTokenType: String = "GCM"

    @SerializedName("region")
    lateinit var region: String

    @SerializedName("user_id")
    lateinit var userId: String

    @SerializedName("has_accepted_location_services")
    var acceptsLocationServices: Boolean = false

    @SerializedName("has_orders_place")
    var hasUserMadeAnOrder: Boolean = false

    @SerializedName("is_logged_in")
    var isLoggedIn: Boolean = false

    @SerializedName("premier_expiration_date")
    var premierExpirationDate: String? = null

    @SerializedName("step_count_opted_in")
    var stepCountOptedIn: Boolean? = null

    companion object {
        /**
         * Chooses the branch by whether customer is null. Both branches return a Single that emits
         * exactly one body, unless the subscriber is already disposed.
         */
        fun createAssociatorSingle(context: Context, customer: Customer?, firebaseToken: String, hasMadeAnOrder: Boolean): Single<EndpointBodyAssociator> {
            return if (customer != null) {
                Single.create<EndpointBodyAssociator> {
                    // Skips building and emitting when the subscriber has already disposed.
                    if (!it.isDisposed) {
                        val associator = EndpointBodyAssociator().apply {
                            deviceToken = firebaseToken
                            // A null customer_id becomes an empty string, because userId is a
                            // non-null lateinit String.
                            userId = customer.customer_id.orEmpty()
                            region = SettingsRepo(context).store.storeCode
                            acceptsNotifications = AppPrefs.fromContext(context).pushNotifications
                            isPremier = customer.isCustomerPremier
                            // Inverts the permission helper: location counts as accepted when no
                            // permission request is needed.
                            acceptsLocationServices = !shouldRequestLocationPermission(context)
                            isLoggedIn = true
                            // Stays true until the preferences record a successful opt-in press.
                            isFirstTimeAppOpened = !AppPrefs.fromContext(context).isPressedSuccessfulOptIn()
                            hasUserMadeAnOrder = hasMadeAnOrder
                            // The customer path parses the stored ISO 8601 sign-in time and
                            // re-formats it with a pattern that has no zone or fraction. It stays
                            // null when nothing is stored.
                            lastVisitDate = AppPrefs.fromContext(context).currentSignInTime?.let {
                                val date = DateUtils.parseIso8601(it)
                                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                                formatter.format(date!!)
                            }

                            studentPremierExpirationDate = customer.studentExpiration
                            premierExpirationDate = customer.premierExpiration
                            // True whenever a step-challenge uid is stored, and false when the
                            // stored uid is empty.
                            stepCountOptedIn = AppPrefs.fromContext(context).stepChallengeUid != ""
                        }

                        it.onSuccess(associator)
                    }
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

            } else {
                // The null-customer path leaves userId empty and marks the user as not logged in.
                // It clears the premier, expiration and step fields explicitly.
                Single.create<EndpointBodyAssociator> {
                    if (!it.isDisposed) {
                        val associator = EndpointBodyAssociator().apply {
                            deviceToken = firebaseToken
                            userId = ""
                            region = SettingsRepo(context).store.storeCode
                            acceptsNotifications = AppPrefs.fromContext(context).pushNotifications
                            acceptsLocationServices = !shouldRequestLocationPermission(context)
                            isPremier = false
                            isLoggedIn = false
                            isFirstTimeAppOpened = !AppPrefs.fromContext(context).isPressedSuccessfulOptIn()
                            hasUserMadeAnOrder = hasMadeAnOrder
                            // Here the stored sign-in string is passed through unchanged, unlike
                            // the customer path, which re-formats it.
                            lastVisitDate = AppPrefs.fromContext(context).currentSignInTime
                            studentPremierExpirationDate = null
                            premierExpirationDate = null
                            stepCountOptedIn = null
                        }

                        it.onSuccess(associator)
                    }
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }

        }

        /**
         * Guest body with a smaller set of fields. isPressedSuccessfulOptIn is never called here, so
         * isFirstTimeAppOpened stays false and the date and step fields stay null.
         */
        fun createGuestAssociatorSingle(context: Context, firebaseToken: String): Single<EndpointBodyAssociator> {
            // Uses the same dispose check and schedulers as the other factories, so the caller
            // receives the body on the main thread.
            return Single.create<EndpointBodyAssociator> {
                if (!it.isDisposed) {
                    val associator = EndpointBodyAssociator().apply {
                        deviceToken = firebaseToken
                        userId = ""
                        region = SettingsRepo(context).store.storeCode
                        acceptsNotifications = AppPrefs.fromContext(context).pushNotifications
                        isPremier = false
                        acceptsLocationServices = !shouldRequestLocationPermission(context)
                        isLoggedIn = false
                    }

                    it.onSuccess(associator)
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
