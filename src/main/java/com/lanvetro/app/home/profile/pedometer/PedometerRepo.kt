package com.lanvetro.app.home.profile.pedometer

import android.content.Context
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.request.DataReadRequest
import com.lanvetro.mobile.service.retro.model.pedometer.ChallengeUserInfo
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoard
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * The step challenge's data: the joined challenge kept in AppPrefs, the challenge API of the
 * facade and the steps recorded by Google Fit.
 */
class PedometerRepo(private val context: Context) {
    private val prefs = AppPrefs.fromContext(context)
    private val api = EvtelorFacadeHolder.facadeFor(context)

    /** The id of the joined challenge, or "" when the user has not joined one. */
    fun getAccountId(): String = prefs.stepChallengeUid ?: ""

    fun getCustomerId(): String = prefs.customerId ?: ""

    fun register(challengeId: String): Completable =
        api.registerUserForStepChallenge(getCustomerId(), challengeId)

    fun updateSteps(challengeId: String, steps: Int, optedIn: Boolean = true): Completable =
        api.updateUserInfoForStepChallenge(getCustomerId(), challengeId, ChallengeUserInfo(optedIn, steps))

    fun getLeaderBoard(challengeId: String): Single<LeaderBoard> = api.getLeaderBoard(challengeId)

    fun getCustomerRank(challengeId: String): Single<LeaderBoardCustomer> =
        api.getCustomerRankInLeaderBoard(challengeId, getCustomerId())

    /** Remembers the joined challenge, so Profile shows it and the next visit skips the prompt. */
    fun saveChallenge(challengeId: String, endDate: String?) {
        prefs.stepChallengeUid = challengeId
        prefs.profileStepDate = endDate
        prefs.isStepChallengeProfile = true
    }

    fun clearChallenge() {
        prefs.stepChallengeUid = ""
        prefs.profileStepDate = null
        prefs.isStepChallengeProfile = false
        prefs.profileStepNav = null
        prefs.analyticsLastStepCount = 0
    }

    var lastStepCount: Int
        get() = prefs.analyticsLastStepCount
        set(value) {
            prefs.analyticsLastStepCount = value
        }

    fun hasFitPermissions(options: FitnessOptions): Boolean =
        GoogleSignIn.hasPermissions(GoogleSignIn.getAccountForExtension(context, options), options)

    /** Fit runs in Google Play services, where the sign-in that grants its access happens too. */
    fun isFitConnected(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    fun clearFitConnection() {
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
    }

    /** The steps Google Fit recorded from startMillis until now. */
    fun readSteps(startMillis: Long, options: FitnessOptions): Single<Int> = Single.create { emitter ->
        val request = DataReadRequest.Builder()
            .aggregate(DataType.TYPE_STEP_COUNT_DELTA)
            .bucketByTime(1, TimeUnit.DAYS)
            .setTimeRange(startMillis, System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            .build()
        Fitness.getHistoryClient(context, GoogleSignIn.getAccountForExtension(context, options))
            .readData(request)
            .addOnSuccessListener { response ->
                emitter.onSuccess(response.buckets.flatMap { it.dataSets }.flatMap { it.dataPoints }
                    .sumOf { it.getValue(Field.FIELD_STEPS).asInt() })
            }
            .addOnFailureListener { emitter.tryOnError(it) }
    }
}
